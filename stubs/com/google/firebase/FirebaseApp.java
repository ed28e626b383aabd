// Stand-in for Firebase (com.google.firebase:firebase-common): not served by any registry here;
// only the members this app calls.
package com.google.firebase;

import android.content.Context;

/**
 * The app's Firebase entry point. There is no remote project here: initializing only remembers
 * the application context, and a second call returns the same instance.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Creates the default app once; later calls return it unchanged. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new FirebaseApp(appContext != null ? appContext : context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
