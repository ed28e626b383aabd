// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.b.h.a;

import android.content.Context;

import d.i.b.d.a.a.b_2;
import d.i.b.d.a.a.f_2;
import d.i.b.d.a.a.q;

/**
 * Entry point to the in-app update stand-in: {@code u.a(context).f.a()} gives an app update
 * manager. The stand-in store answers "no update" (updateAvailability 1) until a test says
 * otherwise through these static hooks, which nothing but a test calls:
 * <ul>
 * <li>{@link #offerUpdate(boolean, boolean)}: an update is available (2), with the flexible (0)
 * and immediate (1) types allowed as given; install status 0.</li>
 * <li>{@link #setState(int, int)}: sets updateAvailability and installStatus directly, e.g.
 * (3, 0) for an update in progress or (2, 11) for one already downloaded.</li>
 * <li>{@link #lastFlowType()}: the type of the last update flow started (0 flexible, 1
 * immediate), or -1 when none has started since the last reset.</li>
 * <li>{@link #reset()}: back to "no update", no flow started.</li>
 * </ul>
 * Starting a flow downloads at once (install status 11 to the registered listeners); completing
 * it installs (status 4) and the store answers "no update" again.
 */
public class u {

    public final ManagerFactory f;

    private u(Context context) {
        this.f = new ManagerFactory(context);
    }

    /** The update component for this context. */
    public static u a(Context context) {
        return new u(context);
    }

    /** Test hook: an update is available, with the given types allowed. */
    public static void offerUpdate(boolean flexibleAllowed, boolean immediateAllowed) {
        q.setStore(2, 0, flexibleAllowed, immediateAllowed);
    }

    /** Test hook: sets updateAvailability (1, 2 or 3) and installStatus (e.g. 11 downloaded). */
    public static void setState(int updateAvailability, int installStatus) {
        q.setStore(updateAvailability, installStatus, updateAvailability != 1, updateAvailability != 1);
    }

    /** Test hook: the type of the last flow started, -1 when none. */
    public static int lastFlowType() {
        return q.lastFlowType();
    }

    /** Test hook: no update, no flow started. */
    public static void reset() {
        q.setStore(1, 0, false, false);
        q.clearLastFlowType();
    }

    /** Makes app update managers (AppUpdateManagerFactory). */
    public static final class ManagerFactory {

        private final Context context;

        ManagerFactory(Context context) {
            this.context = context;
        }

        /** A new app update manager for the context. */
        public b_2 a() {
            return new f_2(context);
        }
    }
}
