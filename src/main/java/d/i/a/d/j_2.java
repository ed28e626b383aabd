/*
 * Subclass of a_2 that holds an AbstractAdViewAdapter. a() reads two values through the adapter's
 * static zzb and zza and passes the Bundle from zzb's nested a.a() to zza's result, cast to zg.
 */
package d.i.a.d;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

import d.i.b.b.h.a.zg;

public final class j_2 extends d.i.b.b.a.y.a_2 {
    public final AbstractAdViewAdapter a;

    public j_2(AbstractAdViewAdapter abstractAdViewAdapter) {
        this.a = abstractAdViewAdapter;
    }

    public final void a() {
        // If either value is null, a() does nothing.
        if (!(AbstractAdViewAdapter.zzb(this.a) == null || AbstractAdViewAdapter.zza(this.a) == null)) {

            Bundle bundle = AbstractAdViewAdapter.zzb(this.a).a.a();
            ((zg) AbstractAdViewAdapter.zza(this.a)).a(bundle);
        }
    }
}
