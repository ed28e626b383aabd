package app.ui.common.exit;

import android.view.View;

import com.galridor.marathi.exit.RecomendedAppsDialog;

import app.ads.NativeAdHelper;

/**
 * Ad callbacks for the exit dialog. Views are changed only through runOnUiThread.
 */
public class DialogAdListener implements NativeAdHelper.NativeAdCallback {
    public final RecomendedAppsDialog dialog;

    public DialogAdListener(RecomendedAppsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded() {
        // The ad takes the place of the loading text.
        dialog.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.loadingText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void onAdClicked() {
    }
}
