/*
 * Runs MainActivity under Robolectric with native rendering against a local Backend and lets it
 * work for five seconds. It then reports the tag of the fragment in myFrameLayout, the text of
 * each shown TextView found by walking the window's view tree, and a PNG of the decor view. The
 * finally block stops the backend even when a step throws.
 */
package com.dorrilio.locationfinder.locator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (not a test; `mvn test` leaves it out): runs MainActivity against the backend
 * stand-in for a few seconds, prints the screen shown (its fragment tag) and its visible texts, and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long end = System.currentTimeMillis() + 5000;
            // The condition turns true only after five seconds, so this is a fixed wait while the
            // app runs.
            Backend.waitFor(() -> System.currentTimeMillis() > end);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.myFrameLayout);
            System.out.println("screen: " + (shown == null ? "none" : shown.getTag()));
            printTexts(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode above is
            // what makes draw render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window: target/screen.png");
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view and its whole subtree are skipped, since isShown is false for every child
        // of a hidden parent.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
