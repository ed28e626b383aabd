// Stand-in for the Appnext SDK (com.appnext.sdk): not served by any registry here; only the
// members this app calls. No network: the ads are a plain house ad.
package com.appnext.banners;

/** What kind of banner to ask for; the house banner needs nothing from it. */
public class BannerAdRequest {

    public BannerAdRequest() {
    }
}
