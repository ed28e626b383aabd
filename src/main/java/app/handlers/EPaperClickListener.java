/*
 * Opens the e-paper screen from the first activity when a network is connected, and counts opens
 * so that reaching ten can show a rating prompt instead. It reads the running count from the
 * activity's prefs, writes the increment to the "GCM" preferences, and mirrors each step into the
 * activity's fields, which other code shares.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galridor.marathi.Activity.EPaperActivity;
import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.R;

import app.util.BundleBuilder;

public class EPaperClickListener implements View.OnClickListener {
    public final FirstActivity activity;

    public EPaperClickListener(FirstActivity activity) {this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=BundleBuilder.bundleOf("mImageEPaper","mImageEPaper");
        activity.firebaseAnalytics.logEvent("mImageEPaper", bundle);
        // These are set on every tap, even when there is no connection.
        activity.updateCount = 2;
        activity.pendingCount = 3;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean isConnected;
        // A missing connectivity service counts as offline.
        if (cm == null) {
            isConnected= false;
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        if(isConnected)
        {
            // Example: a stored COUNT2 of 9 becomes 10, is written to COUNT and then to COUNT2,
            // and each read-back gives 10 to count and count2.
            activity.openCount = activity.prefs.getInt("COUNT2", 0);
            activity.openCount++;
            SharedPreferences pref = activity.getSharedPreferences("GCM", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("COUNT", activity.openCount);
            editor.commit(); // commit changes

            activity.count = pref.getInt("COUNT", 0);

            editor.putInt("COUNT2", activity.count);
            editor.commit();

            activity.count2 = pref.getInt("COUNT2", 0);
            // Every tenth open asks for a rating instead of opening the e-paper.
            if (activity.count2 == 10) {
                // A missing check_rate_done entry counts as true. When true, COUNT2 restarts at 0
                // and the rating dialog replaces the e-paper; when false, the e-paper opens and
                // COUNT2 stays at 10.
                if (pref.getBoolean("check_rate_done", true)) {
                    editor.putInt("COUNT2", 0);
                    editor.commit(); // commit changes
                    activity.showRateDialog();
                } else {
                    Intent i = new Intent(activity, EPaperActivity.class);
                    activity.startActivity(i);
                }

            } else {
                Intent i = new Intent(activity, EPaperActivity.class);
                activity.startActivity(i);
            }
        }else{
            // Offline taps leave the stored counters untouched.
            Toast.makeText(activity, activity.getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }
}
