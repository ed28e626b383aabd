/*
 * Adds an Appnext banner view to the given layout and then starts loading an ad into it, so the
 * view sits in the layout while the ad loads.
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;

public class BannerAdHelper {

    public void loadBanner(Context context, LinearLayout frameLayout) {
        BannerView bannerView = new BannerView(context);
        bannerView.setPlacementId(AdLog.getString("appnext_banner", "YOUR_APPNEXT_BANNER_PLACEMENT_ID"));
        bannerView.setBannerSize(BannerSize.BANNER);
        frameLayout.addView(bannerView);
        BannerAdRequest bannerAdRequest = new BannerAdRequest();
        bannerView.loadAd(bannerAdRequest);
    }
}
