/*
 * Opens the in-app privacy policy screen from the first activity after logging an analytics event;
 * when FCMActivity's network check reports no connection, it shows a toast and stays on the
 * current screen.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.Activity.PrivacyPolicyActivity;
import com.github.mylibrary.Notification.Push.FCMActivity;

import app.util.BundleBuilder;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final FirstActivity activity;

    public PrivacyPolicyClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=BundleBuilder.bundleOf("mTextPrivacyPolicy","mTextPrivacyPolicy");
        activity.firebaseAnalytics.logEvent("mTextPrivacyPolicy", bundle);
        if (!FCMActivity.isNetworkAvailable((Context)activity)) {
            // Offline, no screen opens, but the analytics event has already been logged.
            Toast.makeText(activity, "Please Connect Internet", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(activity, PrivacyPolicyActivity.class);
            activity.startActivity(i);
        }
    }
}
