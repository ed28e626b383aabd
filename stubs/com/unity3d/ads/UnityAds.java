// Stand-in for Unity Ads (com.unity3d.ads:unity-ads): not served by any registry here; only the
// members this app calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Video ads without a network: after initialize the "video" placement becomes ready (the listener
 * hears onUnityAdsReady("video") on the main thread), and show() plays it at once: the listener
 * hears onUnityAdsStart, then onUnityAdsFinish with COMPLETED.
 * <p>
 * Test hooks (nothing but a test calls them): {@link #setNoFill(boolean)} makes later
 * initializations have no ad to serve, so "video" never becomes ready; {@link #reset()} forgets
 * the listener and the ready placement and turns no-fill off.
 */
public final class UnityAds {

    /** The one placement this stand-in serves. */
    private static final String VIDEO = "video";

    private static IUnityAdsListener listener;
    private static boolean ready;
    private static boolean noFill;

    private UnityAds() {
    }

    /** How a shown ad ended. */
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    /** Why the ads failed. */
    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    /**
     * Starts the ads for the game with this listener (a later call replaces it). The "video"
     * placement becomes ready on the main thread, unless no-fill is set.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, Boolean testMode) {
        listener = adsListener;
        ready = false;
        if (activity == null || gameId == null || gameId.isEmpty()) {
            post(() -> adsListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "activity and game id are needed"));
            return;
        }
        if (noFill) {
            return;
        }
        post(() -> {
            if (listener == adsListener) {
                ready = true;
                adsListener.onUnityAdsReady(VIDEO);
            }
        });
    }

    /** Whether the placement has an ad to show. */
    public static boolean isReady(String placementId) {
        return ready && VIDEO.equals(placementId);
    }

    /** Shows the "video" ad: start, then finish with COMPLETED; an error when it isn't ready. */
    public static void show(Activity activity) {
        final IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        if (!ready) {
            post(() -> current.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + VIDEO + " is not ready"));
            return;
        }
        post(() -> {
            current.onUnityAdsStart(VIDEO);
            current.onUnityAdsFinish(VIDEO, FinishState.COMPLETED);
        });
    }

    /** Test hook: with true, later initializations serve no ad. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /** Test hook: no listener, nothing ready, no-fill off. */
    public static void reset() {
        listener = null;
        ready = false;
        noFill = false;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
