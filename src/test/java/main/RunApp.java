/*
 * Runs the app's real start rather than launchApp and saves screenshots. NATIVE graphics mode
 * makes draw paint real pixels, and the fixed qualifiers give a 360×640 dp xhdpi screen, so each
 * PNG has the same size.
 */
package main;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.views.activities.MainActivity;
import main.views.activities.SplashActivity;

/**
 * The app's start on this machine (README: mvn test -Dtest=RunApp): Robolectric is the host; the
 * server in stubs/ runs on 127.0.0.1. Launches SplashActivity, lets its 3 s pass, follows its intent
 * to MainActivity and saves a screenshot of each screen under target/screenshots. Its name does not
 * end in Test, so the plain test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends JobBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screenshot(splash, "splash");
        // Advancing the main looper's clock by three seconds lets the splash's delayed step run;
        // without it no next intent would be queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = follow(next, MainActivity.class);
        idle(3000);
        screenshot(main, "main");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height; Bitmap.createBitmap throws if
        // either is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot " + out.getAbsolutePath());
    }
}
