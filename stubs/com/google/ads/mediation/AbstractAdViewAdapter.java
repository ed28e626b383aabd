// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): not served by any
// registry here; only the members this app calls.
package com.google.ads.mediation;

import android.os.Bundle;

/**
 * A mediation adapter: it holds the mediation listener and the ad it serves, read through the
 * static zza / zzb. Unlike the real one it is a plain class that code can build with both.
 */
public class AbstractAdViewAdapter {

    private final Object mediationListener;
    private final AdHolder ad;

    public AbstractAdViewAdapter(Object mediationListener, AdHolder ad) {
        this.mediationListener = mediationListener;
        this.ad = ad;
    }

    /** The adapter's mediation listener, or null. */
    public static Object zza(AbstractAdViewAdapter adapter) {
        return adapter.mediationListener;
    }

    /** The ad the adapter serves, or null. */
    public static AdHolder zzb(AbstractAdViewAdapter adapter) {
        return adapter.ad;
    }

    /** Gives an ad's metadata. */
    public interface MetadataSource {

        Bundle a();
    }

    /** An ad; {@code a} gives its metadata. */
    public static class AdHolder {

        public final MetadataSource a;

        public AdHolder(MetadataSource metadata) {
            this.a = metadata;
        }
    }
}
