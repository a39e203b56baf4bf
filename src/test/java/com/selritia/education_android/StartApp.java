/*
 * Gets the launch Intent from the package manager and builds that activity. It then keeps building
 * each next screen while the current one has finished itself after starting another. Once the
 * chain ends, it lays the final screen's decor view onto a bitmap, writes a PNG named after the
 * activity class, and walks the view tree to print the visible texts. The server is stopped in
 * finally, so it stops even when a screen fails to start.
 */
package com.selritia.education_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher as a user opens
 * the app, follows the screens it starts, then saves a screenshot under target/screens/ and prints the
 * class and the visible texts of the screen shown. Run alone: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = TestSupport.startBackend();
        try {
            Intent intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.selritia.education_android");
            // The class named in the Intent's component is loaded by reflection; asSubclass fails
            // at once if it is not an Activity.
            Activity shown = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            TestSupport.idle();
            Intent next;
            // The chain stops at the first screen that started nothing or stayed open. For
            // example, MainActivity with no stored user finishes and starts LoginActivity, which
            // stays, so LoginActivity is the screen captured.
            while ((next = shadowOf(shown).getNextStartedActivity()) != null && shown.isFinishing()) {
                shown = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                TestSupport.idle();
            }
            View root = shown.getWindow().getDecorView();
            // The size comes from the laid-out decor view under the 360x640dp xhdpi qualifiers;
            // NATIVE graphics mode makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, shown.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen shown: " + shown.getClass().getName() + " (" + png + ")");
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first. isShown() is false when the view or any of its ancestors is hidden, so a hidden
     * subtree is skipped whole. An empty text falls back to the hint, and a view with neither
     * prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
