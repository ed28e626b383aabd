/*
 * Checks that the application object is BrowserApp and that AdLog.preferences is already set
 * before any activity starts. SplashActivity must then wait three seconds before it opens
 * Privacypolicy_Action and finishes.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ads.AdLog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app starts as BrowserApp and the splash opens the consent screen after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashOpensConsentScreenAfterThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrowserApp);
        assertNotNull(AdLog.preferences);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // 2900 ms is just short of the delay, so nothing has started yet; the next 200 ms cross
        // 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Privacypolicy_Action.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
