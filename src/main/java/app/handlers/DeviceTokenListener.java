package app.handlers;

import android.content.SharedPreferences;

import com.galridor.marathi.Activity.FetchTokenTask;

import app.messaging.TokenResult;
import app.push.registration.DeviceRegistration;
import app.tasks.SuccessListener;

/**
 * Stores the fetched token in "GCM" prefs and registers it with DeviceRegistration.
 */
public class DeviceTokenListener implements SuccessListener {
    public final FetchTokenTask parent;

    public DeviceTokenListener(FetchTokenTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object o) {
        // Throws ClassCastException if the result is not a TokenResult.
        String token = ((TokenResult) o).token;
        SharedPreferences pref = parent.activity.getSharedPreferences("GCM", 0);
        final SharedPreferences.Editor editor = pref.edit();
        // Set before any registerDevice call so the result has a listener.
        DeviceRegistration.registrationListener = new TokenResultListener(this);
        if (token == null) {
            // With no token, "1234" is registered and stored. A later real token replaces it.
            DeviceRegistration.registerDevice(parent.activity, "1234");
            editor.putString("device_token", "1234");
            editor.commit();
        } else {
            // Register only when no real token has been stored yet.
            if (pref.getString("device_token", "").equals("1234")) {
                editor.putString("device_token", token);
                editor.commit();
                DeviceRegistration.registerDevice(parent.activity, token);
            } else if (pref.getString("device_token", "").equals("")) {
                editor.putString("device_token", token);
                editor.commit();
                DeviceRegistration.registerDevice(parent.activity, token);
            }
        }
    }
}
