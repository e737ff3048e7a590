/*
 * Builds MainActivity under Robolectric with native drawing on a 411×891 dp xxhdpi screen, then
 * steps the paused main looper forward in 50 ms slices, with short real sleeps, until the home
 * list has rows and the animation view is gone. Only then does it read the views and draw the
 * decor view into a bitmap.
 */
package com.telmelor.telmelor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host, Robolectric (scripts/start.sh runs it; the test run leaves it out):
 * creates MainActivity as Android would, lets the splash and the park-list call finish, prints the
 * parks that the home screen shows and saves the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    static {
        // As on a device, Retrofit then hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the first fragment and its views exist before
        // the loop starts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView parks = null;
        // At most 300 passes, about 15 s of looper time. If the rows never appear, it goes on with
        // an empty or null list instead of failing.
        for (int i = 0; i < 300 && (parks == null || parks.getChildCount() == 0
                || activity.findViewById(R.id.animation).getVisibility() == View.VISIBLE); i++) {
            // idleFor only runs tasks due on the main looper. The real sleep leaves time for
            // background network threads to answer and post their callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // Looked up again each pass because the list may not exist yet when the activity
            // starts.
            parks = activity.findViewById(R.id.parkList);
        }
        // Another 40 passes, about 2 s, so work posted after the rows appear runs before the
        // capture.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("Home screen: " + activity.getSupportActionBar().getTitle());
        // Only attached children are printed, that is, rows laid out on screen, not the whole
        // adapter.
        for (int i = 0; parks != null && i < parks.getChildCount(); i++) {
            System.out.println("  park: " + ((TextView) parks.getChildAt(i).findViewById(R.id.name)).getText());
        }
        // With the qualifiers, the decor view is about 1233×2673 px (411 and 891 dp at density 3).
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
