/*
 * Drives FirstActivity under Robolectric against TestDevice's server, reading the "GCM"
 * preferences where the activity keeps its open counters COUNT and COUNT2 and the check_rate_done
 * flag. click performs a click and returns the started activity's class name, or null when nothing
 * started, so tests can tell a screen opening from a dialog or toast. Tests cover the first-run
 * database copy, the counters and the rate dialog shown on the 10th open, offline toasts, the
 * disclaimer, and the rate and share intents.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RatingBar;

import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * The package name is appended to this prefix to give the store page link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    private FirstActivity home;
    private SharedPreferences gcm;

    @Before
    public void setUp() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(app);
        gcm = app.getSharedPreferences("GCM", 0);
    }

    private FirstActivity start() {
        home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        return home;
    }

    private String click(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each click sees only what that click
        // started.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The first run copies the database asset; the native ad turns its container white and hides the header. */
    @Test
    public void firstRunCopiesDatabaseAndShowsNativeAd() throws Exception {
        File db = new File(app.getApplicationInfo().dataDir, "databases/gujdatabase.db");
        // The file must be absent beforehand, so its existence afterwards proves this launch
        // copied it.
        assertFalse(db.exists());
        start();
        // The copied length must equal the asset's size, so a truncated copy would fail.
        assertEquals(app.getAssets().open("gujdatabase.db").available(), db.length());
        assertEquals(View.GONE, home.headerImage.getVisibility());
        // Once the native ad loads, its container gets a white background and holds exactly one
        // child.
        assertEquals(app.getColor(R.color.white), ((ColorDrawable) home.scrollContainer2.getBackground()).getColor());
        assertEquals(1, home.scrollContainer2.getChildCount());
    }

    /** A copy that fails (here the asset can't be opened) leaves no file, so the next launch copies again. */
    @Test
    public void failedCopyLeavesNoDatabaseFile() {
        // Opening the asset fails here, and the copy must not leave a partial file that a later
        // launch would take as finished.
        Robolectric.buildActivity(NoAssetHome.class).setup();
        assertFalse(new File(app.getApplicationInfo().dataDir, "databases/gujdatabase.db").exists());
    }

    /**
     * Public and static so Robolectric can build it as an activity; its empty AssetManager holds
     * no database asset.
     */
    public static class NoAssetHome extends FirstActivity {
        @Override
        public AssetManager getAssets() {
            return new AssetManager();
        }
    }

    /** Each button opens its screen and counts the open in COUNT and COUNT2. */
    @Test
    public void webListAndEPaperButtonsOpenTheirScreens() {
        start();
        // Both buttons count in COUNT and COUNT2: after the web list and the e-paper buttons, each
        // counter reads 2.
        assertEquals(WebListActivity.class.getName(), click(R.id.img_web));
        assertEquals(1, gcm.getInt("COUNT", 0));
        assertEquals(EPaperActivity.class.getName(), click(R.id.img_e_paper));
        assertEquals(2, gcm.getInt("COUNT", 0));
        assertEquals(2, gcm.getInt("COUNT2", 0));
    }

    /** The 10th open shows the rate dialog; "not now" closes it; a rating saves the flag and opens the store. */
    @Test
    public void tenthOpenShowsRateDialog() {
        start();
        // With the counter at 9, this open is the 10th, so the rate dialog shows instead of the
        // screen and the counter goes back to 0.
        gcm.edit().putInt("COUNT2", 9).commit();
        assertNull(click(R.id.img_e_paper));
        assertEquals(0, gcm.getInt("COUNT2", -1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtNoExit).performClick();
        assertFalse(dialog.isShowing());

        gcm.edit().putInt("COUNT2", 9).commit();
        assertNull(click(R.id.img_web));
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate)).setRating(4);
        // The default is true, so reading false proves that the rating wrote the flag.
        assertFalse(gcm.getBoolean("check_rate_done", true));
        assertEquals(STORE + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    /** Once rated, the 10th open opens the screen. */
    @Test
    public void tenthOpenAfterRatingOpensScreen() {
        // A false check_rate_done means already rated, so the 10th open starts the screen and the
        // counter stays at 10.
        gcm.edit().putBoolean("check_rate_done", false).putInt("COUNT2", 9).commit();
        start();
        assertEquals(WebListActivity.class.getName(), click(R.id.img_web));
        assertEquals(10, gcm.getInt("COUNT2", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Offline, the e-paper and privacy policy buttons only toast. */
    @Test
    public void offlineButtonsToast() {
        // With no active network the activity treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertNull(click(R.id.img_e_paper));
        assertEquals(app.getString(R.string.internet), ShadowToast.getTextOfLatestToast());
        // An open refused while offline does not count.
        assertEquals(0, gcm.getInt("COUNT2", 0));
        assertNull(click(R.id.text_privacy_policy));
        // The privacy policy button shows its own literal message rather than R.string.internet.
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
    }

    /** The disclaimer text opens the disclaimer dialog. */
    @Test
    public void disclaimerOpensDialog() {
        start();
        click(R.id.text_disclaimer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.Disclaimer), shadowOf(dialog).getMessage().toString());
        // The disclaimer can't be dismissed by back or by touching outside it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** Rate app opens the store page; share app offers the share text with the store link. */
    @Test
    public void rateAndShareApp() {
        start();
        home.findViewById(R.id.img_rateapp).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE + app.getPackageName(), rate.getDataString());

        home.findViewById(R.id.img_shareapp).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the app's share string, a space and a newline, then the store link.
        assertEquals(app.getString(R.string.share_text) + " \n" + STORE + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
