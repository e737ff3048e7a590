/*
 * Base for Robolectric tests that drive the whole app from MainActivity against a local HTTP
 * server serving files from stubs/api/data. Before each test it clears static singletons and the
 * FileProvider cache, then starts the server, and it stops the server afterwards. Helpers pump the
 * main looper between steps: waitFor polls a condition, idle and settle let posted and background
 * work land, and the rest read rows, dialogs, titles and files or rig the server and the stored
 * park list for failure cases.
 */
package com.telmelor.telmelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.data.network.RestDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ApiServer;

/**
 * Runs the app from MainActivity against the API stand-in of stubs/ on the base_url port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // As on a device, Retrofit then hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected HttpServer server;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Each test has a new application and main message queue: drop the singletons made for
        // the last one.
        reset(DataManager.class, "INSTANCE");
        reset(RestDataSource.class, "retrofit");
        // FileProvider keeps the files folder of the first test that used it.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        // A fresh map replaces the cache, so the next FileProvider lookup resolves paths against
        // this test's files folder.
        paths.set(null, new HashMap<>());
        server = ApiServer.start(8089, new File("stubs/api/data"));
    }

    /**
     * Sets a static field to null by reflection, bypassing private access; the type must declare
     * the field itself.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopServer() {
        // server is null when startServer failed before ApiServer.start returned.
        if (server != null) server.stop(0);
    }

    protected MainActivity startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ready means the park list has rows and the loading animation view is gone, so the first
        // fetch has finished.
        waitFor(() -> rows(R.id.parkList) > 0 && activity.findViewById(R.id.animation).getVisibility() == View.GONE);
        return activity;
    }

    protected void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of 50 ms looper time plus a 10 ms real sleep, giving background threads
        // about 5 seconds of real time to post before failing.
        for (int i = 0; i < 500; i++) {
            // idleFor advances the paused main looper's clock and runs the messages that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected int rows(int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Gives 0 while the list is absent or has no adapter yet, so waitFor can poll it before
        // the list exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected View row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling first gets a holder bound for the position; findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void click(int listId, int position) {
        row(listId, position).performClick();
        idle();
    }

    /** Opens the park at this row of the home list; the bundled parks 1 and 3 open at once. */
    protected void openPark(int position) {
        click(R.id.parkList, position);
    }

    /** Puts a park's image where the screens look for its downloaded assets. */
    protected static void extract(int park, String name) throws Exception {
        // Same ExtractLoc path that extracted() reads, under the application's files directory.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ExtractLoc/" + name);
        image.getParentFile().mkdirs();
        Files.copy(new File("stubs/api/data/parks/" + park + "/images/" + name).toPath(), image.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    protected File extracted(String name) {
        return new File(activity.getFilesDir(), "ExtractLoc/" + name);
    }

    /** The text of a dialog's body_alert view. */
    protected static String body(Dialog dialog) {
        View custom = dialog.findViewById(android.R.id.custom);
        // android.R.id.custom holds the dialog's custom view, and its R.id.text view has the
        // message.
        return ((TextView) custom.findViewById(R.id.text)).getText().toString();
    }

    /** The texts shown under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first walk with children in index order; buttons count too, being TextViews.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    protected boolean loaderHidden() {
        return activity.findViewById(R.id.animation).getVisibility() == View.GONE;
    }

    /** Points the stored manifest URL of a park at a file that the server does not have. */
    protected static void breakManifest(int park) {
        List<Park> parks = DataManager.getInstance().getNewParkList();
        for (Park p : parks) {
            if (p.getId() == park) p.setManifestUrl("http://127.0.0.1:8089/parks/9/manifest.json");
        }
        // Writes the edited list back under the same getParks key that HomeTest uses to seed
        // stored parks.
        DataManager.getInstance().setList("getParks", parks);
    }

    /** Holds the server's answer to a park's assets until the latch opens; it then answers 404. */
    protected CountDownLatch holdAssets(int park) {
        CountDownLatch latch = new CountDownLatch(1);
        // HttpServer routes a request to the longest matching context, so this exact path wins
        // over broader ones.
        server.createContext("/parks/" + park + "/assets.zip", exchange -> {
            try {
                // Runs on the server's thread, so the app's download blocks until countDown or
                // until 5 seconds pass.
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // -1 sends no body, so the app sees its download fail.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        return latch;
    }

    /**
     * Once park 2's manifest is in, goes to the About tab while its assets are held, then lets the
     * download end and its callback reach the screen that was left.
     */
    protected void leaveDuringTheDownload(CountDownLatch assets) throws InterruptedException {
        // Groups set on park 2 show its manifest has arrived, so the request now waiting is the
        // assets one.
        waitFor(() -> DataManager.getInstance().getParkById(2).getGroups() != null);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_about);
        idle();
        assets.countDown();
        settle();
    }

    /** Lets work on other threads finish and post to the main thread. */
    protected void settle() throws InterruptedException {
        // Ten rounds of 50 ms real sleep and 300 ms looper time, about half a second of real time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
