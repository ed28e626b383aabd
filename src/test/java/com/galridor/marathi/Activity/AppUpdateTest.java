/*
 * Drives FirstActivity's in-app update handling under Robolectric by shadowing Play Core's
 * AppUpdateManagerFactory so that it hands out the static Store, a FakeAppUpdateManager subclass.
 * setUp builds a fresh Store before each test starts an activity, because the shadow's create only
 * reads the static field. Tests either script the fake's own state (setUpdateAvailable,
 * userAcceptsUpdate, downloadCompletes and so on) or set Store.info to a hand-built AppUpdateInfo
 * that answers the check instead. ShadowLooper.idleMainLooper runs posted work, so task callbacks
 * and the snackbar have run before any assertion.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.*;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/** The in-app update flow of FirstActivity through Play Core's fake update manager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUpdateTest.ShadowAppUpdateManagerFactory.class)
public class AppUpdateTest {
    /**
     * Static so the static shadow method can reach it; setUp replaces it each test, and it is null
     * until the first setUp.
     */
    static Store store;

    /** Hands FirstActivity the test's store in place of the Play Store's. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return store;
        }
    }

    /** Play Core's fake store, keeping its listeners; info, when set, is its answer to a check. */
    static class Store extends FakeAppUpdateManager {
        /**
         * Mirror of the currently registered listeners, kept so tests can check registration with
         * contains.
         */
        final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
        /**
         * Null means the fake's own scripted availability answers getAppUpdateInfo.
         */
        AppUpdateInfo info;

        Store(Context context) {
            super(context);
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            // Super is called first so the fake still delivers install state changes to the
            // listener.
            super.registerListener(listener);
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            super.unregisterListener(listener);
            // List.remove drops one equal entry, so a listener registered twice would still be
            // found once.
            listeners.remove(listener);
        }

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            // A set info bypasses the fake's state entirely, which lets tests report statuses such
            // as DOWNLOADED or DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS.
            return info == null ? super.getAppUpdateInfo() : Tasks.a(info);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.startServer();
        TestDevice.sign(RuntimeEnvironment.getApplication());
        // A new Store per test keeps dialog visibility, download progress and listeners from
        // carrying over between tests.
        store = new Store(RuntimeEnvironment.getApplication());
    }

    /** An update info through Play Core's own factory, with the immediate and flexible types allowed as given. */
    static AppUpdateInfo info(int availability, int installStatus, boolean immediate, boolean flexible) {
        Context context = RuntimeEnvironment.getApplication();
        // Only whether an intent is present matters to the tests, so one immutable broadcast
        // intent with request code 0 serves both update types.
        PendingIntent flow = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        return AppUpdateInfo.a(context.getPackageName(), 2, availability, installStatus, null, 0, 0, 0, 0, 0,
                immediate ? flow : null, flexible ? flow : null, null, null);
    }

    static ActivityController<FirstActivity> start() {
        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then lets the update check's callbacks run.
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static TextView snackbar(FirstActivity a) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for the snackbar's message text; the first match is its
        // message TextView, whose parent is the SnackbarContentLayout that holds the action
        // button.
        a.getWindow().getDecorView().findViewsWithText(found, "New app is ready!", View.FIND_VIEWS_WITH_TEXT);
        // Null when no snackbar was shown, which noUpdateStartsNothing relies on.
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** An offered update starts the flexible flow; once downloaded, Install completes it and unregisters. */
    @Test
    public void offeredUpdateDownloadsAndInstalls() {
        // Scripts the fake to report an update with available version code 2 before the activity
        // checks.
        store.setUpdateAvailable(2);
        FirstActivity a = start().get();
        // In the fake, the flexible flow shows a confirmation dialog while the immediate flow
        // stays hidden.
        assertTrue(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
        // Scripted in the order a real flexible update goes: accept, download start, download
        // complete; idling then runs the listener that posts the snackbar.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        ShadowLooper.idleMainLooper();
        assertTrue(snackbar(a).isShown());
        TextView install = ((SnackbarContentLayout) snackbar(a).getParent()).getActionView();
        assertEquals("Install", "" + install.getText());
        assertEquals(a.getColor(R.color.install_color), install.getCurrentTextColor());
        // The listener must stay registered while the downloaded update waits for Install.
        assertTrue(store.listeners.contains(a.installStateListener));
        install.performClick();
        // Install calls completeUpdate, which in the fake shows the install splash screen.
        assertTrue(store.isInstallSplashScreenVisible());
        store.installCompletes();
        ShadowLooper.idleMainLooper();
        // After the install completes the activity has unregistered its listener.
        assertFalse(store.listeners.contains(a.installStateListener));
    }

    /** The immediate flow starts only when the flexible one is not allowed. */
    @Test
    public void immediateFlowWhenFlexibleNotAllowed() {
        store.info = info(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, true, false);
        start();
        assertTrue(store.isImmediateFlowVisible());
        assertFalse(store.isConfirmationDialogVisible());
    }

    /** With no update offered nothing starts and no snackbar shows. */
    @Test
    public void noUpdateStartsNothing() {
        assertNull(snackbar(start().get()));
        assertFalse(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
    }

    /** A downloaded update found by the check shows the snackbar without a new flow. */
    @Test
    public void downloadedOnCheckShowsSnackbar() {
        store.info = info(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.DOWNLOADED, false, false);
        // Only create and visible run, with no resume, so this snackbar comes from the check made
        // at creation.
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).create().visible().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(snackbar(a));
    }

    /** onResume shows the snackbar for a downloaded update and resumes a running one. */
    @Test
    public void resumeShowsDownloadedAndResumesRunning() {
        ActivityController<FirstActivity> c = start();
        // Info is set after start, so the first check saw nothing and only onResume's check can
        // report the download.
        store.info = info(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.DOWNLOADED, false, false);
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(snackbar(c.get()).isShown());
        assertFalse(store.isImmediateFlowVisible());
        // An update started earlier and still in progress is resumed through the immediate flow.
        store.info = info(UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, InstallStatus.UNKNOWN, true, true);
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(store.isImmediateFlowVisible());
    }
}
