// Stand-in for Unity Ads (com.unity3d.ads:unity-ads): not served by any registry here; only the
// members this app calls.
package com.unity3d.ads;

/** Told what happens to the ads of the game: ready, started, finished, failed. */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
