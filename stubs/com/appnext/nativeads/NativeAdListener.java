// Stand-in for the Appnext SDK (com.appnext.sdk): not served by any registry here; only the
// members this app calls. No network: the ads are a plain house ad.
package com.appnext.nativeads;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

/** Told what happens to a native ad; every callback does nothing unless overridden. */
public abstract class NativeAdListener {

    /** The ad was shown. */
    public void adImpression(NativeAd ad) {
    }

    /** One of the ad's clickable views was tapped. */
    public void onAdClicked(NativeAd ad) {
    }

    /** The ad is ready to be rendered. */
    public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
    }

    /** No ad could be had. */
    public void onError(NativeAd ad, AppnextError error) {
    }
}
