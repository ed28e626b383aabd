/*
 * Opens the full privacy policy page in an external viewer through an ACTION_VIEW intent after
 * logging an analytics event.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galridor.marathi.Activity.Privacypolicy_Action;

import app.util.BundleBuilder;

public class PrivacyLinkClickListener implements View.OnClickListener {
    public final Privacypolicy_Action action;

    public PrivacyLinkClickListener(Privacypolicy_Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=BundleBuilder.bundleOf("mPrivacyText","mPrivacyText");
        // The event name matches the accept button's, so only the bundle entry tells a link tap
        // apart.
        action.mFirebaseAnalytics.logEvent("Privacypolicy_Action", bundle);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/view"));
        action.startActivity(intent);
    }
}
