/*
 * Runs the app from its launcher intent under Robolectric with native graphics, so its screens can
 * be inspected without a device. main runs the Run test through JUnitCore and turns the result
 * into the exit code. launch builds each activity from the previous one's recorded start request,
 * lets four seconds pass, prints the visible texts and writes a PNG. It stops after four screens,
 * when nothing is started, or when the next intent leaves the app's package. On a screen that
 * starts nothing but has the consent checkbox, it ticks the box and presses start to move on.
 */
package com.galridor.marathi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app as Android would, under Robolectric. It starts the launcher activity of
 * the manifest, lets time pass, and then starts each activity the app asked to start (Robolectric
 * only records startActivity), for a few screens. Each screen's visible texts are printed and a
 * PNG of it is saved under target/screens/. Run with: mvn -q test-compile exec:exec
 */
public final class Launch {
    public static void main(String[] args) {
        // Running Run through JUnitCore lets RobolectricTestRunner set up the Android environment
        // that launch needs.
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Exits with 1 when any failure was reported and with 0 otherwise; each failure's trace
        // goes to stderr first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        @SuppressWarnings("unchecked")
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The package is signed before the launcher activity is built.
            TestDevice.sign(app);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // At most four screens are shown, and a null launch intent ends the walk before the
            // first.
            for (int screen = 1; screen <= 4 && intent != null; screen++) {
                // The class named in the intent is loaded by reflection, hence the unchecked cast.
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Four seconds covers timed steps such as the splash delay, and settle's real
                // sleeps let background threads run.
                TestDevice.settle(Duration.ofSeconds(4));
                show(activity, "target/screens/" + screen + "-" + cls.getSimpleName() + ".png");
                // Robolectric records startActivity rather than starting anything, so the next
                // screen comes from this record.
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
                View consent = activity.findViewById(R.id.mPrivacyCheck);
                if (intent == null && consent instanceof CheckBox) { // the person gives consent
                    ((CheckBox) consent).setChecked(true);
                    activity.findViewById(R.id.img_start).performClick();
                    intent = Shadows.shadowOf(activity).getNextStartedActivity();
                }
                // A start with no component, or one in another package, ends the walk.
                if (intent == null || intent.getComponent() == null) break;
                if (!intent.getComponent().getPackageName().equals(app.getPackageName())) break;
            }
        }

        private static void show(Activity activity, String path) throws Exception {
            View decor = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collect(decor, texts);
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "")
                    + ": " + texts);
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            AtomicInteger rc = new AtomicInteger(-1);
            // rc starts at -1 and gets PixelCopy's result code when the callback runs on the main
            // looper, which the idle below triggers. A -1 in the output means the callback never
            // ran.
            PixelCopy.request(activity.getWindow(), bitmap, rc::set, new Handler(Looper.getMainLooper()));
            ShadowLooper.idleMainLooper();
            File out = new File(path);
            // Creates the screens directory if needed; the path is relative to the working
            // directory.
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("   screenshot " + out + " (PixelCopy " + rc.get() + ")");
        }

        private static void collect(View view, StringBuilder texts) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            // Only non-empty TextViews are printed, each in brackets, in depth-first order of the
            // view tree.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append(" [").append(((TextView) view).getText()).append("]");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
            }
        }
    }
}
