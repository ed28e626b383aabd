/*
 * Runs EPaperActivity against TestDevice's local server, optionally registering the device first
 * so that its requests carry a stored api_key. open waits until the progress bar is hidden, which
 * happens whether the request succeeded or failed, and card scrolls a grid position into view
 * before returning its card view. Tests cover the listed papers and taps, the ad rows that
 * parseNewsList inserts, and the error paths.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.push.registration.DeviceRegistration;

import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The e-paper list against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EPaperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(app);
        // Clears any listener left by an earlier test's registration.
        DeviceRegistration.registrationListener = null;
    }

    private EPaperActivity open(boolean registered) throws Exception {
        if (registered) {
            // Registration finishes in the background; waiting for a non-empty api_key in "GCM"
            // makes sure the list request is authorized, while an unregistered open is refused
            // with 401.
            DeviceRegistration.registerDevice(app, "device-token");
            TestDevice.waitFor(() -> !app.getSharedPreferences("GCM", 0).getString("api_key", "").isEmpty());
        }
        EPaperActivity a = Robolectric.buildActivity(EPaperActivity.class).setup().get();
        // Hidden progress marks the end of the request, whether it succeeded or failed.
        TestDevice.waitFor(() -> a.progressBar.getVisibility() == View.GONE);
        return a;
    }

    private View card(EPaperActivity a, int position) throws Exception {
        // Gives pending work time to finish; scrolling 200 px per position brings the row on
        // screen, since findViewHolderForAdapterPosition returns null for rows that are not laid
        // out.
        TestDevice.settle(Duration.ofMillis(100));
        a.recyclerView.scrollBy(0, 200 * position);
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view);
    }

    /** The papers fill the grid; a tap opens the browser with its url and title; Up leaves. */
    @Test
    public void papersListedAndTapOpensBrowser() throws Exception {
        EPaperActivity a = open(true);
        assertEquals(View.VISIBLE, a.recyclerView.getVisibility());
        // Nine items in two columns come from the server's list.
        assertEquals(9, a.recyclerView.getAdapter().getItemCount());
        assertEquals(2, a.gridLayoutManager.getSpanCount());
        card(a, 0).performClick();
        assertEquals(CustomWebBrowser.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences card = app.getSharedPreferences("AadharCard", 0);
        assertEquals("https://epaper.example/lokmat", card.getString("url", null));
        assertEquals("लोकमत", card.getString("title", null));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    /** A paper with an empty url shows the toast and opens nothing. */
    @Test
    public void emptyUrlShowsToast() throws Exception {
        EPaperActivity a = open(true);
        // Position 8 is the paper whose url is empty.
        card(a, 8).performClick();
        assertEquals("10th Result is not declare yet.!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A full-width ad row comes before the 7th and 13th papers; papers take one of two columns. */
    @Test
    public void adRowBeforeEverySixthPaperSpansTheRow() throws Exception {
        EPaperActivity a = open(false);
        JSONArray news = new JSONArray();
        // Thirteen papers become 15 items: papers 1 to 6 at positions 0 to 5, an ad at 6, papers 7
        // to 12 at 7 to 12, an ad at 13 and paper 13 at 14.
        for (int i = 0; i < 13; i++) {
            news.put(new JSONObject().put("id", "" + i).put("name", "p" + i).put("epaperurl", "u").put("image", ""));
        }
        a.parseNewsList(new JSONObject().put("news", news));
        GridLayoutManager.SpanSizeLookup spans = a.gridLayoutManager.getSpanSizeLookup();
        assertEquals(15, a.items.size());
        for (int p = 0; p < 15; p++) {
            boolean ad = p == 6 || p == 13;
            // A null item marks an ad row, which spans both columns.
            assertEquals(ad, a.items.get(p) == null);
            assertEquals(ad ? 2 : 1, spans.getSpanSize(p));
        }
    }

    /** A refused request is only logged; a response without "news" hides the grid. */
    @Test
    public void errorLoggedAndMissingNewsHidesGrid() throws Exception {
        EPaperActivity a = open(false);
        // Without registration the request is refused; the failure is only logged and no adapter
        // is created.
        assertTrue(ShadowLog.getLogsForTag("error").get(0).msg.startsWith("ANError 401"));
        assertNull(a.newsAdapter);
        // A response without a "news" key hides the grid and logs the missing key under "Error".
        a.parseNewsList(new JSONObject());
        assertEquals(View.GONE, a.recyclerView.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Error").get(0).msg.contains("news"));
    }
}
