/*
 * Immutable holder for one f_2, built directly or from a pair of ints, with six preset instances.
 * Equality and hashing delegate to the wrapped f_2, and toString returns its field c, so two
 * holders match exactly when their f_2 values do.
 */
package d.i.a;

import d.i.b.b.a.f_2;

@Deprecated
public final class c_2 {
    public static final c_2 b = new c_2(-1, -2);
    public static final c_2 c = new c_2(320, 50);
    public static final c_2 d = new c_2(300, 250);
    public static final c_2 e = new c_2(468, 60);
    public static final c_2 f = new c_2(728, 90);
    public static final c_2 g = new c_2(160, 600);
    public final f_2 a;

    public c_2(f_2 size) {
        this.a = size;
    }

    public c_2(int i, int i2) {
        this(new f_2(i, i2));
    }

    /**
     * Returns false for null or any non-c_2, otherwise compares the wrapped values.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof c_2)) {
            return false;
        }
        return this.a.equals(((c_2) obj).a);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    public final String toString() {
        return this.a.c;
    }
}
