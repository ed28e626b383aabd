package app.push.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.mylibrary.Notification.Push.FCMActivity$SecondTokenRequest;

import app.push.registration.DeviceRegistration;
import d.i.b.b.m.e_2;
import d.i.c.l.x;

/**
 * Takes the token from a finished token request, keeps it under device_token in the "GCM"
 * preferences and registers it with the server.
 */
public class PushTokenSaverB implements e_2 {
    public final FCMActivity$SecondTokenRequest owner;

    public PushTokenSaverB(FCMActivity$SecondTokenRequest owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object instanceIdResult) {
        String token = ((x) instanceIdResult).b;
        SharedPreferences prefs = owner.this$0.getSharedPreferences("GCM", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEdit = prefs.edit();

        // "1234" stands in for a missing token and is replaced by the next real one.
        if (token == null) {
            // With no token, the placeholder is registered and saved again on every call.
            DeviceRegistration.registerDevice(owner.this$0, "1234");
            prefsEdit.putString("device_token", "1234");
            prefsEdit.commit();
        } else {
            // A real token replaces only the placeholder or an empty value. When another token is
            // already stored, nothing is saved or registered.
            if (prefs.getString("device_token", "").equals("1234")) {
                prefsEdit.putString("device_token", token);
                prefsEdit.commit();
                DeviceRegistration.registerDevice(owner.this$0, token);

            } else if (prefs.getString("device_token", "").equals("")) {
                prefsEdit.putString("device_token", token);
                prefsEdit.commit();
                DeviceRegistration.registerDevice(owner.this$0, token);

            }
        }
    }
}
