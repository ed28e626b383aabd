// Stand-in for the Appnext SDK (com.appnext.sdk): not served by any registry here; only the
// members this app calls. No network: the ads are a plain house ad.
package com.appnext.core;

/** The kind of creative an ad carries. */
public enum AppnextAdCreativeType {
    STATIC,
    VIDEO
}
