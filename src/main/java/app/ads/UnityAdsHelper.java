/*
 * Relays Unity Ads video events to a browser activity. The listener casts the callback field to
 * CustomWebBrowser.UnityAdCallback and forwards ready, finish and error to it. showVideo and
 * isVideoReady both check the "video" placement's readiness first.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.galridor.marathi.Activity.CustomWebBrowser;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsHelper {

    public interface AdStateCallback {
        void onAdReady();

        void onAdShown();
    }

    public AdStateCallback callback;
    public Boolean adShown = false;

    /**
     * Every handler casts callback, so a callback that is not a CustomWebBrowser.UnityAdCallback
     * throws ClassCastException.
     */
    public class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            if (callback != null)
                ((CustomWebBrowser.UnityAdCallback) callback).onAdReady();
        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        /**
         * finishActivity is called for every finish state, whether the video completed, was
         * skipped or failed.
         */
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if (finishState != UnityAds.FinishState.COMPLETED && finishState != UnityAds.FinishState.SKIPPED && finishState == UnityAds.FinishState.ERROR) {

            }
            // closes the browser activity once the video is over
            if (callback != null)
                ((CustomWebBrowser.UnityAdCallback) callback).finishActivity();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            if (callback != null)
                ((CustomWebBrowser.UnityAdCallback) callback).onAdError();
        }
    }

    /**
     * This does nothing if the video is not ready. The context must be an Activity, or the cast
     * throws.
     */
    public void showVideo(Context context) {
        if (UnityAds.isReady("video")) {
            UnityAds.show((Activity) context);
        }
    }

    public boolean isVideoReady() {
        if (UnityAds.isReady("video")) {
            return true;
        }
        return false;
    }
}
