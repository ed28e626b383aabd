// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): not served by
// any registry here; only the members this app calls.
package com.androidnetworking.error;

/**
 * A failed request: the HTTP status (0 when no answer could be had or read) and the body or
 * message that came with it.
 */
public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody) {
        super(errorBody);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return "ANError " + errorCode + ": " + errorBody;
    }
}
