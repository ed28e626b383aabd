package com.galridor.marathi.Activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;
import com.google.android.material.snackbar.SnackbarContentLayout;
import d.i.b.b.h.a.u;
import d.i.b.d.a.a.f_2;
import d.i.b.d.a.a.q;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J9: the in-app update flow of FirstActivity through the Play Store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Before
    public void setUp() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(RuntimeEnvironment.getApplication());
        u.reset();
    }

    static ActivityController<FirstActivity> start() {
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static TextView snackbar(FirstActivity a) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "New app is ready!", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    static List<?> listeners(FirstActivity a) throws Exception {
        Field f = q.class.getDeclaredField("listeners");
        f.setAccessible(true);
        return (List<?>) f.get(((f_2) a.appUpdateManager).a);
    }

    /** J9: an offered update downloads in the flexible flow; Install completes it and unregisters. */
    @Test
    public void offeredUpdateDownloadsAndInstalls() throws Exception {
        u.offerUpdate(true, true);
        FirstActivity a = start().get();
        assertEquals(0, u.lastFlowType());
        assertTrue(snackbar(a).isShown());
        TextView install = ((SnackbarContentLayout) snackbar(a).getParent()).getActionView();
        assertEquals("Install", "" + install.getText());
        assertEquals(a.getColor(R.color.install_color), install.getCurrentTextColor());
        assertTrue(listeners(a).contains(a.installStateListener));
        install.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(listeners(a).contains(a.installStateListener));
    }

    /** J9: the immediate flow starts only when the flexible one is not allowed. */
    @Test
    public void immediateFlowWhenFlexibleNotAllowed() {
        u.offerUpdate(false, true);
        start();
        assertEquals(1, u.lastFlowType());
    }

    /** J9: with no update offered nothing starts and no snackbar shows. */
    @Test
    public void noUpdateStartsNothing() {
        assertNull(snackbar(start().get()));
        assertEquals(-1, u.lastFlowType());
    }

    /** J9: a downloaded update found by the check shows the snackbar without a new flow. */
    @Test
    public void downloadedOnCheckShowsSnackbar() {
        u.setState(1, 11);
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).create().visible().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(snackbar(a));
        assertEquals(-1, u.lastFlowType());
    }

    /** J9: onResume shows the snackbar for a downloaded update and resumes a running one. */
    @Test
    public void resumeShowsDownloadedAndResumesRunning() {
        ActivityController<FirstActivity> c = start();
        u.setState(1, 11);
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(snackbar(c.get()).isShown());
        assertEquals(-1, u.lastFlowType());
        u.reset();
        c = start();
        u.setState(3, 0);
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, u.lastFlowType());
        assertTrue(snackbar(c.get()).isShown());
    }
}
