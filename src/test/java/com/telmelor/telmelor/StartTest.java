package com.telmelor.telmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.ui.home.HomeFragment;

import org.junit.Test;

import java.io.File;
import java.util.List;

import api.ApiServer;

public class StartTest extends AppTest {

    @Test
    public void fetchesMergesAndShowsTheParks() {
        startApp();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Inicio", title());
        assertEquals(3, rows(R.id.parkList));
        // Row index 1 is the second park in the list.
        assertEquals("Sierra Norte", ((TextView) row(R.id.parkList, 1).findViewById(R.id.name)).getText().toString());
        // The fetched list gives the description, the stored park its groups and version.
        Park park = DataManager.getInstance().getParkById(1);
        assertTrue(park.getDescription().endsWith("Nueva versión."));
        assertEquals(2, park.getGroups().size());
        assertEquals(1, park.getVersion().intValue());
        // The list keeps the fetched version 2, while getParkById(1) above still reports the
        // stored version 1.
        assertEquals(2, DataManager.getInstance().getLastParkList().get(0).getVersion().intValue());
    }

    @Test
    public void showsTheStoredListWhenTheFetchFails() {
        // Delay 0 closes the server at once, so every call then fails to connect.
        server.stop(0);
        server = null;
        startApp();
        assertEquals(3, rows(R.id.parkList));
        List<Park> last = DataManager.getInstance().getLastParkList();
        assertEquals(3, last.size());
        // The fallback is the stored list, with version 1 and the stored description, not fetched
        // data.
        assertEquals(1, last.get(0).getVersion().intValue());
        assertTrue(last.get(0).getDescription().endsWith("Ronda."));
    }

    @Test
    public void showsTheStoredListWhenTheServerAnswersAnError() throws Exception {
        server.stop(0);
        // This folder has no parks.json: the list call is answered 404.
        server = ApiServer.start(8089, new File("stubs/api/data/parks"));
        startApp();
        assertTrue(shown() instanceof HomeFragment);
        // Even after an error status, the stored three parks still fill the list.
        assertEquals(3, rows(R.id.parkList));
    }
}
