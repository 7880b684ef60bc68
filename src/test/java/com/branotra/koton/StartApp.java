/*
 * Runs one launch against TestBackend and stops the server in finally, even when the launch or the
 * capture fails. Native graphics mode and a fixed screen of 360 by 640 dp at xhdpi make the decor
 * view draw real pixels at a known size.
 */
package com.branotra.koton;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -o test -Dtest=StartApp): starts the backend stand-in on loopback,
 * launches the launcher activity, prints the texts the first screen shows and saves a screenshot to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend backend = new TestBackend(RuntimeEnvironment.getApplication());
        try {
            show(AppStartTest.launch(null));
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity main) throws Exception {
        // Lets the first screen's requests to the backend stand-in come back.
        long settled = System.currentTimeMillis() + 3000;
        // Waits a fixed three seconds, idling the main looper every 10 ms, instead of waiting for
        // any particular event; that is well under await's 15-second limit, so this wait does not
        // time out.
        TestBackend.await(() -> System.currentTimeMillis() > settled);
        View root = main.getWindow().getDecorView();
        System.out.println("First screen (" + main.getClass().getSimpleName() + ") shows:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; for a full-screen decor view at xhdpi's
        // scale of 2 that is 720 by 1280 pixels.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // A relative path, resolved against the test process's working directory.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Skips a view and its whole subtree when it is hidden or entirely off screen, so only
        // texts the user could see are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields are printed too, because they are
        // TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
