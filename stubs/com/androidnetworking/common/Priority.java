// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking): not served by
// any registry here; only the members this app calls.
package com.androidnetworking.common;

/** How urgent a request is. The stand-in runs every request at once, whatever its priority. */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
