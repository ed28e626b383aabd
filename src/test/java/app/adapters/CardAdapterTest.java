/*
 * Tests a tap on the first news card of the web list, online and offline. Each test opens the list
 * through WebListActivityTest.open, taps position 0 and checks the stored tap count of card 19 in
 * the database, the "AadharCard" preferences, toasts and the started activity.
 */
package app.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import androidx.recyclerview.widget.RecyclerView;
import app.handlers.DatabaseHelper;
import com.galridor.marathi.Activity.CustomWebBrowser;
import com.galridor.marathi.Activity.WebListActivity;
import com.galridor.marathi.Activity.WebListActivityTest;
import com.galridor.marathi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A news card of the web list. */
@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {
    /**
     * Reads column t of row 19 in table nps, the tap count of the card that these tests show at
     * position 0; try-with-resources closes the cursor.
     */
    static int clicks(Context c) {
        try (Cursor cursor = new DatabaseHelper(c).getReadableDatabase().rawQuery("SELECT t FROM nps WHERE _id = 19", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    static void clickFirstCard(WebListActivity a) {
        // Position 0 must already be laid out and be a card row, or the lookup returns null or the
        // cast fails.
        RecyclerView list = a.findViewById(R.id.recyclerView_news_database);
        ((CardAdapter.CardItemHolder) list.findViewHolderForAdapterPosition(0)).card.performClick();
    }

    /** Online a tap counts in the database, saves url and title and opens the browser. */
    @Test
    public void cardOpensBrowserAndCountsClick() throws Exception {
        WebListActivity a = WebListActivityTest.open();
        clickFirstCard(a);
        // The fixture row starts at 64, as the offline test shows after a tap that does not count,
        // so one counted tap gives 65.
        assertEquals(65, clicks(a));
        // The tap leaves the card's url and title in the "AadharCard" preferences before the
        // browser starts.
        assertEquals("https://news19.example/", a.getSharedPreferences("AadharCard", 0).getString("url", ""));
        assertEquals("महाराष्ट्र दिनांक", a.getSharedPreferences("AadharCard", 0).getString("title", ""));
        assertEquals(CustomWebBrowser.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Offline a tap only shows the toast. */
    @Test
    public void offlineCardShowsToast() throws Exception {
        WebListActivity a = WebListActivityTest.open();
        // With no active network the adapter's online check fails for the tap.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickFirstCard(a);
        assertEquals(a.getString(R.string.internet), ShadowToast.getTextOfLatestToast());
        assertEquals(64, clicks(a));
        // getNextStartedActivity takes the next started intent, so null means the tap started
        // nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
