package com.galridor.marathi.exit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galridor.marathi.Activity.FirstActivity;
import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More apps and the exit dialog, from home against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {
    FirstActivity home;

    @Before
    public void setUp() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    RecyclerView list(Activity a, String first) throws Exception {
        RecyclerView list = a.findViewById(R.id.recyclerView_Recomended);
        TestDevice.waitFor(() -> list.getChildCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(first, ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText());
        list.getChildAt(1).performClick();
        return list;
    }

    @Test
    public void moreAppsListsTypeOneAppsAndUpCloses() throws Exception {
        home.findViewById(R.id.img_moreapp).performClick();
        RecommandedAppsActivity more = next(RecommandedAppsActivity.class);
        list(more, "Marathi Calendar");
        assertTrue(shadowOf(more).getNextStartedActivity().getDataString().endsWith("marathirecipes"));
        shadowOf(more).clickMenuItem(android.R.id.home);
        assertTrue(more.isFinishing());
    }

    @Test
    public void backOnHomeOpensExitDialogWithTypeTwoGridAdAndButtons() throws Exception {
        home.onBackPressed();
        RecomendedAppsDialog dialog = next(RecomendedAppsDialog.class);
        RecyclerView grid = list(dialog, "Marathi Radio");
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(shadowOf(dialog).getNextStartedActivity().getDataString().endsWith("marathijokes"));
        assertTrue(((LinearLayout) dialog.findViewById(R.id.hscrollContainer)).getChildCount() > 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.text_load).getVisibility());
        dialog.findViewById(R.id.txtNo).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        dialog = next(RecomendedAppsDialog.class);
        dialog.findViewById(R.id.txtYes).performClick();
        assertTrue(dialog.isFinishing());
    }
}
