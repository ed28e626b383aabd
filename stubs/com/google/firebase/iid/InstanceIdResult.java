// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid); see FirebaseInstanceId.
package com.google.firebase.iid;

/** The answer of a token request. */
public interface InstanceIdResult {

    /** The push token handed out for this device. */
    String getToken();
}
