// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), under the obfuscated
// names that d.i.a.* use: not served by any registry here; only the members this app calls.
package d.i.b.b.a;

/**
 * An ad size (AdSize): width {@code a} and height {@code b} in dp, and its text {@code c},
 * "WIDTHxHEIGHT", where -1 is written FULL_WIDTH and -2 AUTO_HEIGHT. Equal by width and height.
 */
public final class f_2 {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public final int a;
    public final int b;
    public final String c;

    public f_2(int width, int height) {
        this.a = width;
        this.b = height;
        this.c = (width == FULL_WIDTH ? "FULL_WIDTH" : String.valueOf(width)) + "x"
                + (height == AUTO_HEIGHT ? "AUTO_HEIGHT" : String.valueOf(height));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof f_2)) {
            return false;
        }
        f_2 other = (f_2) obj;
        return a == other.a && b == other.b;
    }

    @Override
    public int hashCode() {
        return 31 * a + b;
    }

    @Override
    public String toString() {
        return c;
    }
}
