/*
 * Handles a tap on the disclaimer control by logging an analytics event with one bundle entry,
 * then asking the first activity to show its disclaimer dialog; the event is logged before the
 * dialog opens.
 */
package app.handlers;

import android.os.Bundle;
import android.view.View;

import com.galridor.marathi.Activity.FirstActivity;

import app.util.BundleBuilder;

public class DisclaimerClickListener implements View.OnClickListener{

    public final FirstActivity activity;

    public DisclaimerClickListener(FirstActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Bundle bundle=BundleBuilder.bundleOf("mDisclaimer","mDisclaimer");
        activity.firebaseAnalytics.logEvent("mDisclaimer", bundle);
        activity.showDisclaimerDialog();
    }
}
