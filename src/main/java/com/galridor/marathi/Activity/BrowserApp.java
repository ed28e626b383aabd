/*
 * Application subclass that installs multidex support when its base context is attached; at
 * process start it hands the default shared preferences to AdLog, calls
 * AudienceNetworkAds.isInAdsProcess and initializes Firebase.
 */
package com.galridor.marathi.Activity;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.ads.AdLog;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

public class BrowserApp extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdLog.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        AudienceNetworkAds.isInAdsProcess(this);
        FirebaseApp.initializeApp(this);
    }


}
