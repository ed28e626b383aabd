/*
 * Sends the user to the app's store listing: it logs an analytics event, then starts a VIEW intent
 * for the store details page whose id parameter is this app's own package name, so the link
 * follows the package without change.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galridor.marathi.Activity.FirstActivity;

import app.util.BundleBuilder;

public class RateAppClickListener implements View.OnClickListener {
    public final FirstActivity activity;

    public RateAppClickListener(FirstActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Bundle bundle=BundleBuilder.bundleOf("mRateApp","mRateApp");
        activity.firebaseAnalytics.logEvent("mRateApp", bundle);
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName())));

    }
}
