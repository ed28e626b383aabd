/*
 * Opens the web list screen from the first activity and counts opens the same way the e-paper
 * button does, writing the same COUNT and COUNT2 entries in the "GCM" preferences and the same
 * activity fields. Unlike the e-paper button, it does not check connectivity first.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.Activity.WebListActivity;

import app.util.BundleBuilder;

public class WebListClickListener implements View.OnClickListener {
    public final FirstActivity activity;

    public WebListClickListener(FirstActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle=BundleBuilder.bundleOf("mImageWeb","mImageWeb");
        activity.firebaseAnalytics.logEvent("mImageWeb", bundle);
        // The e-paper button sets 2 and 3 here instead.
        activity.updateCount = 1;
        activity.pendingCount = 2;
        activity.openCount = activity.prefs.getInt("COUNT2", 0);
        activity.openCount++;
        SharedPreferences pref = activity.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("COUNT", activity.openCount);
        editor.commit(); // commit changes
        activity.count = pref.getInt("COUNT", 0);
        editor.putInt("COUNT2", activity.count);
        editor.commit();

        // Example: a stored COUNT2 of 4 ends as 5 in COUNT, COUNT2 and count2, so the list simply
        // opens.
        activity.count2 = pref.getInt("COUNT2", 0);
        // Every tenth open asks for a rating instead of opening the list.
        if (activity.count2 == 10) {
            // A missing check_rate_done entry counts as true, which resets COUNT2 to 0 and shows
            // the rating dialog instead of the list.
            if (pref.getBoolean("check_rate_done", true)) {
                editor.putInt("COUNT2", 0);
                editor.commit(); // commit changes
                activity.showRateDialog();
            } else {
                Intent i = new Intent(activity, WebListActivity.class);
                activity.startActivity(i);
            }
        } else {
            Intent i = new Intent(activity, WebListActivity.class);
            activity.startActivity(i);
        }
    }
}
