/*
 * Shows a full-screen splash layout for a fixed delay, then logs an analytics event, starts
 * Privacypolicy_Action and finishes itself so that Back does not return here. The delayed task
 * runs on a Handler held by the activity, and onDestroy clears that Handler's queue so the task
 * cannot fire after the screen is gone.
 */
package com.galridor.marathi.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galridor.marathi.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdLog;
import app.util.BundleBuilder;

public class SplashActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * With no Looper argument, the Handler binds to the looper of the thread that creates the
     * activity.
     */
    private final Handler handler = new Handler();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars through the decor view; the window flag set below
        // hides the status bar again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AdLog.getString("Mediation", "0");
        if (Build.VERSION.SDK_INT >= 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The delay of 3000 ms is the whole splash duration. Leaving the screen earlier cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The analytics event is logged only when the full delay has passed, not when the
                // splash is left early.
                Bundle b = BundleBuilder.bundleOf("Handler", "Handler");
                mFirebaseAnalytics.logEvent("SplashScreen", b);
                Intent i = new Intent(SplashActivity.this, Privacypolicy_Action.class);
                startActivity(i);
                finish();
            }
        }, 3000);

    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this Handler, including the
        // splash task.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
