// Stand-in for Play Core in-app updates (com.google.android.play:core), under the obfuscated
// names FirstActivity uses: not served by any registry here; only the members this app calls.
package d.i.b.d.a.d;

/** The install state of an update (InstallState): {@code a} is installStatus (11 downloaded, 4 installed). */
public class d_2 {

    public final int a;

    public d_2(int installStatus) {
        this.a = installStatus;
    }
}
