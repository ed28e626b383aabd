/*
 * Shows one web page in a WebView, with a progress bar that follows page loads, and writes the
 * current lifecycle state into a shared preference. onCreate sets up the WebView with two inner
 * clients: the chrome client feeds load progress into the bar, and the view client shows the bar
 * when a page starts or a link is followed and hides it when the page finishes. The up arrow
 * finishes the screen directly. The checkAdKey preference holds "1" after create and resume, "0"
 * after pause and "2" on destroy.
 */
package com.galridor.marathi.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galridor.marathi.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.handlers.CardPreferences;
import app.util.BundleBuilder;

public class PrivacyPolicyActivity extends AppCompatActivity {
    String url;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Created in onCreate; onPause, onResume and onDestroy all write through it, so they depend on
     * onCreate having run first.
     */
    CardPreferences tracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        // The event is logged on every Back press, including presses that only step back a page
        // inside the WebView.
        Bundle b = BundleBuilder.bundleOf("onBackPressed", "onBackPressed");
        mFirebaseAnalytics.logEvent("PrivacypolicyActivity", b);
        // Back steps through the WebView's page history first. It leaves only when there is
        // no page left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // The navigation and status bar colours are applied only on API 21 and later.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Privacy Policy");
        tracker = new CardPreferences(this);
        // Marks the screen as shown as soon as it is created; onResume writes the same "1" again
        // right after.
        tracker.saveString(tracker.checkAdKey, "1");
        url = "https://policy.example/privacy";
        webView = (WebView) findViewById(R.id.webView_privacy);
        // Both clients use progressBar, which is assigned further down. The page load only starts
        // at the end of onCreate, after that assignment.
        webView.setWebViewClient(new PolicyWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // A scale of 1 combined with the wide viewport makes the page open at the smallest zoom,
        // so the whole page width fits the screen.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        progressBar = (ProgressBar) findViewById(R.id.prgBar_privacy);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // "2" marks the screen as destroyed and is written before super.onDestroy runs.
        tracker.saveString(tracker.checkAdKey, "2");
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity at once, without walking the WebView history the way
        // Back does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and goes straight to the bar. The bar stays visible
            // until onPageFinished hides it.
            progressBar.setProgress(newProgress);
        }
    }

    class PolicyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden first and then set to 100. onPageStarted resets it to 0 before it
            // is shown again.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps each link the WebView asks about
            // inside this WebView.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // "0" marks the screen as paused, and onResume sets it back to "1".
        tracker.saveString(tracker.checkAdKey, "0");
    }

    @Override
    public void onResume() {
        super.onResume();

        tracker.saveString(tracker.checkAdKey, "1");
    }


}
