/*
 * Loads an Appnext native ad and, when the SDK reports it loaded, inflates one of two layouts
 * inside a fresh NativeAdView, swaps that into the caller's layout and fills in its icon, title,
 * media, rating and description. The optional listener hears about load, failure and click. It is
 * read when each event arrives, so it can be set after loadAd is called. The loaded ad is kept in
 * nativeAd and the inflated layout in container, and each new load replaces both.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.galridor.marathi.R;

import java.util.ArrayList;

public class NativeAdHelper {

    public interface NativeAdCallback {

        void onAdLoaded();

        void onAdFailed();

        void onAdClicked();
    }

    public LinearLayout container;
    public NativeAdCallback listener;
    public NativeAd nativeAd;

    /**
     * The listener captures context, frameLayout and layoutId and uses them later, when the load
     * finishes asynchronously.
     */
    public void loadAd(Context context, LinearLayout frameLayout, String layoutId) {
        // This local shadows the nativeAd field, which is only assigned once an ad has loaded.
        NativeAd nativeAd = new NativeAd(context, AdLog.getString("appnext_native", "YOUR_APPNEXT_NATIVE_PLACEMENT_ID"));

        nativeAd.setPrivacyPolicyColor(0);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
                if (listener != null)
                    listener.onAdClicked();
            }

            @Override
            public void onAdLoaded(NativeAd ad, AppnextAdCreativeType adCreativeType) {
                super.onAdLoaded(ad, adCreativeType);

                // The listener is told before renderAd runs, so at this point container still
                // holds the previous layout or null.
                if (listener != null)
                    listener.onAdLoaded();

                renderAd(ad, context, frameLayout, layoutId);
                // The field is set after rendering, so if renderAd throws, the field keeps the
                // earlier ad.
                NativeAdHelper.this.nativeAd = ad;
            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {
                super.onError(ad, error);
                // Concatenating with an empty string turns a null error message into the text
                // "null", so Log.e never receives null.
                Log.e("AppNext Error", "" + error.getErrorMessage());

                if (listener != null)
                    listener.onAdFailed();
            }
        });
        // The request caches all assets, accepts every creative type and asks for short,
        // high-quality video.
        nativeAd.loadAd(new NativeAdRequest().setPostback("").setCategories("")
                .setCachingPolicy(NativeAdRequest.CachingPolicy.ALL)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.HIGH));
    }

    /**
     * Runs on every successful load. Each call builds a new NativeAdView and clears frameLayout,
     * so only the latest ad stays on screen.
     */
    public final void renderAd(NativeAd ad, Context context, LinearLayout frameLayout, String layoutId) {
        FrameLayout adView = new NativeAdView(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // "2" selects the second layout, anything else falls back to the first
        if (layoutId.equals("1"))
            container = (LinearLayout) layoutInflater.inflate(R.layout.appnext_native_layout_1, adView, false);
        else if (layoutId.equals("2"))
            container = (LinearLayout) layoutInflater.inflate(R.layout.appnext_native_layout_2, adView, false);
        else
            container = (LinearLayout) layoutInflater.inflate(R.layout.appnext_native_layout_1, adView, false);
        adView.removeAllViewsInLayout();
        adView.addView(container);
        // Clearing first keeps repeated loads and rebound slots from stacking several ads in the
        // same container.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

        // Each lookup assumes the inflated layout defines that id. If one is missing, the variable
        // is null and the binding calls below throw a NullPointerException.
        NativeAdView naView = container.findViewById(R.id.na_view);
        ImageView icon =  container.findViewById(R.id.na_icon);
        TextView title =  container.findViewById(R.id.na_title);
        MediaView mediaView =  container.findViewById(R.id.na_media);
        ProgressBar progressBar =  container.findViewById(R.id.progressBar);
        Button installButton =  container.findViewById(R.id.install);
        TextView rating = container.findViewById(R.id.rating);
        TextView description =  container.findViewById(R.id.description);
        // Only the install button and the media view are registered as click targets. The title,
        // icon and description do not open the ad.
        ArrayList<View> clickableViews = new ArrayList<View>();
        clickableViews.add(installButton);
        clickableViews.add(mediaView);
        // The spinner is hidden as soon as binding starts, before the icon image has finished
        // downloading.
        progressBar.setVisibility(View.GONE);
        ad.downloadAndDisplayImage(icon, ad.getIconURL());
        title.setText(ad.getAdTitle());
        ad.setMediaView(mediaView);
        rating.setText(ad.getStoreRating());
        description.setText(ad.getAdDescription());
        ad.registerClickableViews(clickableViews);
        // This is called after the clickable views are registered, so it comes last in the
        // binding.
        ad.setNativeAdView(naView);
    }
}
