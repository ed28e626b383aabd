/*
 * Tests SearchableSpinner through the dialog it opens on touch. touch returns the latest dialog
 * once the touch has been handled, and choose clicks a list row and lets the looper run. One test
 * uses the category spinner of WebListActivity: a typed prefix filters eight entries down to one,
 * and instance state is saved while the dialog is open. The other builds a spinner with a hintText
 * attribute and checks that the hint sits at adapter position 0 while the selection reads as none.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.models.LanguageItem;
import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The searchable spinner's search dialog. */
@RunWith(RobolectricTestRunner.class)
public class SearchableSpinnerTest {
    static Dialog touch(View spinner) {
        // A lone ACTION_UP is dispatched, and the tests rely on it to open the dialog. Idling the
        // looper lets the dialog show before it is fetched.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static void choose(Dialog dialog, int position) {
        // performItemClick takes the position in the list as it is now, filtered or not.
        shadowOf((ListView) dialog.findViewById(R.id.list_items)).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    /** Touch opens the categories, typing filters them, choosing one selects it; the open dialog can be saved. */
    @Test
    public void searchAndChooseCategory() throws Exception {
        WebListActivity a = WebListActivityTest.open();
        SearchableSpinner spinner = a.findViewById(R.id.spinnersearch);
        Dialog dialog = touch(spinner);
        ListView list = dialog.findViewById(R.id.list_items);
        assertEquals(8, list.getCount());
        ((EditText) dialog.findViewById(R.id.search_text)).setText("ಕನ್");
        // Filtering doesn't finish at once, so the looper is idled until a single row remains.
        TestDevice.waitFor(() -> list.getCount() == 1);
        choose(dialog, 0);
        assertFalse(dialog.isShowing());
        // Row 0 of the filtered list maps back to position 3 of the full list.
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals("ಕನ್ನಡ", ((LanguageItem) spinner.getSelectedItem()).name);
        // Reopens the dialog so the saved state includes an open dialog. Writing the bundle to a
        // Parcel fails if any saved value cannot be parcelled.
        touch(spinner);
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
        state.writeToParcel(Parcel.obtain(), 0);
    }

    /** With a hint, the spinner shows only the prompt and reports no selection until a choice. */
    @Test
    public void promptUntilChoice() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SearchableSpinner spinner = new SearchableSpinner(a,
                Robolectric.buildAttributeSet().addAttribute(R.attr.hintText, "Pick one").build());
        spinner.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Arrays.asList("x", "y", "z")));
        // The hint is item 0 of the adapter the spinner returns, yet no item counts as selected.
        assertEquals("Pick one", spinner.getAdapter().getItem(0));
        assertNull(spinner.getSelectedItem());
        assertEquals(-1, spinner.getSelectedItemPosition());
        // Row 2 of the dialog is "z", and the spinner reports position 2, the index in the list
        // the test supplied, without counting the hint.
        choose(touch(spinner), 2);
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals("z", spinner.getSelectedItem());
    }
}
