package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galridor.marathi.Activity.Privacypolicy_Action;

import app.helpers.BundleHelper;

/**
 * Opens the privacy policy link in an outside app.
 */
public class PrivacyLinkClickListener implements View.OnClickListener {
    public final Privacypolicy_Action action;

    public PrivacyLinkClickListener(Privacypolicy_Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=BundleHelper.createBundle("mPrivacyText","mPrivacyText");
        // Logged under the same event name as the accept button. Only the bundle tells them apart.
        action.analytics.a("Privacypolicy_Action", bundle);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/view"));
        action.startActivity(intent);
    }
}
