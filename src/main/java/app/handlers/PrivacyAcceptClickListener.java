/*
 * Handles the accept button on the privacy policy screen: it logs an event, and only when the
 * checkbox is ticked does it record acceptance and move on to the first activity.
 */
package app.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.Activity.Privacypolicy_Action;

import app.util.BundleBuilder;

public class PrivacyAcceptClickListener implements View.OnClickListener{

    public final Privacypolicy_Action action;

    public PrivacyAcceptClickListener(Privacypolicy_Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=BundleBuilder.bundleOf("mStart","mStart");
        action.mFirebaseAnalytics.logEvent("Privacypolicy_Action", bundle);
        if (action.checkBox.isChecked()) {
            // commit runs before the activity switch, so the "ABC" flag is already committed when
            // the first activity starts; finish then removes this screen from the back stack.
            action.preferences.editor.putBoolean("ABC",true);
            action.preferences.editor.commit();
            Intent in = new Intent(action, FirstActivity.class);
            action.startActivity(in);
            action.finish();
        } else {
            Toast.makeText(action, "Please Check Privacy Policy to move forward...", Toast.LENGTH_SHORT).show();
        }

    }
}
