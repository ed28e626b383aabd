package app.network.interfaces;

import org.json.JSONObject;

import app.network.error.RequestError;

/**
 * Receives the outcome of a request whose answer is a JSON object.
 */
public interface JsonRequestListener {

    void onResponse(JSONObject response);

    void onError(RequestError error);
}
