/*
 * Shows a dialog-style screen listing recommended apps in a two-column grid, with Yes and No
 * buttons and a native ad container. On create it first checks a cached JSON response and the date
 * it was saved, both held in AdLog. If both exist and the saved day is not earlier than today, it
 * renders from the cache. Otherwise fetchRecommendedApps POSTs to the recommended endpoint, caches
 * the reply with today's date, and renders it. loadApps parses the RecomendedApps array into apps,
 * keeps entries of type "2" and hands them to RecommendedAppsAdapter.
 */
package com.galridor.marathi.exit;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLog;
import app.ads.NativeAdHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galridor.marathi.R;
import com.github.mylibrary.Notification.Push.FCMActivity;

import app.ui.common.exit.RecommendedAppsAdapter;
import app.ui.common.exit.NoClickListener;
import app.ui.common.exit.YesClickListener;
import app.ui.common.exit.DialogAdListener;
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

public class RecomendedAppsDialog extends AppCompatActivity {
    /**
     * Each loadApps call appends every parsed entry here and nothing clears it, so calling
     * loadApps twice holds each entry twice before filtering.
     */
    public ArrayList<RecommendedApp> apps = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView noButton;
    public TextView yesButton;
    public RecyclerView recyclerView;
    public int sdkVersion;
    public GridLayoutManager gridLayoutManager;
    public RecommendedAppsAdapter adapter;
    public LinearLayout hscrollContainer;
    public TextView loadingText;
    /**
     * getCurrentDate and the cache-date parse both use this day-precision pattern, so a stored
     * date parses back to midnight of its day and the comparison in onCreate works by whole days.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sdkVersion = Build.VERSION.SDK_INT;
        // Keep the dialog in immersive full-screen mode, restoring it whenever the bars come back
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                final View decorView = getWindow().getDecorView();
                decorView
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                // The listener runs on every visibility change, but it reapplies
                                // the flags only when the FULLSCREEN bit has been cleared.
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                }
                            }
                        });
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height= metrics.heightPixels;
        int width= metrics.widthPixels;
        setContentView(R.layout.recomended_apps_dialog);
        RelativeLayout linearLayoutout = findViewById(R.id.linearMain_RecomendedActivity);
        ViewGroup.LayoutParams params= linearLayoutout.getLayoutParams();
        linearLayoutout.setLayoutParams(params);
        progressBar = findViewById(R.id.progress_HistoryLoader);
        AdLog.getString("Mediation", "0");
        yesButton = findViewById(R.id.txtYes);
        noButton = findViewById(R.id.txtNo);
        noButton.setOnClickListener(new NoClickListener(this));
        yesButton.setOnClickListener(new YesClickListener(this));

        recyclerView = findViewById(R.id.recyclerView_Recomended);
        recyclerView.setHasFixedSize(true);
        // Two columns; setHasFixedSize above tells the RecyclerView its own size does not depend
        // on adapter contents.
        gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        hscrollContainer = findViewById(R.id.hscrollContainer);
        loadingText = findViewById(R.id.text_load);
        NativeAdHelper nativeAdHelper = new NativeAdHelper();
        nativeAdHelper.loadAd(this, hscrollContainer, "1");
        nativeAdHelper.listener = new DialogAdListener(this);

        // The fetch callback writes both keys together, and an empty default means nothing has
        // been cached yet.
        String recData = AdLog.getString("rec_data", "");
        String recommandedDate = AdLog.getString("recommanded_date", "");
        // Use the cached list unless it was saved on an earlier day
        if (!recommandedDate.equals("") && !recData.equals("")) {
            boolean applyDate=false;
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
                // Cached yesterday gives a negative result, so the list is fetched again; cached
                // today compares equal (0) and the cache is kept. If either parse failed, the null
                // date throws here, the catch leaves applyDate false, and the cache is used.
                if (date1.compareTo(date2) < 0) {
                    System.out.println("strCurrentDate is Greater than strDate");
                    applyDate=true;
                }
            } catch (Exception e) {
                applyDate=false;
                e.printStackTrace();
            }

            if (applyDate) {
                fetchRecommendedApps();
            } else {
                try {
                    // A cached string that is not valid JSON is only logged, leaving the grid
                    // without an adapter and making no request.
                    loadApps(new JSONObject(recData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            fetchRecommendedApps();
        }
    }

    /**
     * The result has no time part and uses the same pattern as the stored recommanded_date. It
     * serves both the comparison in onCreate and the stamp on a fresh response.
     */
    public final String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());
        String strDate = dateFormat.format(calendar.getTime());
        return strDate;
    }

    public final void fetchRecommendedApps() {
        // With no network nothing happens: the progress bar stays hidden, no request is sent and
        // this call sets no adapter.
        if (FCMActivity.isNetworkAvailable(this)){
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
                    // The response and today's date are stored before rendering, so opening the
                    // screen again on the same day skips the network.
                    AdLog.putString("rec_data", object.toString());
                    AdLog.putString("recommanded_date", getCurrentDate());
                    loadApps(object);
                }

                @Override
                public void onError(ANError error) {
                    // On failure the cache is left as it was and no adapter is set by this call.
                    Log.e("Error", "" + error);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    public final void loadApps(JSONObject object) {
        try {
            // App_Version is read first and is required. If it is missing, the outer catch skips
            // everything below, including hiding the progress bar and setting the adapter.
            AdLog.putString("app_version", object.getString("App_Version"));
            progressBar.setVisibility(View.GONE);
            try {
                JSONArray Jarray = object.getJSONArray("RecomendedApps");
                // An entry missing any key ends the loop through the inner catch, but entries
                // parsed before it are kept and still shown.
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
            String type = "2";
            ArrayList<RecommendedApp> recomApp = new ArrayList<>();
            for (int i = 0; i < apps.size(); i++) {
                // Only type "2" entries reach this grid; every other type is dropped here.
                if (apps.get(i).type.equals(type)) {
                    recomApp.add(apps.get(i));
                }
            }
            // The adapter receives the filtered copy, so later additions to apps do not reach it.
            adapter = new RecommendedAppsAdapter(RecomendedAppsDialog.this, recomApp, 3, "1");

            recyclerView.setAdapter(adapter);
            String appversion="2.1";
            // This re-reads the version stored at the top of the method. A non-numeric value
            // throws NumberFormatException, which the outer catch logs after the adapter is
            // already set, so the list still shows.
            if (!AdLog.getString("app_version", appversion).isEmpty()) {
                Double oldver = Double.parseDouble(AdLog.getString("app_version", appversion));
                Double newver = Double.parseDouble("1.0");
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
