/*
 * Handles a tap on the more-apps control by logging an analytics event and then opening the full
 * recommended apps page on top of the home activity it was built with.
 */
package app.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.exit.RecommandedAppsActivity;

import app.util.BundleBuilder;

/**
 * Opens the full list of recommended apps.
 */
public class MoreAppsClickListener implements View.OnClickListener {
    public final FirstActivity activity;

    public MoreAppsClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The bundle carries the event name under a key of the same name; that name is also the
        // event logged on the next line.
        Bundle bundle = BundleBuilder.bundleOf("mMoreApp", "mMoreApp");
        activity.firebaseAnalytics.logEvent("mMoreApp", bundle);
        activity.startActivity(new Intent(activity, RecommandedAppsActivity.class));
    }
}
