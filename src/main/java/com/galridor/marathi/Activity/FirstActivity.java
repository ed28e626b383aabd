/*
 * Runs the app's start screen: on creation it copies a bundled database file from assets into the
 * app's databases folder once, then wires the views to click handlers and starts the ad, Firebase
 * token, in-app update and recommended-app steps. Ad data and recommended apps are cached through
 * AdLog as a data key plus a date key, and are fetched again when either is empty or when
 * isDateExpired finds the date before today. Recommended apps come from a POST request or from the
 * cache and pass through parseRecommendedApps, which sorts them by type into two horizontal lists.
 * In-app updates use one AppUpdateManager that checkForAppUpdate creates during onCreate; onResume
 * and the install-state listener depend on that field and show an install snackbar once a download
 * finishes.
 */
package com.galridor.marathi.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galridor.marathi.R;
import com.galridor.marathi.exit.RecomendedAppsDialog;
import com.github.mylibrary.Notification.Push.FCMActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdDataLoader;
import app.ads.AdLog;
import app.ads.NativeAdHelper;
import app.handlers.DisclaimerClickListener;
import app.handlers.EPaperClickListener;
import app.handlers.FirstActivityCallbacks;
import app.handlers.MoreAppsClickListener;
import app.handlers.PrivacyPolicyClickListener;
import app.handlers.RateAppClickListener;
import app.handlers.ShareAppClickListener;
import app.handlers.WebListClickListener;
import app.push.registration.DeviceRegistration;
import app.ui.common.exit.RecommendedApp;
import app.ui.common.exit.RecommendedAppsAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends FCMActivity {

    public SharedPreferences prefs;
    public ProgressBar progressBar;
    public LinearLayout scrollContainer2;

    public AppUpdateManager appUpdateManager;

    public RecyclerView tradingRecycler, newUpdateRecycler, newRecycler, staticRecycler;
    public RecommendedAppsAdapter newUpdateAdapter, tradingAdapter;
    public ImageView moreappImage, rateappImage, shareappImage, ImageWeb, ImagePaper, headerImage;
    public TextView txtPrivecyPolicy, txtDisclaimer;
    public CardView tradingCard, newUpdateCard;

    public String apiKey;
    public ArrayList<RecommendedApp> recommenedAppsArrayList = new ArrayList<>();
    public ScrollView hostScrollView;
    public LinearLayout coordinatorLayout;
    /**
     * Request code passed to each startUpdateFlowForResult call; onActivityResult matches on it to
     * pick out update results.
     */
    public int updateRequestCode = 100;
    public int count;
    public static int updateCount;
    public String adDate;

    public FirebaseAnalytics firebaseAnalytics;
    public int openCount, count2;

    public boolean rated;
    public int pendingCount;

    /**
     * Has no time part, so every value parsed with it falls on midnight and comparisons between
     * parsed dates work by whole days.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
    public String databaseDir = "";

    /**
     * Used both as the asset name to open and as the file name under databaseDir.
     */
    public String databaseName = "gujdatabase.db";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set first and, on API 21 and above, cleared again after the bar colors are
        // set below, so it only stays on for older versions.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.first_activity);
        // databaseDir is derived here, so the field holds an empty string until onCreate reaches
        // this line.
        databaseDir = getApplicationInfo().dataDir + "/databases";
        File databaseFile = new File(databaseDir + "//" + databaseName);
        File dbDir = new File(databaseDir);
        if (!dbDir.exists()) {
            dbDir.mkdir();
        }
        // The copy runs only when the file is absent, so a changed asset never replaces a database
        // that is already there. A failed copy deletes the file, so the next launch copies again.
        if (!databaseFile.exists()) {

            try {
                databaseFile.createNewFile();
                System.out.println("File Created successfully");

                // Copies in 16 KiB chunks until read reports end of stream; try-with-resources
                // closes both streams even when a write fails, before the catch below deletes the
                // file.
                try (InputStream is = getAssets().open(databaseName);
                     FileOutputStream fos = new FileOutputStream(databaseFile)) {
                    int read;
                    byte[] buffer = new byte[16 * 1024];
                    while ((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }

                    System.out.println("File succesfully placed on sdcard");
                    fos.flush();
                }
            } catch (IOException e) {

                e.printStackTrace();
                // A partial or empty file would make later launches skip the copy.
                databaseFile.delete();

            }

        } else {
            System.out.println("file already exist ,No need to Create");
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The same "GCM" preferences file is written by showRateDialog; here it supplies the
        // stored api_key.
        prefs = getSharedPreferences("GCM", Context.MODE_PRIVATE);

        // Information from xml to code
        progressBar = (ProgressBar) findViewById(R.id.progress_HistoryLoader);
        LinearLayout recommendedapps = (LinearLayout) findViewById(R.id.btnstart_Recomended);
        txtPrivecyPolicy = (TextView) findViewById(R.id.text_privacy_policy);
        txtDisclaimer = (TextView) findViewById(R.id.text_disclaimer);
        TextView appTitle = (TextView) findViewById(R.id.text_title);

        moreappImage = (ImageView) findViewById(R.id.img_moreapp);
        rateappImage = (ImageView) findViewById(R.id.img_rateapp);
        shareappImage = (ImageView) findViewById(R.id.img_shareapp);
        ImageWeb = (ImageView) findViewById(R.id.img_web);
        ImagePaper = (ImageView) findViewById(R.id.img_e_paper);
        ImageView ImageRss = (ImageView) findViewById(R.id.img_rss);
        tradingCard = (CardView) findViewById(R.id.cardview_treading);
        newUpdateCard = (CardView) findViewById(R.id.cardview_new_update);
        TextView txt_load = (TextView) findViewById(R.id.text_load);
        LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.hscrollContainer1);
        TextView txt_load1 = (TextView) findViewById(R.id.text_load1);
        LinearLayout scrollContainertrading = (LinearLayout) findViewById(R.id.hscrollContainer);
        scrollContainer2 = (LinearLayout) findViewById(R.id.hscrollContainer2);

        headerImage = (ImageView) findViewById(R.id.img_header);

        hostScrollView = (ScrollView) findViewById(R.id.scrollView);
        ScrollView mainScrollView = (ScrollView) findViewById(R.id.scrollViewBoard);

        hostScrollView.fullScroll(ScrollView.FOCUS_UP);
        hostScrollView.scrollTo(0, 0);

        coordinatorLayout = (LinearLayout) findViewById(R.id.coordinatorLayout);

        tradingRecycler = (RecyclerView) findViewById(R.id.recycler_view_trading_app);
        newRecycler = (RecyclerView) findViewById(R.id.recycler_view_new);
        newRecycler.setHasFixedSize(true);
        newRecycler.setNestedScrollingEnabled(true);
        staticRecycler = (RecyclerView) findViewById(R.id.recycler_view_static);

        newUpdateRecycler = (RecyclerView) findViewById(R.id.recycler_view_new_update_app);
        staticRecycler.setLayoutManager(new LinearLayoutManager(FirstActivity.this, RecyclerView.HORIZONTAL, false));

        newUpdateRecycler.setLayoutManager(new LinearLayoutManager(FirstActivity.this, RecyclerView.HORIZONTAL, false));
        tradingRecycler.setLayoutManager(new LinearLayoutManager(FirstActivity.this, RecyclerView.HORIZONTAL, false));
        newRecycler.setLayoutManager(new LinearLayoutManager(FirstActivity.this, RecyclerView.VERTICAL, false));

        AdLog.getString("Mediation", "0");
        NativeAdHelper nativeAdHelper = new NativeAdHelper();
        nativeAdHelper.loadAd(this, scrollContainer2, "1");
        nativeAdHelper.listener = new FirstActivityCallbacks(FirstActivity.this);

        ImageWeb.setOnClickListener(new WebListClickListener(this));
        ImagePaper.setOnClickListener(new EPaperClickListener(this));
        txtPrivecyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
        txtDisclaimer.setOnClickListener(new DisclaimerClickListener(this));
        moreappImage.setOnClickListener(new MoreAppsClickListener(this));
        rateappImage.setOnClickListener(new RateAppClickListener(this));
        shareappImage.setOnClickListener(new ShareAppClickListener(this));

        // An empty stored key triggers a token request on every creation until a non-empty api_key
        // is stored; fetchFirebaseToken itself writes nothing to these preferences.
        apiKey = prefs.getString("api_key", "");
        if (apiKey.equals("")) {
            fetchFirebaseToken();
        }

        // Ad step

        adDate = AdLog.getString("ad_date", "");
        String ad_data = AdLog.getString("ad_data", "");

        // Same cache rule as the recommended apps below: reload when either stored value is empty
        // or the stored date is before today, and keep the cached ad data when the date is today.
        if (adDate.equals("") || ad_data.equals("")) {
            AdDataLoader.load();
        } else {
            if (isDateExpired(adDate)) {
                AdDataLoader.load();
            }
        }



       // Has to run here because onResume uses the appUpdateManager this call creates, and
       // onCreate always precedes onResume in the activity lifecycle.
       checkForAppUpdate();

        String rec_data = AdLog.getString("rec_data", "");

        String recom_apps_date = AdLog.getString("recommanded_date", "");

        // Either value missing, or a date that has expired, leads to a network load; otherwise the
        // cached JSON is parsed directly. Example: a date saved yesterday makes isDateExpired
        // return true, so the request repeats, while a date saved today parses the stored
        // rec_data.
        if (recom_apps_date.equals("") || rec_data.equals("")) {

            loadRecommendedApps();

        } else {
            if (isDateExpired(recom_apps_date)) {
                loadRecommendedApps();
            } else {
                try {
                    JSONObject httpsUrl = new JSONObject(rec_data);
                    parseRecommendedApps(httpsUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: an interrupted immediate update is restarted, and a download that
        // finished while the screen was away shows the install snackbar again.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, FirstActivity.this, updateRequestCode);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

                // The update has been downloaded
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showInstallSnackbar();
                }

            }
        });
    }

    /**
     * Flexible is tried before immediate, so immediate runs only when flexible is not
     * allowed. The listener is registered on every call.
     */
    public void checkForAppUpdate() {

        // Each call makes a new manager and replaces the field, so the listener is registered on
        // that new instance, and installStateListener later unregisters from whichever manager the
        // field then holds.
        appUpdateManager = AppUpdateManagerFactory.create(FirstActivity.this);

        // Before starting an update, register a listener for updates.
        appUpdateManager.registerListener(installStateListener);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Flexible wins when both types are allowed; immediate runs only when flexible is
                // not allowed, and a finished download is checked only when no update flow can
                // start. Example: an available update allowing both types starts the flexible
                // flow.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, FirstActivity.this, updateRequestCode);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, FirstActivity.this, updateRequestCode);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showInstallSnackbar();
                } else {
                    Log.e("error", "checkForAppUpdateAvailability: something else");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed update flow is only logged; nothing restarts it from here.
        if (requestCode == updateRequestCode) {
            if (resultCode != RESULT_OK) {
                Log.e("code", "onActivityResult: app download failed");
            }
        }
    }

    // Displays the snackbar notification and call to action.
    public final void showInstallSnackbar() {
        // Indefinite length keeps the snackbar on screen until the user acts or it is dismissed;
        // it is anchored to coordinatorLayout.
        Snackbar snackbar = Snackbar.make(coordinatorLayout,
                "New app is ready!",
                Snackbar.LENGTH_INDEFINITE);
        View.OnClickListener installListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completes the downloaded update
                if (appUpdateManager != null) {
                    // completeUpdate installs the downloaded update; the null check guards a tap
                    // arriving before any manager exists.
                    appUpdateManager.completeUpdate();
                }
            }
        };
        // The casts require the snackbar view's first child to be a SnackbarContentLayout;
        // otherwise this line throws before the snackbar is shown.
        TextView actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty("Install") && installListener != null) {
            snackbar.setAction("Install", installListener);
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
        int installColor = getResources().getColor(R.color.install_color);
        snackbar.setActionTextColor(installColor);
        snackbar.show();
    }


    public final void showDisclaimerDialog() {
        // Not cancelable, so back and outside taps do nothing and only OK closes it; title and
        // message come from two different string resources.
        new AlertDialog.Builder(this).setTitle(getString(R.string.disclaimer)).setCancelable(false).setMessage(getString(R.string.Disclaimer)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Initialized with the instance, before onCreate runs, so checkForAppUpdate always registers a
     * non-null listener. DOWNLOADED shows the snackbar, INSTALLED unregisters from the current
     * manager, and every other status is only logged.
     */
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // The update has been downloaded
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showInstallSnackbar();
            // The update has been installed
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } else {
                Log.e("error", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back never closes this activity here; it logs an
        // analytics event and opens RecomendedAppsDialog on top.
        Bundle bundle = new Bundle();
        bundle.putString("onBackPressed", "onBackPressed");
        firebaseAnalytics.logEvent("onBackPressed", bundle);
        final Intent i = new Intent(this, RecomendedAppsDialog.class);
        startActivity(i);
    }

    /**
     * Formats the current moment with sdf, which drops the time; this is the value
     * loadRecommendedApps stores as the fetch date and the value isDateExpired compares against.
     */
    public final String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        return sdf.format(c.getTime());
    }

    public final void loadRecommendedApps() {

        // Offline, nothing happens: the cache was already judged missing or expired, so no
        // recommended apps are shown and the progress bar is left as it was.
        boolean isNetworkActive = FCMActivity.isNetworkAvailable(this);
        if (isNetworkActive) {

            progressBar.setVisibility(View.VISIBLE);

            // POSTs the app_code and android_id body fields to the recommended endpoint built by
            // DeviceRegistration, at medium priority.
            String url = DeviceRegistration.buildApiUrl("/recommended");
            ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder(url);
            String appCode = "YOUR_APP_CODE";
            request.addBodyParameter("app_code", appCode);
            request.addBodyParameter("android_id", "1234");
            request.setPriority(Priority.MEDIUM);
            ANRequest networkRequest = new ANRequest(request);
            networkRequest.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    // The raw response and today's date are saved before parsing, so a later
                    // creation on the same day reads this JSON from AdLog instead of the network.
                    AdLog.putString("rec_data", response.toString());
                    AdLog.putString("recommanded_date", getCurrentDate());
                    parseRecommendedApps(response);
                }

                @Override
                public void onError(ANError e) {
                    // Clearing the date makes the next onCreate see an empty date and fetch again,
                    // even though older rec_data may still be stored.
                    AdLog.putString("recommanded_date", "");
                    Log.e("Error", "" + e);
                    progressBar.setVisibility(View.GONE);
                }
            });

        }
    }


    public void showRateDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow();

        TextView txtdontExit = (TextView) dialog.findViewById(R.id.txtNoExit);

        RatingBar rate = (RatingBar) dialog.findViewById(R.id.rate);
        // Fires on any rating change, whatever the number of stars and whatever fromUser says: it
        // logs an event, stores check_rate_done as false with a synchronous commit, clears rated,
        // opens the app's Play Store page and closes the dialog.
        rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                Bundle bundle = new Bundle();
                bundle.putString("rate", "rate");
                firebaseAnalytics.logEvent("rate", bundle);
                SharedPreferences.Editor editor = getSharedPreferences("GCM", MODE_PRIVATE).edit();
                editor.putBoolean("check_rate_done", false);
                editor.commit();
                rated = false;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                dialog.dismiss();
            }
        });

        // This text only dismisses the dialog; no preference is written.
        txtdontExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @SuppressLint("StaticFieldLeak")
    public void fetchFirebaseToken() {

        // Offline, only a toast is shown; the stored api_key stays empty, so the next onCreate
        // calls this again.
        boolean isNetworkActive = FCMActivity.isNetworkAvailable(getApplicationContext());
        if (isNetworkActive) {
            // The task's doInBackground only registers the Firebase listener and returns, so the
            // token arrives later through DeviceTokenListener rather than through this call.
            new FetchTokenTask(this).execute();
        } else {
            Toast.makeText(getBaseContext(), "No Internet Available", Toast.LENGTH_SHORT).show();
        }

    }


    public final void parseRecommendedApps(JSONObject jObject) {

        try {
            // App_Version is read first, so a response without it throws the outer JSONException:
            // the date is cleared, no item is parsed and the lists are left as they were.
            AdLog.putString("app_version", jObject.getString("App_Version"));
            progressBar.setVisibility(View.GONE);
            try {

                // Each item needs all six string keys; the first item missing one throws, which
                // ends the loop, but items before it stay in the list and are still shown. A
                // missing RecomendedApps array adds no items, so both cards end up hidden.
                JSONArray jArray = jObject.getJSONArray("RecomendedApps");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObjectfinal = jArray.getJSONObject(i);

                    RecommendedApp homepagemodel = new RecommendedApp();
                    homepagemodel.name = jObjectfinal.getString("name");
                    homepagemodel.icon = jObjectfinal.getString("icon");
                    homepagemodel.icon2 = jObjectfinal.getString("icon2");
                    homepagemodel.icon3 = jObjectfinal.getString("icon3");
                    homepagemodel.link = jObjectfinal.getString("link");
                    homepagemodel.type = jObjectfinal.getString("type");
                    // Items are appended to the field list, which is not cleared here, so each
                    // call adds to whatever earlier calls stored.
                    recommenedAppsArrayList.add(homepagemodel);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<RecommendedApp> mArrayList = new ArrayList<>();
            ArrayList<RecommendedApp> mArrayList2 = new ArrayList<>();

            // Only type "1" and type "3" are kept, and other types are dropped. Example: types 1,
            // 3, 1, 2 give two new-update items and one trading item, and the type 2 item is not
            // shown.
            for (int i = 0; i < recommenedAppsArrayList.size(); i++) {

                if (recommenedAppsArrayList.get(i).type.equals("1")) {

                    mArrayList.add(recommenedAppsArrayList.get(i));

                } else if (recommenedAppsArrayList.get(i).type.equals("3")) {
                    mArrayList2.add(recommenedAppsArrayList.get(i));
                }

            }

            // An empty group hides its card; a non-empty one shows it with a fresh adapter taking
            // its own pair of arguments (2 and "1" here, 4 and "2" for trading).
            if (mArrayList.isEmpty()) {
                newUpdateCard.setVisibility(View.GONE);


            } else {
                newUpdateCard.setVisibility(View.VISIBLE);
                newUpdateAdapter = new RecommendedAppsAdapter(FirstActivity.this, mArrayList, 2, "1");
                newUpdateRecycler.setAdapter(newUpdateAdapter);
            }

            if (mArrayList2.isEmpty()) {
                tradingCard.setVisibility(View.GONE);
            } else {

                tradingCard.setVisibility(View.VISIBLE);
                tradingAdapter = new RecommendedAppsAdapter(FirstActivity.this, mArrayList2, 4, "2");
                tradingRecycler.setAdapter(tradingAdapter);
            }

            String oldVersion = AdLog.getString("app_version", "2.1");
            if (!oldVersion.isEmpty()) {
                Double.parseDouble(AdLog.getString("app_version", "2.1"));
                Double.parseDouble("2.1");
            }
        } catch (NumberFormatException e) {
            // A version that is not a plain number only skips this comparison; the apps stay shown.
            e.printStackTrace();
        } catch (JSONException e) {
            // Clearing the date forces a network fetch on the next creation in place of cached
            // JSON that lacks App_Version.
            AdLog.putString("recommanded_date", "");
            e.printStackTrace();
        }
    }

    /**
     * True only when the stored date is strictly before today, so a value from today returns
     * false. An unparseable stored date (say, one saved under another locale's month names) counts
     * as expired, so the cache is fetched again.
     */
    public final boolean isDateExpired(String current_date) {

        Date strDate = null;
        Date strCurrentDate = null;

        try {
            // Both values pass through the same sdf, so each parses to midnight of its day; a
            // value saved earlier today equals today's parse, and compareTo returns 0.
            strDate = sdf.parse(current_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        try {
            strCurrentDate = sdf.parse(getCurrentDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // If today's date failed to parse, strCurrentDate is null and compareTo throws; the
            // catch below turns that into false, which keeps the cache.
            if (strDate.compareTo(strCurrentDate) < 0) {
                System.out.println("strCurrentDate is Greater than strDate");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
