// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): not served by
// any registry here; only the members this app calls.
package com.androidnetworking.interfaces;

import org.json.JSONObject;

import com.androidnetworking.error.ANError;

/**
 * Receives the outcome of a request whose answer is a JSON object.
 */
public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError error);
}
