// Stand-in for the Appnext SDK (com.appnext.sdk): not served by any registry here; only the
// members this app calls. No network: the ads are a plain house ad.
package com.appnext.core;

/** Why an ad could not be had. */
public class AppnextError {

    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
