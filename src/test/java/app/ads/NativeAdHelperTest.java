/*
 * Exercises native ad loading in a bare activity: NewsAdapter loading slots that share one ad
 * manager, and NativeAdHelper used directly with a chosen layout and a failure listener. The
 * stored appnext_native placement decides whether a new request can load: "p" lets it load, an
 * empty value makes it fail. ShadowLooper.idleMainLooper runs the posted callbacks before each
 * check.
 */
package app.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NewsAdapter;
import com.galridor.marathi.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Native ads in list slots and through NativeAdHelper. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdHelperTest {
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /** The first loading slot requests the ad, a later one renders the stored ad, once per bind. */
    @Test
    public void loadingSlotsRequestOnceThenRenderStoredAd() {
        AdLog.putString("appnext_native", "p");
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        act.setContentView(rv);
        ArrayList<Object> items = new ArrayList<>();
        // A null item is shown as a loading slot, which is where the adapter puts a native ad.
        items.add(null);
        NewsAdapter adapter = new NewsAdapter(act, items);
        rv.setAdapter(adapter);
        // Lets the first slot's request finish and its ad render before the manager and title are
        // checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(adapter.adManager.nativeAd);
        assertEquals("More news apps", title(rv, 0));
        // With the placement cleared, a new request could not load, so a filled second slot shows
        // the stored ad being reused.
        AdLog.putString("appnext_native", "");
        items.add(null);
        adapter.notifyItemInserted(1);
        ShadowLooper.idleMainLooper();
        assertEquals("More news apps", title(rv, 1));
        NewsAdapter.NewsLoadingHolder slot = (NewsAdapter.NewsLoadingHolder) rv.findViewHolderForAdapterPosition(1);
        // Binding the same slot again must replace its ad view rather than add one: the container
        // still has exactly one child.
        adapter.onBindViewHolder(slot, 1);
        assertEquals(1, slot.container.getChildCount());
    }

    /** Layout "2" picks the second layout; a failure tells the listener and leaves the slot. */
    @Test
    public void secondLayoutAndFailure() {
        AdLog.putString("appnext_native", "p");
        NativeAdHelper helper = new NativeAdHelper();
        LinearLayout slot = new LinearLayout(act);
        // Layout "2" is asked for; the check below tells it apart from the other layout by the
        // install button width.
        helper.loadAd(act, slot, "2");
        ShadowLooper.idleMainLooper();
        // With the second layout the install button is wrap_content wide.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, helper.container.findViewById(R.id.install).getLayoutParams().width);
        AdLog.putString("appnext_native", "");
        int[] failed = {0};
        helper.listener = new NativeAdHelper.NativeAdCallback() {
            public void onAdLoaded() { fail(); }
            public void onAdFailed() { failed[0]++; }
            public void onAdClicked() { }
        };
        // A fresh container for the failing load; after the failure it must stay empty.
        LinearLayout empty = new LinearLayout(act);
        helper.loadAd(act, empty, "1");
        ShadowLooper.idleMainLooper();
        // The listener set above is told exactly once, and onAdLoaded must not be called.
        assertEquals(1, failed[0]);
        assertEquals(0, empty.getChildCount());
    }

    /**
     * Returns the ad title text of the row at pos, or null when that row has no na_title view; the
     * row must already be laid out.
     */
    private static String title(RecyclerView rv, int pos) {
        TextView t = rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.na_title);
        return t == null ? null : t.getText().toString();
    }
}
