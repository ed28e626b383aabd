/*
 * Follows the privacy-policy link from home into PrivacyPolicyActivity, built from the intent home
 * recorded. It checks the loaded URL, back navigation through the WebView history, and the
 * check_ad value in the AadharCard preferences across the lifecycle. check_ad is expected to read
 * "1" after setup, "0" after pause, and "2" after stop and destroy.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.galridor.marathi.R;
import com.galridor.marathi.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The privacy policy screen opened from home. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    /** The home link opens the policy page; check_ad follows the screen; back walks the history, then leaves. */
    @Test
    public void policyScreenFromHome() throws Exception {
        // The server and the signature must be in place before home is built, as in the other home
        // tests.
        TestDevice.startServer();
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.sign(app);
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.text_privacy_policy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records startActivity, so the policy screen is built by hand from the
        // recorded intent.
        ActivityController<PrivacyPolicyActivity> c = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup();
        PrivacyPolicyActivity policy = c.get();
        SharedPreferences prefs = app.getSharedPreferences("AadharCard", 0);
        WebView web = policy.findViewById(R.id.webView_privacy);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://policy.example/privacy", shadow.getLastLoadedUrl());
        assertEquals("1", prefs.getString("check_ad", ""));

        // ShadowWebView keeps no real history, so entries are pushed by hand: first the policy
        // page, then whatever the client loaded for the overriding URL.
        shadow.pushEntryToHistory("https://policy.example/privacy");
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://policy.example/terms");
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        // The first back press must step back one page in the WebView instead of finishing. After
        // that, the shadow's history has nothing further back.
        policy.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.canGoBack());
        assertFalse(policy.isFinishing());
        // With no history left, back finishes the screen.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());

        // pause and stop/destroy are separate steps so that check_ad can be read between them.
        c.pause();
        assertEquals("0", prefs.getString("check_ad", ""));
        c.stop().destroy();
        assertEquals("2", prefs.getString("check_ad", ""));
    }
}
