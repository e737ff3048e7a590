/*
 * Tests DataManager's rules for stored parks directly, without the UI: merging a fetched list with
 * the stored one, the first-run case, reading downloaded asset ids, when a park needs a download,
 * when it may be entered, and seeding an empty store. It also runs FileDownloadService against a
 * local stub server and records which callbacks fire and on which thread. park() builds minimal
 * parks in which empty lists and null choose whether routes or groups count as present, and
 * storedParks() writes them under "getParks" before each rule is checked.
 */
package com.telmelor.telmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.utils.FileDownloadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RulesTest extends AppTest {

    /**
     * The routes and groups flags choose an empty list (content present) or null (no content). The
     * description is always the name plus " text", so a merged description shows which copy it
     * came from.
     */
    private static Park park(int id, Integer version, boolean routes, boolean groups, String name) {
        Park park = new Park();
        park.setId(id);
        park.setVersion(version);
        park.setName(name);
        park.setDescription(name + " text");
        park.setRoutes(routes ? new ArrayList<>() : null);
        park.setGroups(groups ? new ArrayList<>() : null);
        return park;
    }

    private DataManager storedParks(Park... parks) {
        DataManager data = DataManager.getInstance();
        // The instance is a shared singleton, so the preferences are set again on each test before
        // anything is stored.
        data.initSharedPreferences(RuntimeEnvironment.getApplication());
        data.setList("getParks", Arrays.asList(parks));
        return data;
    }

    @Test
    public void mergeKeepsStoredContentAndFetchedDataOfTheParksInBoth() {
        DataManager data = storedParks(park(1, 1, true, true, "uno"), park(2, 5, true, false, "dos"));
        // Stored parks are 1 and 2, fetched parks are 2 and 3. Only park 2, present in both lists,
        // survives: park 1 has left the fetched list and park 3 is new but not yet stored.
        data.setList("lastParks", Arrays.asList(park(2, 9, false, false, "Dos nuevo"), park(3, 1, false, false, "tres")));
        data.checkNewItems();
        List<Park> merged = data.getParkListFromStorage();
        assertEquals(1, merged.size());
        assertEquals(2, merged.get(0).getId().intValue());
        assertEquals("Dos nuevo", merged.get(0).getName());
        assertEquals("Dos nuevo text", merged.get(0).getDescription());
        // Name and description come from the fetched copy ("Dos nuevo"). Version 5 and the routes
        // and groups, null included, come from the stored copy, so the later version check can
        // still see that a download is due.
        assertEquals(5, merged.get(0).getVersion().intValue());
        assertTrue(merged.get(0).getRoutes() != null);
        assertNull(merged.get(0).getGroups());
    }

    @Test
    public void onTheFirstTimeTheFetchedListIsStoredWholeAndTheFlagCleared() {
        // With isFirstTime set, the merge rule above is skipped and both fetched parks are stored,
        // replacing park 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstTime", true).commit();
        DataManager data = storedParks(park(1, 1, true, true, "uno"));
        data.setList("lastParks", Arrays.asList(park(2, 9, false, false, "dos"), park(3, 1, false, false, "tres")));
        data.checkNewItems();
        assertEquals(2, data.getParkListFromStorage().size());
        assertFalse(data.getBoolean("isFirstTime"));
    }

    @Test
    public void downloadedAssetIdsReadBackAsNumbers() {
        DataManager data = storedParks(park(1, 1, true, true, "uno"));
        // The ids are stored as a JSON text and must come back as Integers, so that equals()
        // against the list of 1 and 3 holds.
        DataManager.set("getIdFromDownload", "[1,3]");
        assertEquals(Arrays.asList(1, 3), data.getDownloadAssetsList());
    }

    @Test
    public void aDownloadIsDueForAParkWithoutContentOrWithAnotherVersion() {
        DataManager data = storedParks(park(1, 1, false, false, "a"), park(2, 3, true, false, "b"),
                park(3, null, false, true, "c"));
        // Park 1 is stored with neither routes nor groups, so it is due even though its version is
        // unchanged.
        assertTrue(data.parkShouldDownload(park(1, 1, false, false, "a")));
        // Park 2 has routes and the same version 3, so nothing is due; with version 4 below it is.
        assertFalse(data.parkShouldDownload(park(2, 3, false, false, "b")));
        assertTrue(data.parkShouldDownload(park(2, 4, false, false, "b")));
        // Park 3 is stored with groups but a null version, which differs from the fetched version
        // 1.
        assertTrue(data.parkShouldDownload(park(3, 1, false, false, "c")));
        // A park that is not stored at all is never due.
        assertFalse(data.parkShouldDownload(park(7, 1, false, false, "x")));
    }

    @Test
    public void aParkMayBeEnteredWhenItsStoredCopyHasRoutesOrGroups() {
        DataManager data = storedParks(park(1, 1, false, false, "a"), park(2, 1, true, false, "b"),
                park(3, 1, false, true, "c"));
        // Only the stored copy decides. Park 1's argument has both lists, but its stored copy has
        // neither, so entry is refused.
        assertFalse(data.allowEnterPark(park(1, 1, true, true, "a")));
        assertTrue(data.allowEnterPark(park(2, 1, false, false, "b")));
        assertTrue(data.allowEnterPark(park(3, 1, false, false, "c")));
    }

    @Test
    public void anEmptyStoreIsSeededWithTheBundledParks() {
        DataManager data = DataManager.getInstance();
        data.initSharedPreferences(RuntimeEnvironment.getApplication());
        // Before getNewParkList runs, storage is empty; that call returns the three bundled parks
        // and leaves them stored, as the next checks show.
        assertEquals(0, data.getParkListFromStorage().size());
        assertEquals(3, data.getNewParkList().size());
        assertEquals("El Torcal", data.getParkListFromStorage().get(2).getName());
        // getParkById takes the park id, not a list position: id 1 has two routes.
        assertEquals(2, data.getParkById(1).getRoutes().size());
    }

    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    private void download(String url, File zip, File folder, boolean deleteZip) {
        FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(url, zip.getPath());
        request.setRequiresUnzip(true);
        request.setDeleteZipAfterExtract(deleteZip);
        request.setUnzipAtFilePath(folder.getPath());
        FileDownloadService.FileDownloader.getInstance(request, new FileDownloadService.OnDownloadStatusListener() {
            private void add(String event) {
                // Callbacks that arrive on the main looper record their own name; any that arrive
                // elsewhere record a marker string, which makes the exact-list assertions fail.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off the main thread");
            }

            @Override
            public void onDownloadStarted() {
                add("started");
            }

            @Override
            public void onDownloadCompleted() {
                add("completed");
            }

            @Override
            public void onDownloadFailed() {
                add("failed");
            }

            @Override
            public void onDownloadProgress(int currentProgress) {
                // Only the final progress value is recorded, so the list does not depend on how
                // many intermediate updates arrive.
                if (currentProgress == 100) add("100%");
            }
        }).download(RuntimeEnvironment.getApplication());
        // Returns once either final callback has fired, so the assertions that follow run after
        // the download and the extraction.
        waitFor(() -> events.contains("completed") || events.contains("failed"));
    }

    @Test
    public void downloadUnzipsTheAssetsAndCanDropTheZip() {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getFilesDir(), "sample_download");
        File folder = new File(context.getFilesDir(), "ExtractLoc");
        download("http://127.0.0.1:8089/parks/3/assets.zip", zip, folder, true);
        // Exactly one 100% between started and completed, with no failure in between.
        assertEquals(Arrays.asList("started", "100%", "completed"), events);
        // The extracted file must be exactly as long as the source image.
        assertEquals(new File("stubs/api/data/parks/3/images/rocas.png").length(), new File(folder, "rocas.png").length());
        assertTrue(new File(folder, "torcal.png").isFile());
        // With deleteZip set to true, the zip is removed after extraction.
        assertFalse(zip.exists());
    }

    @Test
    public void aMissingFileReportsAFailedDownload() {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getFilesDir(), "ExtractLoc");
        download("http://127.0.0.1:8089/parks/9/nothing.zip", new File(context.getFilesDir(), "sample_download"), folder, false);
        // No 100% is recorded, and since the extraction never ran, the folder is never created.
        assertEquals(Arrays.asList("started", "failed"), events);
        assertFalse(folder.exists());
    }
}
