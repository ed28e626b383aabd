/*
 * Receives the e-paper JSON request result: both outcomes hide the progress bar first, a response
 * is handed to the activity's parseNewsList, and an error is only logged, so the list stays as it
 * was.
 */
package app.handlers;

import android.util.Log;
import android.view.View;

import com.galridor.marathi.Activity.EPaperActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

public class EPaperLoadListener implements JSONObjectRequestListener{

    public final EPaperActivity activity;

    public EPaperLoadListener(EPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject object) {
        activity.progressBar.setVisibility(View.GONE);
        activity.parseNewsList(object);
    }

    @Override
    public void onError(ANError error) {
        activity.progressBar.setVisibility(View.GONE);
        Log.e("error", error.toString());
    }
}
