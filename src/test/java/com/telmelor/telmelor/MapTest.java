/*
 * Exercises the map tab end to end: the tab's title, one marker and one outlined polygon per park,
 * opening a park from its info window, the map-type dialog, and the download flow for a park with
 * no content. Each test opens the app on the map tab and then feeds a MapDouble to the shown
 * MapFragment, so the listeners the screen registers can be captured with ArgumentCaptor and
 * called by hand. The two download tests share downloadPark2 and differ only in how the download
 * ends: an error reply, or leaving the screen while assets are held.
 */
package com.telmelor.telmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmelor.telmelor.ui.about.AboutFragment;
import com.telmelor.telmelor.ui.groups.ItemListFragment;
import com.telmelor.telmelor.ui.map.MapFragment;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MapTest extends AppTest {

    /**
     * The cast fails with ClassCastException if selecting the tab shows anything other than a
     * MapFragment.
     */
    private MapFragment openMap() {
        startApp();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_map);
        idle();
        return (MapFragment) shown();
    }

    @Test
    public void mapTabOpensWithItsTitle() {
        assertTrue(openMap() instanceof MapFragment);
        assertEquals("Mapa", title());
    }

    @Test
    public void mapShowsTheParksAndOpensThemFromTheirInfoWindow() throws Exception {
        MapFragment screen = openMap();
        MapDouble map = new MapDouble();
        map.ready(screen);

        // The stored data has three parks and each gets one marker, in the park order used later
        // by the polygon checks.
        assertEquals(3, map.markers.size());
        assertEquals("Sierra Norte", map.markers.get(1).getTitle());
        assertEquals(37.95, map.markers.get(1).getPosition().latitude, 0);

        // The #27AE60 parks come first; the fill keeps 90% of the colour's alpha.
        ArgumentCaptor<PolygonOptions> polygons = ArgumentCaptor.forClass(PolygonOptions.class);
        // The captured list keeps call order, so each index below is the park drawn at that
        // position.
        verify(map.map, times(3)).addPolygon(polygons.capture());
        List<PolygonOptions> drawn = polygons.getAllValues();
        assertEquals(Color.parseColor("#27AE60"), drawn.get(0).getStrokeColor());
        // The z-index follows drawing order in the checked cases, 0 for the first polygon and 2
        // for the third, so later parks are drawn above earlier ones.
        assertEquals(0f, drawn.get(0).getZIndex(), 0);
        // The red, green and blue channels 0x27, 0xAE and 0x60 are those of #27AE60. An alpha of
        // 255 × 0.9 = 229.5 is expected as 230.
        assertEquals(Color.argb(230, 0x27, 0xAE, 0x60), drawn.get(0).getFillColor());
        assertEquals(4, drawn.get(0).getPoints().size());
        assertEquals(Color.parseColor("#2980B9"), drawn.get(1).getStrokeColor());
        assertEquals(Color.parseColor("#E67E22"), drawn.get(2).getStrokeColor());
        assertEquals(2f, drawn.get(2).getZIndex(), 0);

        ArgumentCaptor<GoogleMap.OnInfoWindowClickListener> click = ArgumentCaptor.forClass(GoogleMap.OnInfoWindowClickListener.class);
        // The listener is registered while configMap and onMapReady run, so it is only available
        // after ready().
        verify(map.map).setOnInfoWindowClickListener(click.capture());
        // The marker's tag is the Park object itself. Park id 3 is stored with content, so the tap
        // goes straight to its group list and does not ask about a download.
        click.getValue().onInfoWindowClick(MapDouble.tagged(DataManager.getInstance().getParkById(3)));
        idle();
        assertTrue(shown() instanceof ItemListFragment);
        assertEquals("El Torcal", title());
    }

    @Test
    public void mapTypeDialogSetsTheChosenType() throws Exception {
        MapFragment screen = openMap();
        MapDouble map = new MapDouble();
        map.ready(screen);
        activity.findViewById(R.id.changeMapIV).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checked item 0 corresponds to the type 1 that MapDouble stubs for getMapType.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        // Choosing item 2 sets type 3, one more than the item index, matching the 0 ↔ 1 pair
        // above.
        verify(map.map).setMapType(3);
    }

    /** Taps the info window of park 2, which has no content yet, and answers yes. */
    private void downloadPark2() throws Exception {
        // A new double is needed each time because the listener is captured from this mock only.
        // shown() must already be the map screen.
        MapDouble map = new MapDouble();
        map.ready(shown());
        ArgumentCaptor<GoogleMap.OnInfoWindowClickListener> click = ArgumentCaptor.forClass(GoogleMap.OnInfoWindowClickListener.class);
        verify(map.map).setOnInfoWindowClickListener(click.capture());
        click.getValue().onInfoWindowClick(MapDouble.tagged(DataManager.getInstance().getParkById(2)));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anErrorReplyHidesTheLoader() throws Exception {
        openMap();
        // This is set up before the tap, so the download started by downloadPark2 meets it.
        breakManifest(2);
        downloadPark2();
        waitFor(this::loaderHidden);
        // After the error the map stays on screen, with no navigation to the park.
        assertTrue(shown() instanceof MapFragment);
    }

    @Test
    public void leavingDuringTheDownloadEndsItQuietly() throws Exception {
        // The latch comes from holdAssets before the app starts and is passed on to
        // leaveDuringTheDownload. The test then expects the About screen with no loader left
        // showing.
        CountDownLatch assets = holdAssets(2);
        openMap();
        downloadPark2();
        leaveDuringTheDownload(assets);
        assertTrue(shown() instanceof AboutFragment);
        assertTrue(loaderHidden());
    }
}
