// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.h;

/** The producer side of a task (TaskCompletionSource): it is given the task's result once. */
public class k_2<T> {

    private boolean complete;

    public k_2() {
    }

    /** Sets the result (setResult); the stand-in only notes that the task is complete. */
    public void a(T value) {
        complete = true;
    }

    /** Whether the result has been set (isComplete). */
    public boolean isComplete() {
        return complete;
    }
}
