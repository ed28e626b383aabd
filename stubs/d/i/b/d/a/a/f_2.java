// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import d.i.b.d.a.d.c_2;

/**
 * The app update manager. Field {@code a} is the update service (which holds the registered
 * listeners), {@code c} the context.
 */
public class f_2 implements b_2 {

    public final q a;
    public final Context c;

    public f_2(Context context) {
        this.c = context;
        this.a = new q();
    }

    @Override
    public InfoTask a() {
        return new InfoTask(q.currentInfo());
    }

    /**
     * Starts the flow when the info shows an update that is available with this type allowed, or
     * one already in progress. The stand-in downloads at once: the store's install status becomes
     * 11 and the registered listeners are told. Returns whether a flow started.
     */
    @Override
    public boolean a(a_2 info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        int availability = ((u) info).c;
        if (!(availability == 3 || (availability == 2 && info.a(updateType)))) {
            return false;
        }
        q.startFlow(updateType);
        a.notifyListeners(11);
        return true;
    }

    @Override
    public void a(c_2 listener) {
        a.listeners.add(listener);
    }

    @Override
    public void b(c_2 listener) {
        a.listeners.remove(listener);
    }
}
