/*
 * Receives the device token, keeps it under "device_token" in the "GCM" preferences, and passes it
 * to DeviceRegistration. A missing token registers the placeholder "1234"; a later real token
 * replaces that placeholder or an empty entry and is registered, while an already stored real
 * token leaves everything unchanged.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.galridor.marathi.Activity.FetchTokenTask;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

import app.push.registration.DeviceRegistration;

public class DeviceTokenListener implements OnSuccessListener<InstanceIdResult> {
    public final FetchTokenTask parent;

    public DeviceTokenListener(FetchTokenTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        String token = instanceIdResult.getToken();
        SharedPreferences pref = parent.activity.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // Set before any registerDevice call so the result has a listener.
        DeviceRegistration.registrationListener = new TokenResultListener(this);
        if (token == null) {
            // The placeholder is registered before it is stored; in the other branches the token
            // is stored first.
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
