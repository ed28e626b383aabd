package app.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.R;

import app.util.BundleBuilder;

/**
 * Shares the share text with this app's Play Store link, through the system chooser.
 */
public class ShareAppClickListener implements View.OnClickListener {
    public final FirstActivity activity;

    public ShareAppClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = BundleBuilder.bundleOf("mShareApp", "mShareApp");
        activity.firebaseAnalytics.logEvent("mShareApp", bundle);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running app's package name, as in CustomWebBrowser.goShare.
        String text = activity.getString(R.string.share_text) + " \n"
                + "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share link!"));
    }
}
