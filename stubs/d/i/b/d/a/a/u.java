// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.a;

/**
 * The update info the stand-in store gives: {@code c} is updateAvailability (1 none, 2 available,
 * 3 developer-triggered update in progress), {@code d} is installStatus (11 downloaded, 4
 * installed, 0 unknown).
 */
public class u extends a_2 {

    public final int c;
    public final int d;
    private final boolean flexibleAllowed;
    private final boolean immediateAllowed;

    public u(int updateAvailability, int installStatus, boolean flexibleAllowed, boolean immediateAllowed) {
        this.c = updateAvailability;
        this.d = installStatus;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    @Override
    public boolean a(int updateType) {
        if (c == 1) {
            return false;
        }
        return updateType == 0 ? flexibleAllowed : updateType == 1 && immediateAllowed;
    }
}
