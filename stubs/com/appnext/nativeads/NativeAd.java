// Stand-in for the Appnext SDK (com.appnext.sdk): not served by any registry here; only the
// members this app calls. No network: the ads are a plain house ad.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

import java.util.List;

/**
 * A native ad for one placement. loadAd answers on the main thread: with a placement id, onAdLoaded
 * with a plain house ad (title, description, rating text, a coloured icon); with a null or empty
 * placement id, onError. Taps on the registered clickable views reach onAdClicked; setting the ad
 * view counts as the impression.
 */
public class NativeAd {

    /** Colour of the house ad's icon and media placeholders. */
    private static final int PLACEHOLDER_COLOR = Color.rgb(0x3F, 0x51, 0xB5);

    private final String placementId;
    private NativeAdListener listener;
    private int privacyPolicyColor;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** The colour of the privacy icon (0 light, 1 dark). */
    public void setPrivacyPolicyColor(int color) {
        this.privacyPolicyColor = color;
    }

    /** Asks for an ad; the listener is told on the main thread. */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(NativeAd.this, new AppnextError("No placement id"));
                } else {
                    listener.onAdLoaded(NativeAd.this, AppnextAdCreativeType.STATIC);
                }
            }
        });
    }

    /** The house ad has no remote icon: an empty URL. */
    public String getIconURL() {
        return "";
    }

    public String getAdTitle() {
        return "More news apps";
    }

    public String getAdDescription() {
        return "Read the news of your region in your own language.";
    }

    public String getStoreRating() {
        return "4.5";
    }

    /** Shows the icon in the view: a plain colour placeholder, nothing is downloaded. */
    public void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    /** Fills the media view with the placeholder colour. */
    public void setMediaView(MediaView mediaView) {
        if (mediaView != null) {
            mediaView.setBackgroundColor(PLACEHOLDER_COLOR);
        }
    }

    /** A tap on any of these views is an ad click. */
    public void registerClickableViews(List<View> views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(NativeAd.this);
                        }
                    }
                });
            }
        }
    }

    /** Attaches the ad to its view; the ad counts as shown. */
    public void setNativeAdView(NativeAdView view) {
        if (listener != null) {
            listener.adImpression(this);
        }
    }
}
