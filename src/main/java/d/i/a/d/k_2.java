/*
 * Implements b_2 and only stores the AbstractAdViewAdapter passed to its constructor.
 */
package d.i.a.d;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class k_2 implements d.i.b.b.a.y.b_2 {
    public final AbstractAdViewAdapter a;

    public k_2(AbstractAdViewAdapter abstractAdViewAdapter) {
        this.a = abstractAdViewAdapter;
    }

}
