/*
 * Acts as a gate that shows privacy acceptance controls until a stored flag says the policy was
 * accepted, then forwards to FirstActivity. onCreate wires up the views with the spinner showing.
 * onStart reads the "ABC" boolean: when it is false, it reveals the check box, start button,
 * policy link and bottom bar, hides the spinner and attaches the accept and link listeners,
 * passing them this activity; when it is true, it starts FirstActivity and finishes. Tapping the
 * disclaimer text opens a modal dialog whose only button closes it.
 */
package com.galridor.marathi.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galridor.marathi.R;
import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rilixtech.materialfancybutton.MaterialFancyButton;

import app.handlers.CardPreferences;
import app.handlers.PrivacyAcceptClickListener;
import app.handlers.PrivacyLinkClickListener;

public class Privacypolicy_Action extends AppCompatActivity {
    public CheckBox checkBox;
    LinearLayout bottomLayout;
    TextView privacyText, disclaimerText;
    public CardPreferences preferences;
    MaterialFancyButton startButton;
    public FirebaseAnalytics mFirebaseAnalytics;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy__action);
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        progressBar = findViewById(R.id.progress);

        disclaimerText = findViewById(R.id.text_disclaimer);
        // The spinner shows from the start. It is hidden only when onStart finds the policy not
        // yet accepted; on the accepted path the screen is left while it still spins.
        progressBar.setVisibility(View.VISIBLE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        preferences = new CardPreferences(getApplicationContext());
        checkBox = (CheckBox) findViewById(R.id.mPrivacyCheck);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        startButton = (MaterialFancyButton) findViewById(R.id.img_start);
        privacyText = (TextView) findViewById(R.id.mPrivacy_text);
        // ORs in the underline flag, so the existing paint flags are kept and the policy text is
        // drawn underlined.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        believe.cht.fadeintextview.TextView fadeInTextView = (believe.cht.fadeintextview.TextView) findViewById(R.id.textView);
        fadeInTextView.setLetterDuration(125);
        fadeInTextView.isAnimating();
        fadeInTextView.setText(getString(R.string.app_name));
        disclaimerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisclaimer(Privacypolicy_Action.this);
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // "ABC" defaults to false, so on a first run, with nothing stored, the acceptance controls
        // appear. The check sits in onStart, so it runs again each time the screen comes back to
        // the foreground.
        boolean check = preferences.prefs.getBoolean("ABC", false);

        if (check == false) {
            checkBox.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // New listener objects are created on every pass through this branch, and each one
            // replaces the previous listener on the view.
            startButton.setOnClickListener(new PrivacyAcceptClickListener(this));
            privacyText.setOnClickListener(new PrivacyLinkClickListener(this));
        } else {
            Intent intent = new Intent(this, FirstActivity.class);
            startActivity(intent);
            // finish removes this gate from the back stack, so Back from FirstActivity does not
            // return to it.
            finish();
        }
    }

    private void showDisclaimerDialog() {
        // setCancelable(false) means Back and taps outside the dialog do not dismiss it; only OK
        // closes it. The title and message come from two different string resources whose names
        // differ only in letter case.
        new AlertDialog.Builder(this).setTitle(getString(R.string.disclaimer)).setCancelable(false).setMessage(getString(R.string.Disclaimer)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Static entry point that forwards to the private dialog method of the instance passed in.
     */
    public static void openDisclaimer(Privacypolicy_Action context) {
        context.showDisclaimerDialog();
    }
}
