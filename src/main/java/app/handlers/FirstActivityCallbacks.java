/*
 * Reacts to native ad events for the first activity, doing view work through runOnUiThread so it
 * runs on the UI thread whichever thread the callback arrives on. A loaded ad switches the
 * container background to white and hides the header image; clicks and failures change nothing.
 */
package app.handlers;

import android.view.View;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.R;

import app.ads.NativeAdHelper;

public class FirstActivityCallbacks implements NativeAdHelper.NativeAdCallback {
    public final FirstActivity activity;

    public FirstActivityCallbacks(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Runnable runnable = new Runnable() {
            @SuppressWarnings("ResourceType")
            @Override
            public void run() {
                activity.scrollContainer2.setBackgroundColor(activity.getResources().getColor(R.color.white));
                activity.headerImage.setVisibility(View.GONE);
            }
        };
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdFailed() {
        // A failed ad leaves the header image visible and the background as it was.
        Runnable runnable = new Runnable() {
            @SuppressWarnings("ResourceType")
            @Override
            public void run() {
            }
        };
        activity.runOnUiThread(runnable);
    }
}
