// Stand-in for the Appnext SDK (com.appnext.sdk): not served by any registry here; only the
// members this app calls. No network: the ads are a plain house ad.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner: a plain view showing the word "Ad", as tall as its size once an ad is loaded. With no
 * placement id, loadAd leaves it empty.
 */
public class BannerView extends TextView {

    private String placementId;
    private BannerSize bannerSize = BannerSize.BANNER;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    /** Shows the house banner when there is a placement id. */
    public void loadAd(BannerAdRequest request) {
        if (placementId == null || placementId.isEmpty()) {
            setText("");
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMinHeight(Math.round(bannerSize.getHeight() * density));
        setText("Ad");
    }
}
