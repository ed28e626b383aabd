package app.ui.common.exit;

import android.app.Activity;
import android.view.View;

/**
 * "Yes" on the exit dialog: leaves the app, closing the dialog and every screen under it.
 */
public class YesClickListener implements View.OnClickListener {
    public final Activity activity;

    public YesClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
