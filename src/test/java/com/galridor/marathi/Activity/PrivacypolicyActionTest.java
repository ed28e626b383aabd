/*
 * Tests the consent screen Privacypolicy_Action. Start works only once the privacy checkbox is
 * ticked; ticking and starting stores the boolean ABC in the AadharCard preferences and opens
 * FirstActivity. An ABC already stored makes the screen forward to home during setup. The policy
 * text must open a view intent, and the disclaimer text must show an AlertDialog that can't be
 * cancelled. Each test builds its own activity, and the skip test seeds the preference before
 * building.
 */
package com.galridor.marathi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galridor.marathi.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The consent screen's gate and links. */
@RunWith(RobolectricTestRunner.class)
public class PrivacypolicyActionTest {
    /** The name fades in; start needs the tick, then saves "ABC" and opens home. */
    @Test
    public void startNeedsTickThenSavesConsentAndOpensHome() {
        Privacypolicy_Action a = Robolectric.buildActivity(Privacypolicy_Action.class).setup().get();
        TextView name = a.findViewById(R.id.textView);
        // The name is still empty right after setup and appears only after three seconds of looper
        // time have passed.
        assertEquals("", name.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.app_name), name.getText().toString());

        a.findViewById(R.id.img_start).performClick();
        // Without the tick, a toast is shown, nothing starts and the screen stays open.
        assertEquals("Please Check Privacy Policy to move forward...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        ((CheckBox) a.findViewById(R.id.mPrivacyCheck)).setChecked(true);
        a.findViewById(R.id.img_start).performClick();
        // With the tick, the flag is saved, home is started and this screen finishes.
        assertTrue(a.getSharedPreferences("AadharCard", 0).getBoolean("ABC", false));
        assertEquals(FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** With consent given, the screen forwards to home at once. */
    @Test
    public void consentGivenSkipsToHome() {
        // commit rather than apply, so the value is already written when setup runs and the
        // redirect can be checked right after.
        RuntimeEnvironment.getApplication().getSharedPreferences("AadharCard", 0).edit().putBoolean("ABC", true).commit();
        Privacypolicy_Action a = Robolectric.buildActivity(Privacypolicy_Action.class).setup().get();
        assertEquals(FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** The policy text opens the policy URL; the disclaimer text opens a dialog that can't be cancelled. */
    @Test
    public void linksOpenPolicyUrlAndDisclaimer() {
        Privacypolicy_Action a = Robolectric.buildActivity(Privacypolicy_Action.class).setup().get();
        a.findViewById(R.id.mPrivacy_text).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent carries the policy URL as its data.
        assertEquals("https://privacy-policy.example/view", view.getDataString());

        a.findViewById(R.id.text_disclaimer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.Disclaimer), shadowOf(dialog).getMessage().toString());
        // The dialog's message is the Disclaimer string, and cancelling cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
