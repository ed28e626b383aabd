// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): not served by any
// registry here; only the members this app calls (under the obfuscated names p(), f(), a()).
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

import app.messaging.TokenResult;
import app.tasks.SuccessListener;

/**
 * Hands out this device's push token. The token is made on the device from random bytes the first
 * time it is asked for and kept for the life of the process.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    /** The default instance (getInstance). */
    public static synchronized FirebaseInstanceId p() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Starts fetching the token (getInstanceId); the returned task delivers it. */
    public TokenTask f() {
        return new TokenTask(getToken());
    }

    private synchronized String getToken() {
        if (token == null) {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            token = hex.toString();
        }
        return token;
    }

    /** The pending token request; its listener is answered on the main thread. */
    public static final class TokenTask {

        private final String token;

        TokenTask(String token) {
            this.token = token;
        }

        /** Adds a success listener (addOnSuccessListener); it is told the token on the main thread. */
        public TokenTask a(final SuccessListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(new TokenResult(token));
                }
            });
            return this;
        }
    }
}
