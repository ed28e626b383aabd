/*
 * Shows recommended apps as a full-screen activity with a toolbar titled "Highly Recommended", an
 * up arrow and a single-column grid. It reads and writes the same AdLog keys as the dialog class.
 * A response fetched by either screen is therefore reused by the other on the same day. The cache
 * check, fetch and parse steps match the dialog, except that this screen keeps entries of type
 * "1".
 */
package com.galridor.marathi.exit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLog;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galridor.marathi.R;
import com.github.mylibrary.Notification.Push.FCMActivity;

import app.ui.common.exit.RecommendedAppsAdapter;
import app.ui.common.exit.RecommendedApp;

import app.push.registration.DeviceRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommandedAppsActivity extends FCMActivity {
    /**
     * loadApps appends here without clearing, so each call adds the full parsed list again.
     */
    public ArrayList<RecommendedApp> apps = new ArrayList<>();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public RecommendedAppsAdapter adapter;
    public Toolbar toolbar;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        setContentView(R.layout.recomended_apps_activity_exit);

        LinearLayout linearLayoutout = findViewById(R.id.linearMain_RecomendedActivity);

        toolbar = findViewById(R.id.tool_bar_apps);
        setSupportActionBar(toolbar);
        // getSupportActionBar is read only after setSupportActionBar installs the toolbar as the
        // action bar.
        getSupportActionBar().setTitle("Highly Recommended");
        toolbar.setTitleTextColor(Color.WHITE);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewGroup.LayoutParams params2 = linearLayoutout.getLayoutParams();
        linearLayoutout.setLayoutParams(params2);
        progressBar = findViewById(R.id.progress_HistoryLoader);

        /*Setting status bar color*/
        Window window = this.getWindow();
        // The status bar colour is set only on API 23 and up; older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        recyclerView = findViewById(R.id.recyclerView_Recomended);
        recyclerView.setHasFixedSize(true);
        // One column here, against two in the dialog.
        gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 1);
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        String recData = AdLog.getString("rec_data", "");
        String recommandedDate = AdLog.getString("recommanded_date", "");
        // Use the cached list unless it was saved on an earlier day
        if (!recommandedDate.equals("") && !recData.equals("")) {
            boolean applyDate = false;
            Date date1 = null, date2 = null;
            try {
                date1 = dateFormat.parse(recommandedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date2 = dateFormat.parse(getCurrentDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                // A date cached on an earlier day compares negative and triggers a refetch, while
                // a same-day date (0) keeps the cache. A failed parse leaves a null date, and the
                // catch then keeps applyDate false so the cache is used.
                if (date1.compareTo(date2) < 0) {
                    System.out.println("strCurrentDate is Greater than strDate");
                    applyDate = true;
                }
            } catch (Exception e) {
                applyDate = false;
                e.printStackTrace();
            }

            if (applyDate) {
                fetchRecommendedApps();
            } else {
                try {
                    // Invalid cached JSON is only logged, and no request is made as a fallback.
                    loadApps(new JSONObject(recData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            fetchRecommendedApps();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the home item is handled here; all other items go to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Produces today's date with no time part, in the same form as the stored recommanded_date.
     */
    public final String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());
        String strDate = dateFormat.format(calendar.getTime());
        return strDate;
    }

    public final void fetchRecommendedApps() {
        // Offline, no request is sent and the progress bar is never shown.
        if (FCMActivity.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            String url = DeviceRegistration.buildApiUrl("/recommended");
            ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder(url);
            String val = "YOUR_APP_CODE";
            requestBuilder.addBodyParameter("app_code", val);
            requestBuilder.addBodyParameter("android_id", "1234");
            requestBuilder.setPriority(Priority.MEDIUM);
            ANRequest request = new ANRequest(requestBuilder);
            request.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject object) {
                    progressBar.setVisibility(View.GONE);
                    // The response and its date are cached first, so a reopen the same day loads
                    // from AdLog.
                    AdLog.putString("rec_data", object.toString());
                    AdLog.putString("recommanded_date", getCurrentDate());
                    loadApps(object);
                }

                @Override
                public void onError(ANError error) {
                    // Errors are only logged; the previous cache stays in place.
                    Log.e("Error", "" + error);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    public final void loadApps(JSONObject object) {
        try {
            // A missing App_Version skips the parse, the progress-bar hide and the adapter setup.
            AdLog.putString("app_version", object.getString("App_Version"));
            progressBar.setVisibility(View.GONE);
            try {
                JSONArray Jarray = object.getJSONArray("RecomendedApps");
                // A malformed entry stops the loop, while earlier entries are kept.
                for (int i = 0; i < Jarray.length(); i++) {
                    JSONObject Jasonobject = Jarray.getJSONObject(i);
                    RecommendedApp recomApps = new RecommendedApp();
                    recomApps.name = Jasonobject.getString("name");
                    recomApps.icon = Jasonobject.getString("icon");
                    recomApps.icon2 = Jasonobject.getString("icon2");
                    recomApps.icon3 = Jasonobject.getString("icon3");
                    recomApps.link = Jasonobject.getString("link");
                    recomApps.type = Jasonobject.getString("type");
                    apps.add(recomApps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            /*Showing in grid view*/
            String type = "1";
            ArrayList<RecommendedApp> recomApp = new ArrayList<>();
            for (int i = 0; i < apps.size(); i++) {
                // Only type "1" entries are listed on this screen.
                if (apps.get(i).type.equals(type)) {
                    recomApp.add(apps.get(i));
                }
            }
            // The adapter gets the filtered copy rather than apps itself.
            adapter = new RecommendedAppsAdapter(this, recomApp, 5, "1");

            recyclerView.setAdapter(adapter);
            String appversion="2.1";
            // A non-numeric stored version is caught after the adapter is set, so the list still
            // appears.
            if (!AdLog.getString("app_version", appversion).isEmpty()) {
                Double oldver = Double.parseDouble(AdLog.getString("app_version", appversion));
                Double newver = Double.parseDouble("1.0");
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
