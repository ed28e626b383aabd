// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.h;

/** Told the result of a task that succeeded (OnSuccessListener). */
public interface b_2<T> {

    void a(T result);
}
