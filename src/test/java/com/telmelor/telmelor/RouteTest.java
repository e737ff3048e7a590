/*
 * Checks the route screen and the pager it opens: the step list, the page reached from a tapped
 * row or a map marker, and which next and back buttons each page hides. It also covers pages that
 * are resumed again, a new map after coming back to the route, a directions intent for the maps
 * app, GPX download and its failure paths, and the info dialog. openRoute always goes through park
 * 0's routes tab. page() finds a pager page by the tag that ViewPager2's FragmentStateAdapter
 * gives its child fragments. The map tests replace the real map with MapDouble and call the
 * captured listeners by hand.
 */
package com.telmelor.telmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.telmelor.telmelor.ui.routes.RARouteDetailsHolderFragment;
import com.telmelor.telmelor.ui.routes.RouteDetails;

import com.google.android.gms.maps.GoogleMap;
import com.telmelor.telmelor.data.model.Route;
import com.telmelor.telmelor.data.model.Stop;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

public class RouteTest extends AppTest {

    private void openRoute(int position) {
        startApp();
        openPark(0);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        // Clicks the row at this position of park 0's route list, which opens RouteDetails for
        // that route.
        click(R.id.routeList, position);
    }

    private ViewPager2 pager() {
        return activity.findViewById(R.id.viewPager);
    }

    private View page(int position) {
        Fragment holder = shown();
        // FragmentStateAdapter tags each page fragment "f" plus its item id, and with default ids
        // that is the position. A page that has not been created yet makes this call throw
        // NullPointerException.
        return holder.getChildFragmentManager().findFragmentByTag("f" + position).getView();
    }

    @Test
    public void routeDetailsListTheStepsAndOpenThePagerAtTheTappedOne() {
        openRoute(0);
        assertTrue(shown() instanceof RouteDetails);
        assertEquals("Ruta del Pinsapar", title());
        // The six rows are the start, then each section followed by its stops. They map one to one
        // onto the pager pages.
        assertEquals(6, rows(R.id.routeDetailList));
        // Only the first text is compared because the start row shows more text than its name.
        assertEquals(Arrays.asList("Los Quejigales"), texts(row(R.id.routeDetailList, 0)).subList(0, 1));
        assertEquals(Arrays.asList("Subida al puerto"), texts(row(R.id.routeDetailList, 1)));
        assertEquals("Mirador del Pinsapar", texts(row(R.id.routeDetailList, 2)).get(0));

        // Tapping row 2 opens the pager at item 2, so row index and page index match.
        click(R.id.routeDetailList, 2);
        assertTrue(shown() instanceof RARouteDetailsHolderFragment);
        assertEquals(2, pager().getCurrentItem());
        // Next moves forward one page and back moves back one page, each from the page's own
        // buttons.
        page(2).findViewById(R.id.nextButton).performClick();
        idle();
        assertEquals(3, pager().getCurrentItem());
        page(3).findViewById(R.id.backButton).performClick();
        idle();
        assertEquals(2, pager().getCurrentItem());
    }

