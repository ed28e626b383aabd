/*
 * Drives the home screen's recommended-apps section under Robolectric. Each test seeds the two
 * AdLog keys rec_data and recommanded_date, builds the activity, then checks what the rows show
 * and what gets written back. An empty cache makes home fetch from the local API server started in
 * setUp. A cache dated today is used without a request, while an older date or a missing
 * App_Version clears the stored date. The tests share AdLog state and the api.url system property,
 * so each one seeds both keys itself, and the error test restores the server URL at its end.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLog;

import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;
import com.galridor.marathi.exit.RecomendedAppsDialog;
import com.galridor.marathi.exit.RecommandedAppsActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recommended apps on home, from /recommended or today's cache. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendedAppsTest {
    /**
     * Two cached apps with types "1" and "2". The tests expect only one of them in the new-update
     * row and the trading card hidden, so neither type fills the trading row.
     */
    static final String CACHE = "{\"App_Version\":\"2.1\",\"RecomendedApps\":[{\"name\":\"Cached\",\"icon\":\"i\",\"icon2\":\"i\",\"icon3\":\"i\",\"link\":\"https://c.example\",\"type\":\"1\"},"
            + "{\"name\":\"Exit\",\"icon\":\"i\",\"icon2\":\"i\",\"icon3\":\"i\",\"link\":\"https://e.example\",\"type\":\"2\"}]}";

    @Before
    public void setUp() throws Exception {
        // Order matters: startServer sets api.url before any activity reads it, and sign gives the
        // package a certificate before home is built.
        TestDevice.startServer();
        TestDevice.sign(RuntimeEnvironment.getApplication());
    }

    /**
     * Both keys must be written before buildActivity, because the tests check the cached state
     * right after setup returns, with no waiting.
     */
    FirstActivity home(String data, String date) {
        AdLog.putString("rec_data", data);
        AdLog.putString("recommanded_date", date);
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    @Test
    public void homeFetchesAppsIntoRowsAndATapOpensTheLink() throws Exception {
        FirstActivity home = home("", "");
        RecyclerView row = home.findViewById(R.id.recycler_view_new_update_app);
        RecyclerView trading = home.findViewById(R.id.recycler_view_trading_app);
        // The fetch runs off the main thread, so waitFor keeps idling the looper until both lists
        // have three children laid out.
        TestDevice.waitFor(() -> row.getChildCount() == 3 && trading.getChildCount() == 3);
        // A successful fetch stamps today's date and stores the raw response, which the Mandi Bhav
        // check confirms.
        assertEquals(TestDevice.day(0), AdLog.getString("recommanded_date", ""));
        assertTrue(AdLog.getString("rec_data", "").contains("Mandi Bhav"));
        assertEquals("Marathi Calendar", ((TextView) row.getChildAt(0).findViewById(R.id.app_name)).getText());
        assertEquals("Share Market Marathi", ((TextView) trading.getChildAt(0).findViewById(R.id.app_name)).getText());
        trading.getChildAt(0).performClick();
        // Tapping the first trading row starts an activity whose data URI ends with that app's
        // package id.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("id=com.example.sharemarket"));
    }

    @Test
    public void dateRule() {
        FirstActivity home = home(CACHE, TestDevice.day(0));
        // Only today's date counts as fresh; yesterday and a string that doesn't parse both count
        // as expired.
        assertFalse(home.isDateExpired(TestDevice.day(0)));
        assertTrue(home.isDateExpired(TestDevice.day(-1)));
        assertTrue(home.isDateExpired("unreadable"));
    }

    @Test
    public void todaysCacheIsShownWithoutRequestByTypeAndEmptyCardHidden() throws Exception {
        FirstActivity home = home(CACHE, TestDevice.day(0));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_view_new_update_app)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardview_new_update).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cardview_treading).getVisibility());
        // Two seconds of settling gives any background request time to finish. The cache must come
        // back unchanged, showing that no fetch overwrote it.
        TestDevice.settle(Duration.ofSeconds(2));
        assertEquals(CACHE, AdLog.getString("rec_data", ""));
    }

    @Test
    public void threePartVersionStillShowsHomeMoreAppsAndExitDialog() {
        // A three-part version must not stop the cache from being used on home, on the more-apps
        // screen or in the exit dialog, and today's date must be kept.
        FirstActivity home = home(CACHE.replace("\"2.1\"", "\"2.1.3\""), TestDevice.day(0));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_view_new_update_app)).getAdapter().getItemCount());
        assertEquals(TestDevice.day(0), AdLog.getString("recommanded_date", ""));
        // Both screens are built after home, with the same stored data, and each should list one
        // app.
        for (Class<? extends Activity> screen : Arrays.asList(RecommandedAppsActivity.class, RecomendedAppsDialog.class)) {
            RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.recyclerView_Recomended);
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void missingAppVersionClearsDate() {
        // Without App_Version the date is cleared and the row gets no adapter at all, so
        // getAdapter returns null rather than an empty list.
        FirstActivity home = home("{\"RecomendedApps\":[]}", TestDevice.day(0));
        assertEquals("", AdLog.getString("recommanded_date", "x"));
        assertNull(((RecyclerView) home.findViewById(R.id.recycler_view_new_update_app)).getAdapter());
    }

    @Test
    public void errorOnOlderCacheClearsDate() throws Exception {
        // Binding port 0 and closing the socket yields a local port with nothing listening, so the
        // request for the stale cache fails.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + s.getLocalPort());
        }
        // Yesterday's date makes the cache stale, which forces a request that then errors.
        home(CACHE, TestDevice.day(-1));
        TestDevice.waitFor(() -> AdLog.getString("recommanded_date", "x").isEmpty());
        // Points api.url back at the running server so later tests in the same JVM don't use the
        // dead port.
        TestDevice.startServer();
    }
}
