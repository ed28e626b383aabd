/*
 * Exercises CustomWebBrowser under Robolectric, using the WebView's shadow for page loads, client
 * callbacks, history and the download listener, and performClick for menu and nav buttons. setUp
 * seeds the "AadharCard" preferences that the browser opens on and resets static state
 * (FileProvider roots, UnityAds, text zoom) that would otherwise leak between tests in one
 * process. The helpers open a fully set up browser, click buttons, fire a PDF download, and check
 * a saved screenshot together with the intent that opens it. Permission tests call
 * onRequestPermissionsResult directly with code 1 for the screenshot and code 2 for the download.
 */
package com.galridor.marathi.Activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.appnext.banners.BannerView;
import com.galridor.marathi.R;
import com.unity3d.ads.UnityAds;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The browser opened on the url and title a news card or e-paper saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebBrowserTest {
    private static final String URL = "https://epaper.example/lokmat";
    /**
     * Its last path segment, paper.pdf, is the file name the download dialog and destination are
     * checked for.
     */
    private static final String FILE = "https://files.example/paper.pdf";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots per process, while each test has a new external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the cached roots makes getUriForFile rebuild them against this test's storage
        // folder, so the uri in assertShotOpened matches the saved file.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Clears ad state such as setNoFill(true) left by an earlier test, so the video ad is
        // ready again by default.
        UnityAds.reset();
        // The zoom is static; resetting it to 100 makes the steps predictable, e.g. one plus click
        // gives 110.
        CustomWebBrowser.textZoom = 100;
        // commit writes synchronously, so the url and title are stored before the activity reads
        // them at creation.
        app.getSharedPreferences("AadharCard", 0).edit().putString("url", URL).putString("title", "Lokmat").commit();
    }

    private CustomWebBrowser open() {
        // setup() runs through resume, so the saved page has already been loaded when this
        // returns.
        return Robolectric.buildActivity(CustomWebBrowser.class).setup().get();
    }

    private static void click(CustomWebBrowser b, int id) {
        b.findViewById(id).performClick();
    }

    /**
     * The tests use child 0 as Back and child 1 as Forward.
     */
    private static void clickNav(CustomWebBrowser b, int index) {
        ((ViewGroup) b.findViewById(R.id.nav_buttons)).getChildAt(index).performClick();
    }

    private static void download(CustomWebBrowser b) {
        // A null content disposition leaves the url as the only source of the name; "TestAgent" is
        // what the request's User-Agent header is checked against.
        shadowOf(b.webView).getDownloadListener().onDownloadStart(FILE, "TestAgent", null, "application/pdf", 10);
    }

    private File[] shots() {
        // listFiles returns null when the folder was never created, which the permission test uses
        // to prove that nothing was saved.
        return new File(Environment.getExternalStorageDirectory(), "AllNews").listFiles();
    }

    /**
     * Checks that exactly one JPEG exists, that it has the full layout's size, and that it was
     * opened by an ACTION_VIEW intent carrying a content uri from the "<package>.provider"
     * authority with read permission granted.
     */
    private void assertShotOpened(CustomWebBrowser b) throws Exception {
        File[] shots = shots();
        assertEquals(1, shots.length);
        BufferedImage jpeg = ImageIO.read(shots[0]);
        assertEquals(b.fullImageLayout.getWidth(), jpeg.getWidth());
        assertEquals(b.fullImageLayout.getHeight(), jpeg.getHeight());
        Intent view = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", shots[0]), view.getData());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Saved page and title, progress, zoom, refresh, share, history, touch collapses the menu, banner. */
    @Test
    public void browserShowsSavedPageAndMenuWorks() {
        CustomWebBrowser b = open();
        ShadowWebView web = shadowOf(b.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        // The saved title, not the url, shows in the search box once a page starts.
        web.getWebViewClient().onPageStarted(b.webView, URL, null);
        assertEquals("Lokmat", b.searchEditText.getText().toString());
        web.getWebChromeClient().onProgressChanged(b.webView, 40);
        assertEquals(40, b.progressBar.getProgress());
        // Progress 100 hides the bar.
        web.getWebChromeClient().onProgressChanged(b.webView, 100);
        assertEquals(View.GONE, b.progressBar.getVisibility());
        // Each click moves the zoom by 10: 100, then 110 with a toast, then 100 and 90 after two
        // minus clicks.
        click(b, R.id.menu_item_plus);
        assertEquals(110, b.webView.getSettings().getTextZoom());
        assertEquals("110%", ShadowToast.getTextOfLatestToast());
        click(b, R.id.menu_item_minus);
        click(b, R.id.menu_item_minus);
        assertEquals(90, b.webView.getSettings().getTextZoom());
        click(b, R.id.menu_item_refresh);
        assertEquals(1, web.getReloadInvocations());
        click(b, R.id.menu_item_share);
        // Sharing goes through a chooser; the share intent itself is inside EXTRA_INTENT, and its
        // text ends with the store link.
        Intent share = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + b.getPackageName()));
        // With two history entries, Back steps to the first, which makes Forward possible; one
        // Forward then leaves no forward entry.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(FILE);
        clickNav(b, 0);
        assertTrue(b.webView.canGoForward());
        clickNav(b, 1);
        assertEquals(1, web.getGoForwardInvocations());
        assertFalse(b.webView.canGoForward());
        b.fabMenu.expand();
        // A touch down on the page collapses an expanded floating menu.
        b.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(b.fabMenu.isExpanded());
        // The banner ad is placed first in the horizontal container.
        assertTrue(b.hscrollContainer.getChildAt(0) instanceof BannerView);
    }

    /** Zoom goes up to 170 and down to 40, then only the bound's toast shows. */
    @Test
    public void zoomStopsAtBoundsWithToast() {
        CustomWebBrowser b = open();
        // From 100, seven clicks reach 170 and the eighth only shows the maximum toast.
        for (int i = 0; i < 8; i++) click(b, R.id.menu_item_plus);
        assertEquals(170, b.webView.getSettings().getTextZoom());
        assertEquals(app.getString(R.string.maximum), ShadowToast.getTextOfLatestToast());
        // From 170, thirteen clicks reach 40 (170 minus 130) and the fourteenth only shows the
        // minimum toast.
        for (int i = 0; i < 14; i++) click(b, R.id.menu_item_minus);
        assertEquals(40, b.webView.getSettings().getTextZoom());
        assertEquals(app.getString(R.string.minimum), ShadowToast.getTextOfLatestToast());
    }

    /** Close shows the ready video ad and finishes after it; back without an ad finishes at once. */
    @Test
    public void closeShowsVideoAdThenFinishes() {
        CustomWebBrowser b = open();
        assertTrue(b.unityAdsHelper.isVideoReady());
        click(b, R.id.menu_item_cancel);
        // With a ready video the close waits for the ad; the activity finishes only once the
        // looper runs the ad's completion.
        assertFalse(b.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(b.isFinishing());
        // No fill means the next browser has no ad ready, so back finishes it at once.
        UnityAds.setNoFill(true);
        CustomWebBrowser c = open();
        c.onBackPressed();
        assertTrue(c.isFinishing());
    }

    /** The Back button walks history first and leaves only without it. */
    @Test
    public void goBackWalksHistoryBeforeLeaving() {
        // Without an ad, leaving finishes the activity right away and needs no looper idling.
        UnityAds.setNoFill(true);
        CustomWebBrowser b = open();
        // Overrides the shadow's history, so the same button is seen once with a back step and
        // once without.
        shadowOf(b.webView).setCanGoBack(true);
        clickNav(b, 0);
        assertEquals(1, shadowOf(b.webView).getGoBackInvocations());
        assertFalse(b.isFinishing());
        shadowOf(b.webView).setCanGoBack(false);
        clickNav(b, 0);
        assertTrue(b.isFinishing());
    }

    /** With the permission the page layout is saved as a JPEG in AllNews/ and opened. */
    @Test
    public void screenshotSavedAndOpened() throws Exception {
        // Granted before opening, so the screenshot is taken at once without a permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        CustomWebBrowser b = open();
        click(b, R.id.menu_item_screenshot);
        assertShotOpened(b);
    }

    /** The Download dialog names the file; Yes enqueues it with cookie and user agent; Cancel closes; a blob: link only toasts. */
    @Test
    public void downloadDialogEnqueuesWithCookieAndUserAgent() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        CustomWebBrowser b = open();
        // Stored for the file's url, so the browser can copy it into the request's Cookie header.
        CookieManager.getInstance().setCookie(FILE, "s=1");
        download(b);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save paper.pdf", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request r = shadowOf(dm).getRequest(0);
        List<Pair<String, String>> headers = shadowOf(r).getRequestHeaders();
        assertTrue(headers.contains(Pair.create("Cookie", "s=1")));
        assertTrue(headers.contains(Pair.create("User-Agent", "TestAgent")));
        // The file is saved under the public Downloads folder with the name taken from the url.
        assertTrue(shadowOf(r).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/paper.pdf"));
        download(b);
        AlertDialog e = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the request count at 1.
        e.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(e.isShowing());
        assertEquals(1, shadowOf(dm).getRequestCount());
        // A blob: url still asks, but Yes only shows the toast and nothing is enqueued.
        shadowOf(b.webView).getDownloadListener().onDownloadStart("blob:https://files.example/1", "TestAgent", null, "application/pdf", 10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("This link can't be downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    /** Without the permission they ask with codes 1 and 2; denied: toast; granted: screenshot, dialog. */
    @Test
    public void permissionResultsForScreenshotAndDownload() throws Exception {
        String[] perms = {WRITE_EXTERNAL_STORAGE};
        CustomWebBrowser b = open();
        click(b, R.id.menu_item_screenshot);
        assertEquals(1, shadowOf(b).getLastRequestedPermission().requestCode);
        // Discards any intent queued so far, so the one checked in assertShotOpened is the intent
        // from the granted result.
        shadowOf(b).getNextStartedActivity();
        // The results -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED.
        b.onRequestPermissionsResult(1, perms, new int[]{-1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shots());
        b.onRequestPermissionsResult(1, perms, new int[]{0});
        assertShotOpened(b);
        CustomWebBrowser c = open();
        download(c);
        assertEquals(2, shadowOf(c).getLastRequestedPermission().requestCode);
        // Clears the earlier toast, so the next check sees only the download's denial.
        ShadowToast.reset();
        c.onRequestPermissionsResult(2, perms, new int[]{-1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // Denial opens no dialog; only a later grant shows the download dialog.
        assertNull(ShadowDialog.getLatestDialog());
        c.onRequestPermissionsResult(2, perms, new int[]{0});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