    @Test
    public void pagesHideTheButtonsThatLeadNowhere() {
        openRoute(0);
        click(R.id.routeDetailList, 5);
        assertEquals(5, pager().getCurrentItem());
        // The last page is 5 of 0–5. INVISIBLE keeps the button's space in the layout, unlike
        // GONE.
        assertEquals(View.INVISIBLE, page(5).findViewById(R.id.nextButton).getVisibility());
        assertEquals(View.VISIBLE, page(5).findViewById(R.id.backButton).getVisibility());
        pager().setCurrentItem(3, false);
        idle();
        assertEquals(View.VISIBLE, page(3).findViewById(R.id.nextButton).getVisibility());
        pager().setCurrentItem(0, false);
        idle();
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.backButton).getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.nextButton).getVisibility());
    }

    @Test
    public void mapMarkersOpenThePagerAtTheirStep() throws Exception {
        openRoute(0);
        RouteDetails screen = (RouteDetails) shown();
        Route route = screen.getArguments().getParcelable("route");
        // A name of one word takes the markers too.
        Field name = Route.class.getDeclaredField("name");
        name.setAccessible(true);
        name.set(route, "Pinsapar");
        MapDouble map = new MapDouble();
        map.ready(screen);
        // Four markers: the start plus the three stops. Sections get no marker.
        assertEquals(4, map.markers.size());
        ArgumentCaptor<GoogleMap.OnMarkerClickListener> click = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener.class);
        verify(map.map).setOnMarkerClickListener(click.capture());
        // Section 0's two stops are on pages 2 and 3, and section 1's stop is on page 5, because
        // section 1 itself is page 4.
        int[] pages = {2, 3, 5};
        Stop[] stops = {route.getSections().get(0).getStops().get(0), route.getSections().get(0).getStops().get(1),
                route.getSections().get(1).getStops().get(0)};
        for (int i = 0; i < stops.length; i++) {
            click.getValue().onMarkerClick(MapDouble.tagged(stops[i]));
            idle();
            assertEquals(stops[i].getName(), pages[i], pager().getCurrentItem());
            // Going back to RouteDetails lets the next marker click go through the same captured
            // listener.
            activity.onBackPressed();
            idle();
        }
        // The start marker leads to page 0.
        click.getValue().onMarkerClick(MapDouble.tagged(route.getStart()));
        idle();
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void pagesShowTheirContentOnceWhenTheyComeBack() {
        openRoute(0);
        click(R.id.routeDetailList, 0);
        // Pages 0, 1 and 2 are the start, a section and a stop; each is resumed twice.
        for (int p = 0; p < 3; p++) {
            // Moving one page away and back again resumes page p once more. A single child in
            // rootContainer shows its content was added only once, not again on each resume.
            pager().setCurrentItem(p + 1, false);
            idle();
            pager().setCurrentItem(p, false);
            idle();
            assertEquals(1, ((ViewGroup) page(p).findViewById(R.id.rootContainer)).getChildCount());
        }
    }

    @Test
    public void comingBackToTheRouteGivesItANewMap() throws Exception {
        openRoute(0);
        RouteDetails screen = (RouteDetails) shown();
        // The first map is set up before leaving for the pager, so the second ready() below runs
        // on a screen that has already had a map.
        new MapDouble().ready(screen);
        click(R.id.routeDetailList, 2);
        activity.onBackPressed();
        idle();
        // The same RouteDetails instance comes back, so any map state it kept from before is still
        // there.
        assertSame(screen, shown());
        MapDouble map = new MapDouble();
        map.ready(screen);
        // The second map gets all four markers as well, meaning earlier setup does not stop
        // markers from being added again.
        assertEquals(4, map.markers.size());
    }

    @Test
    public void navigationButtonStartsTheMapsAppWithDirections() {
        openRoute(0);
        // Row 3 is a stop, and its nav button builds a directions intent. The destination
        // coordinates come from that stop and the origin is left empty.
        row(R.id.routeDetailList, 3).findViewById(R.id.navButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.google.android.apps.maps", intent.getComponent().getPackageName());
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=&destination=36.6987,-5.0143"
                + "&travelmode=driving&&dir_action=navigate", intent.getDataString());
    }

    @Test
    public void gpxActionDownloadsTheTrackAndOpensIt() throws Exception {
        openRoute(0);
        assertTrue(((Toolbar) activity.findViewById(R.id.appbar)).getMenu().findItem(R.id.action_gpx) != null);
        shadowOf(activity).clickMenuItem(R.id.action_gpx);
        // The download runs in the background, so the test waits until an activity has been
        // started instead of checking at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/xml", intent.getType());
        // The track is served through the app's file provider from ExtractLoc under the name
        // new_arab.gpx. Its bytes must equal the stub's pinsapar.gpx even though the name differs.
        assertEquals("content://com.telmelor.telmelor.provider/files/ExtractLoc/new_arab.gpx", intent.getDataString());
        assertEquals(new String(Files.readAllBytes(new File("stubs/api/data/parks/1/gpx/pinsapar.gpx").toPath())),
                new String(Files.readAllBytes(extracted("new_arab.gpx").toPath())));
    }

    @Test
    public void aTrackThatNoAppOpensEndsInTheFailureMessage() {
        // With activity checking on, Robolectric makes startActivity throw when nothing resolves
        // the intent, so opening the track fails and the failure toast is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openRoute(0);
        shadowOf(activity).clickMenuItem(R.id.action_gpx);
        waitFor(() -> "Descarga fallida".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void routeWithoutGpxShowsTheInformationDialog() {
        // Route 1 has no track, so the action only shows an information dialog and starts no
        // activity.
        openRoute(1);
        shadowOf(activity).clickMenuItem(R.id.action_gpx);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_title_info_body_no_gpx), body(dialog));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void infoActionShowsDescriptionAndComments() {
        openRoute(0);
        shadowOf(activity).clickMenuItem(R.id.action_info);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The description and the comments are joined by a blank line.
        assertEquals("Recorrido por el mayor pinsapar del parque.\n\nLlevar agua.", dialog.getContentView().getText().toString());
    }
}
