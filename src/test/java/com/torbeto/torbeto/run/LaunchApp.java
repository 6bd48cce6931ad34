/*
 * Launches the app under Robolectric with native graphics. It builds either a launcher intent or a
 * deep-link intent, sets up StartActivity, waits for the activity that one starts, and sets that
 * activity up with the started intent. It then lets it run until a wall-clock deadline, walks its
 * view tree for visible texts, and draws the window into a PNG.
 */
package com.torbeto.torbeto.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.usecases.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the local server, launches StartActivity as the launcher does (or with the
 * deep link given as -Dlaunch.uri=...), follows it to HomeActivity, prints the texts on screen and writes a
 * screenshot to target/launch.png. Not a test: surefire runs it only when named with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        ServerRule.server();
        String uri = System.getProperty("launch.uri", "");
        // An empty or missing launch.uri gives the launcher intent; any other value is parsed into
        // a VIEW intent.
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the component makes Robolectric build StartActivity whatever the action.
        intent.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Robolectric.buildActivity(StartActivity.class, intent).setup();
        // peek leaves the intent queued, so the get below takes the same one.
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("StartActivity started " + next.getComponent().getClassName() + " " + next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The started intent is passed on so its extras and data reach the next activity.
        ActivityController<? extends Activity> home = Robolectric.buildActivity(cls, next).setup();
        // launch.wait, in milliseconds, sets how long the screen may load. For example,
        // -Dlaunch.wait=10000 gives 10 s.
        long end = System.currentTimeMillis() + Long.getLong("launch.wait", 4000L);
        // The condition depends only on the clock, so nothing on screen ends this wait early.
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
        View root = home.get().getWindow().getDecorView();
        System.out.println("Texts shown:");
        printTexts(root);
        // The window is measured and laid out at 1080x1920 before drawing, so it fills the bitmap
        // whatever size it had.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        File out = new File("target/launch.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first, parents before children. A view that is not VISIBLE is skipped
     * together with its whole subtree, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
