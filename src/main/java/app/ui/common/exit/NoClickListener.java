package app.ui.common.exit;

import android.app.Activity;
import android.view.View;

/**
 * "No" on the exit dialog: closes the dialog and stays in the app.
 */
public class NoClickListener implements View.OnClickListener {
    public final Activity activity;

    public NoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
