/*
 * Starts MainActivity from the launcher intent the package manager resolves for the app. It lets
 * it run for about two seconds, then draws the window's decor view into a bitmap and saves it as a
 * PNG. Each of the 20 steps sleeps 100 ms of real time and also advances the main looper's clock
 * by 100 ms. This gives work on other threads and delayed main-thread posts time to run. The
 * qualifiers fix the screen size and density, so the image has set dimensions.
 */
package jp.ro69.rockinon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (see README): the launcher intent, a running main looper,
 * and the window drawn to target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = App.getSharedInstance().getPackageManager().getLaunchIntentForPackage(App.getSharedInstance().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = activity.getWindow().getDecorView();
        // ARGB_8888 keeps full colour and alpha; the size is the laid-out decor view's.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/launch.png");
        // mkdirs creates target/screenshots on first run; PNG ignores the quality argument of 100.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
