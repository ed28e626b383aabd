/*
 * Does the same work as PushTokenSaverA for the second token request: it updates "device_token" in
 * the "GCM" preferences and calls registerDevice. A null token sends and stores "1234". A real
 * token replaces only "1234" or an empty entry, committed before registering. Any other stored
 * token blocks both the write and the registration.
 */
package app.push.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.mylibrary.Notification.Push.FCMActivity.SecondTokenRequest;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

import app.push.registration.DeviceRegistration;

public class PushTokenSaverB implements OnSuccessListener<InstanceIdResult> {
    /**
     * Gives access to the activity used for preferences and registration.
     */
    public final SecondTokenRequest owner;

    public PushTokenSaverB(SecondTokenRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        String token = instanceIdResult.getToken();
        SharedPreferences prefs = owner.activity.getSharedPreferences("GCM", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEdit = prefs.edit();

        // "1234" stands in for a missing token and is replaced by the next real one.
        if (token == null) {
            DeviceRegistration.registerDevice(owner.activity, "1234");
            prefsEdit.putString("device_token", "1234");
            prefsEdit.commit();
        } else {
            // Only "1234" or a missing entry lets the new token through; any other stored value
            // makes this callback a no-op.
            if (prefs.getString("device_token", "").equals("1234")) {
                prefsEdit.putString("device_token", token);
                prefsEdit.commit();
                DeviceRegistration.registerDevice(owner.activity, token);

            } else if (prefs.getString("device_token", "").equals("")) {
                prefsEdit.putString("device_token", token);
                prefsEdit.commit();
                DeviceRegistration.registerDevice(owner.activity, token);

            }
        }
    }
}
