// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import d.i.b.d.a.d.c_2;
import d.i.b.d.a.d.d_2;

/**
 * The update service of one manager: its connection to the store ({@code a}, never null here)
 * and its install state listeners. The store's state is kept in static fields, set by the test
 * hooks of {@code d.i.b.b.h.a.u}.
 */
public class q {

    static final String TAG = "PlayCore";

    /** The service's logger. */
    public static final Logger e = new Logger();

    private static int availability = 1;
    private static int installStatus = 0;
    private static boolean flexibleAllowed;
    private static boolean immediateAllowed;
    private static int lastFlowType = -1;

    public final Connection a = new Connection();
    final List<c_2> listeners = new ArrayList<>();

    /** Logs that the store can't be reached; the update can't go on. */
    public static void a() {
        Log.e(TAG, "No connection to the update service");
    }

    /** Sets the store's state (used by the test hooks of d.i.b.b.h.a.u). */
    public static void setStore(int updateAvailability, int status, boolean flexible, boolean immediate) {
        availability = updateAvailability;
        installStatus = status;
        flexibleAllowed = flexible;
        immediateAllowed = immediate;
    }

    /** The type of the last flow started, -1 when none (used by the test hooks of d.i.b.b.h.a.u). */
    public static int lastFlowType() {
        return lastFlowType;
    }

    /** Forgets the last flow (used by the test hooks of d.i.b.b.h.a.u). */
    public static void clearLastFlowType() {
        lastFlowType = -1;
    }

    static u currentInfo() {
        return new u(availability, installStatus, flexibleAllowed, immediateAllowed);
    }

    static void startFlow(int updateType) {
        lastFlowType = updateType;
        installStatus = 11;
    }

    /** The update is installed: the store has no update any more. */
    static void install() {
        setStore(1, 4, false, false);
    }

    /** Runs the task on the main thread, later. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Tells each registered listener the new install status, on the main thread. */
    void notifyListeners(final int status) {
        final d_2 state = new d_2(status);
        post(new Runnable() {
            @Override
            public void run() {
                for (c_2 listener : new ArrayList<>(listeners)) {
                    listener.a(state);
                }
            }
        });
    }

    /** The connection to the store; it runs the requests given to it. */
    public static final class Connection {

        public void a(m request) {
            request.run();
        }
    }

    /** Writes the service's messages to the Android log. */
    public static final class Logger {

        public void a(int level, String format, Object[] args) {
            Log.println(level, TAG, String.format(Locale.US, format, args));
        }
    }
}
