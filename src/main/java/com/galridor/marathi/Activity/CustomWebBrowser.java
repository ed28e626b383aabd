/*
 * Runs an in-app WebView browser that opens the page URL saved in CardPreferences and shows load
 * progress and the address in the toolbar. It serves the floating menu's back, forward, refresh,
 * text zoom, share and screenshot actions, and logs most of them to Firebase Analytics. Page
 * downloads and screenshots both need storage permission from Android M on. A download's details
 * wait in the pending fields so onRequestPermissionsResult can resume it under request code 2,
 * while REQUEST_WRITE_STORAGE resumes the screenshot. Leaving through close, goBack on the first
 * page, or the back key shows a ready Unity Ads video, and otherwise finishes at once;
 * unityAdsHelper exists only after onCreate has called initUnityAds.
 */
package com.galridor.marathi.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ads.BannerAdHelper;
import app.ads.UnityAdsHelper;
import app.handlers.CardPreferences;
import app.handlers.WebBrowserTouchListener;
import app.util.BundleBuilder;

import com.galridor.marathi.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;

public class CustomWebBrowser extends AppCompatActivity {
    public FloatingActionsMenu fabMenu;
    /**
     * Download details kept by the download listener while a storage grant is asked for; they are
     * read back only when the result arrives under request code 2.
     */
    public String pendingUrl, pendingUserAgent, pendingContentDisposition, pendingMimeType;
    public TextView searchEditText;
    public WebView webView;
    public ProgressBar progressBar;
    public CardPreferences cardPreferences;
    /**
     * Saved page URL, or "" when none is stored; onPageStarted compares each started URL against
     * it.
     */
    public String homeUrl;
    public String currentUrl;
    /**
     * Zoom is checked before it steps by 10, so from 100 it rises to 170 (160 still passes the
     * check) and falls to 40. textZoom is static, so the level is shared by all instances and kept
     * for the life of the process.
     */
    public int maxZoom = 160;
    public int minZoom = 50;
    public static int textZoom = 100;

    /**
     * The view that captureView draws for a screenshot.
     */
    public RelativeLayout fullImageLayout;
    public UnityAdsHelper unityAdsHelper;
    public FirebaseAnalytics firebaseAnalytics;
    public LinearLayout hscrollContainer;
    public BannerAdHelper bannerAdHelper;
    /**
     * Asks before saving a file the page offered. The file name is guessed from the URL, the
     * Content-Disposition and the MIME type; Yes hands a request to the system DownloadManager,
     * Cancel only closes the dialog, and each logs an event.
     */
    public void showDownloadDialog(String url, String userAgent, String contentDisposition, String mimetype) {
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //setting the title of the dialog
        builder.setTitle("Download") //Set the text to the alert title
                //Setting the body of the message
                .setMessage("Do you want to save " + filename);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Bundle paramsf = BundleBuilder.bundleOf("setPositiveButton", "setPositiveButton");
                        firebaseAnalytics.logEvent("setPositiveButton", paramsf);
                        DownloadManager.Request request;
                        try {
                            request = new DownloadManager.Request(Uri.parse(url));
                        } catch (IllegalArgumentException e) {
                            // DownloadManager takes only http and https links, not blob: or data:.
                            Toast.makeText(getApplicationContext(), "This link can't be downloaded", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The WebView's cookies and user agent go along so the server sees the
                        // same session as the page; the file lands in the public Downloads folder,
                        // and a notification shows when it completes.
                        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
                        request.addRequestHeader("User-Agent", userAgent);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        // enqueue returns at once; the system service does the download outside
                        // this activity's life.
                        dm.enqueue(request);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Bundle paramsfs = BundleBuilder.bundleOf("setNegativeButton", "setNegativeButton");
                        firebaseAnalytics.logEvent("setNegativeButton", paramsfs);
                        dialog.cancel();
                        break;
                }
            }
        };

