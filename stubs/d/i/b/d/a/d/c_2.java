// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.d;

/** Told each change of the update's install state (InstallStateUpdatedListener); the state is a d_2. */
public interface c_2 {

    void a(Object state);
}
