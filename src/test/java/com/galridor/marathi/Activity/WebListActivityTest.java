/*
 * Tests WebListActivity, reached from home's web button, whose list comes from the database opened
 * by DatabaseHelper and is filtered by the category SearchableSpinner. open builds home, then
 * builds the web list from the intent home recorded. select changes the spinner, idles the looper
 * and reads the CardAdapter's items. Ad slots appear as entries with id -1, and the banner's
 * visibility depends on the chosen category.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.CardAdapter;
import app.handlers.DatabaseHelper;
import app.models.CardItem;
import app.models.LanguageItem;
import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The web list of sites from the bundled database, opened from home. */
@RunWith(RobolectricTestRunner.class)
public class WebListActivityTest {
    /**
     * Public so SearchableSpinnerTest can reuse the same screen. It starts the server and signs
     * the package before home is built.
     */
    public static WebListActivity open() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(RuntimeEnvironment.getApplication());
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.img_web).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebListActivity.class, next).setup().get();
    }

    static List<CardItem> select(WebListActivity a, int position) {
        ((SearchableSpinner) a.findViewById(R.id.spinnersearch)).setSelection(position);
        ShadowLooper.idleMainLooper();
        // Reads the adapter's items field directly, so the result is the list as it stands once
        // the selection has been handled.
        return ((CardAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView_news_database)).getAdapter()).items;
    }

    /** Marathi preselected, its 13 sites by t with two ad slots; banner link; back arrow. */
    @Test
    public void listsSitesOfChosenCategory() throws Exception {
        WebListActivity a = open();
        SearchableSpinner spinner = a.findViewById(R.id.spinnersearch);
        // Position 6 is preselected on open.
        assertEquals(6, spinner.getSelectedItemPosition());
        assertEquals("मराठी", ((LanguageItem) spinner.getSelectedItem()).name);
        List<CardItem> items = select(a, 6);
        // 15 entries are 13 sites plus ad slots at indices 6 and 13: six sites, a slot, six sites,
        // a slot, then the 13th site.
        assertEquals(15, items.size());
        assertEquals("महाराष्ट्र दिनांक", items.get(0).title);
        assertEquals(-1, items.get(6).id);
        assertEquals(-1, items.get(13).id);
        // Sites must come in non-increasing click order. Ad slots are skipped and leave last
        // unchanged, and 99 is the starting bound the test uses.
        int last = 99;
        for (CardItem item : items) {
            assertTrue(item.id == -1 || item.clicks <= last);
            last = item.id == -1 ? last : item.clicks;
        }
        // Category 3 yields two entries.
        assertEquals(2, select(a, 3).size());
        View banner = a.findViewById(R.id.ad_linear1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The banner for the chosen category opens a view intent whose data ends with a package
        // id.
        assertTrue(store.getDataString().endsWith("?id=com.galridor.kannada"));
        a.findViewById(R.id.img_arrow_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** An ad slot goes before every 6th site only, never last (12 sites give 13 entries). */
    @Test
    public void adSlotBeforeEverySixthSite() throws Exception {
        WebListActivity a = open();
        // Deleting row 24 of nps leaves this category with 12 sites: six sites, a slot, six sites,
        // and no trailing slot, giving 13 entries.
        new DatabaseHelper(a).getWritableDatabase().delete("nps", "_id = ?", new String[]{"24"});
        // Selecting 0 first makes the switch back to 6 a real change, so the list is rebuilt from
        // the edited table.
        select(a, 0);
        List<CardItem> items = select(a, 6);
        assertEquals(13, items.size());
        assertEquals(-1, items.get(6).id);
    }

    /** A category without a language match hides the banner. */
    @Test
    public void categoryWithoutLanguageHidesBanner() throws Exception {
        WebListActivity a = open();
        // Category 0 has a language match and shows the banner; category 7 has none and hides it.
        select(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_linear1).getVisibility());
        select(a, 7);
        assertEquals(View.GONE, a.findViewById(R.id.ad_linear1).getVisibility());
    }
}
