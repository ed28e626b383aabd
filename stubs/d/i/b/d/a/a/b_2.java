// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.a;

import android.app.Activity;
import android.content.IntentSender;

import d.i.b.d.a.d.c_2;

/** The app update manager (AppUpdateManager). */
public interface b_2 {

    /** Asks the store for the current update info (getAppUpdateInfo). */
    InfoTask a();

    /** Starts an update flow of the given type (startUpdateFlowForResult). */
    boolean a(a_2 info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException;

    /** Registers an install state listener (registerListener). */
    void a(c_2 listener);

    /** Unregisters an install state listener (unregisterListener). */
    void b(c_2 listener);

    /** The pending answer of {@link #a()}. */
    final class InfoTask {

        private final a_2 info;

        InfoTask(a_2 info) {
            this.info = info;
        }

        /** Adds a success listener (addOnSuccessListener); it is told on the main thread. */
        public InfoTask a(final d.i.b.d.a.h.b_2<a_2> listener) {
            q.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(info);
                }
            });
            return this;
        }
    }
}
