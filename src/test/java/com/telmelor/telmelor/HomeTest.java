/*
 * Exercises the home park list end to end: a row's image opening the viewer, the download prompt's
 * yes and no answers, a failed manifest, leaving during a download, and a recycled row's image.
 * Each test starts the app through AppTest, taps a row and answers the latest AlertDialog, waiting
 * on background work before asserting.
 */
package com.telmelor.telmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.ui.about.AboutFragment;
import com.telmelor.telmelor.ui.groups.ItemListFragment;
import com.telmelor.telmelor.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileReader;
import java.util.concurrent.CountDownLatch;

public class HomeTest extends AppTest {

    /**
     * getLatestDialog returns the most recent dialog shown in this test, so the tapped row has to
     * be one that shows a dialog.
     */
    private AlertDialog tapParkAndGetDialog(int position) {
        openPark(position);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void rowsShowImagesAndAnImageOpensImageActivity() throws Exception {
        // Placed before launch so the first row finds its local image at once.
        extract(1, "nieves.png");
        startApp();
        ImageView view = row(R.id.parkList, 0).findViewById(R.id.image);
        assertEquals("Sierra de las Nieves", ((TextView) row(R.id.parkList, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        // The viewer receives the drawable through DataManager rather than the Intent, so the same
        // instance is expected on both sides.
        assertSame(view.getDrawable(), DataManager.getInstance().getImage());
        ImageActivity imageActivity = Robolectric.buildActivity(ImageActivity.class, started).setup().get();
        assertSame(view.getDrawable(), ((ImageView) imageActivity.findViewById(R.id.photo_view)).getDrawable());
    }

    @Test
    public void yesDownloadsTheParkAndOpensIt() {
        startApp();
        AlertDialog dialog = tapParkAndGetDialog(1);
        assertEquals(activity.getString(R.string.dialog_title_info_body_new),
                body(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Yes fetches the manifest, downloads and unzips the assets, then replaces the home list
        // with the park's item list.
        waitFor(() -> shown() instanceof ItemListFragment);
        assertEquals("Miradores", DataManager.getInstance().getParkById(2).getGroups().get(0).getName());
        assertTrue(extracted("norte.png").isFile());
        assertTrue(extracted("cascada.png").isFile());
        // The archive itself stays in the files folder after unzipping.
        assertTrue(new File(activity.getFilesDir(), "sample_download").isFile());
        assertEquals("Sierra Norte", title());
    }

    @Test
    public void noOpensTheParkOnlyWhenItMayBeEntered() throws Exception {
        // Park 1 stored with its content but no version: a download is due, yet it may be entered.
        Park[] parks = new Gson().fromJson(new FileReader("src/main/res/raw/data.json"), Park[].class);
        parks[0].setVersion(null);
        // Written synchronously with commit before launch, so the list is in place when the app
        // first reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit().putString("getParks", new Gson().toJson(parks)).commit();
        startApp();

        // No on park 2, which has no content yet, stays on the home list and loads nothing.
        tapParkAndGetDialog(1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown() instanceof HomeFragment);
        assertNull(DataManager.getInstance().getParkById(2).getGroups());

        AlertDialog dialog = tapParkAndGetDialog(0);
        // Park 1 gets the other wording, as it may be entered without downloading.
        assertEquals(activity.getString(R.string.dialog_title_info_body),
                body(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Here No opens the stored content directly.
        assertTrue(shown() instanceof ItemListFragment);
    }

    @Test
    public void anErrorReplyGivesTheListBack() {
        startApp();
        // Done before the tap, so the manifest request gets an error reply.
        breakManifest(2);
        tapParkAndGetDialog(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The loader going away marks the error path as finished.
        waitFor(this::loaderHidden);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parkList).getVisibility());
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void leavingDuringTheDownloadEndsItQuietly() throws Exception {
        // Registered before launch so the held handler is in place when the assets request
        // arrives.
        CountDownLatch assets = holdAssets(2);
        startApp();
        tapParkAndGetDialog(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        leaveDuringTheDownload(assets);
        assertTrue(shown() instanceof AboutFragment);
        // The callback that arrived after leaving brings neither the loader back nor another
        // screen.
        assertTrue(loaderHidden());
    }

    @Test
    public void aReusedRowKeepsTheLocalImageOfItsNewPark() throws Exception {
        startApp();
        RecyclerView list = activity.findViewById(R.id.parkList);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // The row starts loading park 3's image, no longer in memory, then shows park 1's local one.
        Glide.with(activity).clear((View) row(R.id.parkList, 2).findViewById(R.id.image));
        Glide.get(activity).clearMemory();
        list.getAdapter().onBindViewHolder(holder, 2);
        extract(1, "nieves.png");
        // Rebinding to position 0 has to win over the earlier load still in flight.
        list.getAdapter().onBindViewHolder(holder, 0);
        // Lets Glide's background work finish so a late result would already have landed.
        settle();
        ImageView image = holder.itemView.findViewById(R.id.image);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
