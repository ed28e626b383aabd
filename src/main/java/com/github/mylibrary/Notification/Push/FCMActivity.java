package com.github.mylibrary.Notification.Push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import app.push.token.PushTokenSaverA;
import app.push.token.PushTokenSaverB;

/**
 * Base activity that asks for the device's push token when it is created online. The token goes
 * to PushTokenSaverA, which stores and registers it; after a failed registration a second request
 * hands the token to PushTokenSaverB.
 */
public class FCMActivity extends AppCompatActivity {

    /** True when the device has an active network connection. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNetworkAvailable(this)) {
            new FirstTokenRequest(this).execute();
        }
    }

    private boolean retried;

    /**
     * Forgets the stored token, so that the next token answer registers it, and asks for the token
     * again once per activity, for another registration try.
     */
    public void onRegistrationFailed() {
        getSharedPreferences("GCM", MODE_PRIVATE).edit().putString("device_token", "").commit();
        if (!retried) {
            retried = true;
            new SecondTokenRequest(this).execute();
        }
    }

    /** The first token request of the activity; its answer goes to PushTokenSaverA. */
    public static class FirstTokenRequest {
        public final FCMActivity activity;

        public FirstTokenRequest(FCMActivity activity) {
            this.activity = activity;
        }

        /** The answer comes later, on the main thread. */
        public void execute() {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new PushTokenSaverA(this));
        }
    }

    /** The request made after a failed registration; its answer goes to PushTokenSaverB. */
    public static class SecondTokenRequest {
        public final FCMActivity activity;

        public SecondTokenRequest(FCMActivity activity) {
            this.activity = activity;
        }

        /** The answer comes later, on the main thread. */
        public void execute() {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new PushTokenSaverB(this));
        }
    }
}
