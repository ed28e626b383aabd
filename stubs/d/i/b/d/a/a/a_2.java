// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.a;

/** What the store knows about an update for this app (AppUpdateInfo). */
public abstract class a_2 {

    /** Whether an update of the given type (0 flexible, 1 immediate) is allowed (isUpdateTypeAllowed). */
    public abstract boolean a(int updateType);
}