        // the confirmation button, here marked as yes
        builder.setPositiveButton("Yes", dialogClickListener)
                //the cancel button, here marked as no
                .setNegativeButton("Cancel", dialogClickListener).show();
    }
    /**
     * Close button: shows a ready Unity video instead of finishing, and otherwise finishes now.
     */
    public void close(View view){
        Bundle params = BundleBuilder.bundleOf("close", "close");
        firebaseAnalytics.logEvent("close", params);
        if (unityAdsHelper.isVideoReady()) {
            unityAdsHelper.showVideo(this);
        } else {
            finish();
        }
    }
    /**
     * Steps back in the page history; on the first page it leaves the same way close does.
     */
    public void goBack(View view) {
        Bundle params = BundleBuilder.bundleOf("goBack", "goBack");
        firebaseAnalytics.logEvent("goBack", params);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (unityAdsHelper.isVideoReady()) {
                unityAdsHelper.showVideo(this);
            } else {
                finish();
            }
        }

    }
    public void goForward(View view) {
        Bundle params = BundleBuilder.bundleOf("goForward", "goForward");
        firebaseAnalytics.logEvent("goForward", params);
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }
    /**
     * From Android M storage needs a runtime grant. Its result, under REQUEST_WRITE_STORAGE, takes
     * the screenshot once the grant arrives.
     */
    public void goScreenShort(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveScreenshot();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        } else {
            saveScreenshot();
        }
    }
    public void refresh(View view) {
        webView.reload();
    }
    /**
     * Shares plain text made of the share_text string and a Play Store link built from this app's
     * package name, through a chooser.
     */
    public void goShare(View view){
        Bundle params = BundleBuilder.bundleOf("mShareApp", "mShareApp");
        firebaseAnalytics.logEvent("mShareApp", params);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        intent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        String sAux =  getString(R.string.share_text)+" \n";
        sAux = sAux + "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();

        intent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(intent, "Share link!"));
    }
    /**
     * Adds 10 to the shared text zoom while it is at most maxZoom; above that, only a toast shows.
     */
    public void goZoomIn(View view) {
        Bundle params = BundleBuilder.bundleOf("goZoomIn", "goZoomIn");
        firebaseAnalytics.logEvent("goZoomIn", params);
        if(maxZoom>=textZoom){
            textZoom = textZoom+10;
            applyTextZoom();
        } else {
            Toast.makeText(CustomWebBrowser.this,getString(R.string.maximum), Toast.LENGTH_SHORT).show();
        }
    }

    public void goZoomOut(View view) {
        Bundle params = BundleBuilder.bundleOf("goZoomOut", "goZoomOut");
        firebaseAnalytics.logEvent("goZoomOut", params);
        if(minZoom<=textZoom){
            textZoom = textZoom-10;
            applyTextZoom();
        } else {
            Toast.makeText(CustomWebBrowser.this,getString(R.string.minimum), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pushes textZoom into the WebView and toasts the level, e.g. "110%".
     */
    public void applyTextZoom() {
        webView.getSettings().setTextZoom(textZoom);
        Toast.makeText(CustomWebBrowser.this,textZoom+"%", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as goBack, without the analytics event.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (unityAdsHelper.isVideoReady()) {
                unityAdsHelper.showVideo(this);
            } else {
                finish();
            }
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = CustomWebBrowser.this.getWindow();
        // From Android M the bars turn white, with the light flag set so their icons draw dark;
        // the light navigation bar flag needs Android O, hence the nested check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CustomWebBrowser.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(ContextCompat.getColor(CustomWebBrowser.this,R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setNavigationBarColor(ContextCompat.getColor(CustomWebBrowser.this,R.color.white));
        }

        setContentView(R.layout.browser_activity);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        cardPreferences = new CardPreferences(CustomWebBrowser.this);
        // With no saved URL, homeUrl is "", and loadUrl below receives it as is.
        homeUrl = cardPreferences.prefs.getString(cardPreferences.urlKey,"");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchEditText = (TextView) findViewById(R.id.search_load_edit_text);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        FloatingActionButton actionRefresh = (FloatingActionButton)findViewById(R.id.menu_item_refresh);
        FloatingActionButton actionClose = (FloatingActionButton)findViewById(R.id.menu_item_cancel);
        FloatingActionButton actionPlus = (FloatingActionButton)findViewById(R.id.menu_item_plus);
        FloatingActionButton actionMinus = (FloatingActionButton)findViewById(R.id.menu_item_minus);

        FloatingActionButton actionShare = (FloatingActionButton)findViewById(R.id.menu_item_share);
        FloatingActionButton actionScreenShort = (FloatingActionButton)findViewById(R.id.menu_item_screenshot);

        fabMenu = (FloatingActionsMenu) findViewById(R.id.menu);
        fullImageLayout = findViewById(R.id.rlout_full_img);

        // The static textZoom is applied here so a level chosen earlier carries over to a new
        // instance.
        final WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setTextZoom(textZoom);

        webView.setOnTouchListener(new WebBrowserTouchListener(CustomWebBrowser.this));
        // load the initial URL
        webView.loadUrl(homeUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
                // The bar hides at 100, and onPageStarted shows it again for the next load.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });

            // keep links inside app
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url){

                currentUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                // Every page except the saved one shows its own URL in the toolbar.
                if(!url.equals(homeUrl)){
                    searchEditText.setText(url);
                } else {
                    // On the saved page the toolbar text shows the title saved in CardPreferences.
                    searchEditText.setText(cardPreferences.prefs.getString(cardPreferences.titleKey,""));
                }
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Store download info
                pendingUrl = url;
                pendingUserAgent = userAgent;
                pendingContentDisposition = contentDisposition;
                pendingMimeType = mimetype;

                // Before Android M the permission comes with the install, so the dialog opens at
                // once; otherwise request code 2 routes the grant back to the pending download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showDownloadDialog(url, userAgent, contentDisposition, mimetype);
                    } else {
                        ActivityCompat.requestPermissions(CustomWebBrowser.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    showDownloadDialog(url, userAgent, contentDisposition, mimetype);
                }
            }
        });

        // The banner goes into hscrollContainer, and the Unity setup runs last.
        hscrollContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
        bannerAdHelper = new BannerAdHelper();
        bannerAdHelper.loadBanner(this, hscrollContainer);
        initUnityAds();

    }
    /**
     * The request code of the screenshot's storage permission, asked for in goScreenShort.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // An empty grantResults, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                    saveScreenshot();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            // storage permission asked for a pending download
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                    // The dialog is rebuilt from the pending fields, because the listener's
                    // arguments are gone by now.
                    showDownloadDialog(pendingUrl, pendingUserAgent, pendingContentDisposition, pendingMimeType);
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The callback type UnityAdsHelper's listener expects: a finished video closes this screen, an
     * ad error changes nothing. Readiness and display are left to each instance.
     */
    public abstract class UnityAdCallback implements UnityAdsHelper.AdStateCallback {
        /**
         * Calls finish on the enclosing activity.
         */
        public void finishActivity() {
            finish();
        }

        public void onAdError() {
        }
    }

    /** Sets up Unity Ads; close and back show a video when one is ready. */
    public void initUnityAds() {
        unityAdsHelper = new UnityAdsHelper();
        // The callback's ready and shown hooks are empty.
        unityAdsHelper.callback = new UnityAdCallback() {
            @Override
            public void onAdReady() {
                // Ad loaded; nothing else needed here
            }

            @Override
            public void onAdShown() {
            }
        };
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", unityAdsHelper.new UnityAdsListener(), unityAdsHelper.adShown);
    }

    /** Save a screenshot of the page layout to /AllNews/ on external storage and open it */
    public final void saveScreenshot() {
        // The floating menu is collapsed before the capture.
        if (fabMenu.isExpanded()) fabMenu.collapse();
        java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory() + "/AllNews/");
        // mkdir makes only this one folder; if it fails, opening the file below fails, and the
        // method toasts and returns.
        if (!dir.exists()) dir.mkdir();
        try {
            Bitmap bitmap = captureView(fullImageLayout);
            java.util.Date now = new java.util.Date();
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The name carries the time to the second, so two shots taken in the same second write
            // the same file.
            String mPath = Environment.getExternalStorageDirectory() + "/AllNews/" + sdf.format(now) + ".jpeg";
            java.io.FileOutputStream outputStream = null;
            try {
                outputStream = new java.io.FileOutputStream(mPath);
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Screenshot not saved", Toast.LENGTH_LONG).show();
                return;
            }
            // Writes a JPEG at quality 100, then closes the stream; a failure to close is only
            // printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            try {
                outputStream.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            java.io.File file = new java.io.File(mPath);
            android.content.Intent scanFileIntent = new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(android.net.Uri.fromFile(file));
            // The media scanner broadcast lets the gallery list the new file right away.
            sendBroadcast(scanFileIntent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A file: URI can't leave the app from Android 7; the FileProvider grants a content: URI.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file),"image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /** Capture a view to a bitmap for screenshot */
    public Bitmap captureView(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out: a width
        // or height of 0 makes createBitmap throw. The BitmapDrawable hands back the same bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable.getBitmap();
    }
}
