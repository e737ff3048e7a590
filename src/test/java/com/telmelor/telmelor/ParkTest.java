/*
 * Checks what a park screen shows: its title, description, header image, group rows and route
 * rows, plus the empty text when a park has no routes. It also covers a park whose stored copy has
 * no groups, and a group detail page with both existing and missing images. Assets are extracted
 * before startApp so that the images can be found when the screen loads. One test writes a changed
 * park list into shared preferences before the app starts, so the app reads that list instead of
 * the bundled one.
 */
package com.telmelor.telmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.ui.details.GroupDetails;
import com.telmelor.telmelor.ui.groups.ItemListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.util.Arrays;

public class ParkTest extends AppTest {

    @Test
    public void parkScreenShowsItsGroupsAndRoutes() throws Exception {
        // The header image has to be extracted before the screen loads; its 48-pixel width below
        // shows it came from that file and not the placeholder.
        extract(1, "nieves.png");
        startApp();
        openPark(0);
        assertTrue(shown() instanceof ItemListFragment);
        assertEquals("Sierra de las Nieves", title());
        // Only the ending is checked, so the description text can change without breaking the test
        // as long as its last sentence stays.
        assertTrue(((TextView) activity.findViewById(R.id.park_desc)).getText().toString().endsWith("Nueva versión."));
        ImageView header = activity.findViewById(R.id.htab_header);
        assertEquals(48, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
        assertEquals(2, rows(R.id.groupList));
        assertEquals("Fauna", ((TextView) row(R.id.groupList, 1).findViewById(R.id.name)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        assertEquals(2, rows(R.id.routeList));
        View route = row(R.id.routeList, 0);
        // The route row's texts are compared in layout order, with each label and its value joined
        // into one string.
        assertEquals(Arrays.asList("Ruta del Pinsapar", "Duración: 4 h", "Dificultad: Media", "Longitud: 9 km",
                "Apta para: Senderistas", "Trazado: Circular"), texts(route));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyTV).getVisibility());
    }

    @Test
    public void parkWithoutRoutesShowsTheEmptyText() {
        startApp();
        // Position 2 in the home list is El Torcal, which has one group and no routes.
        openPark(2);
        assertEquals("El Torcal", title());
        assertEquals(1, rows(R.id.groupList));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyTV).getVisibility());
        // With no routes the list is hidden (GONE) and the empty text takes its place.
        assertEquals(View.GONE, activity.findViewById(R.id.routeList).getVisibility());
    }

    @Test
    public void parkWithoutGroupsShowsItsRoutes() throws Exception {
        // The file path is relative to the module directory, so the test depends on where it is
        // run from.
        Park[] parks = new Gson().fromJson(new FileReader("src/main/res/raw/data.json"), Park[].class);
        parks[0].setGroups(null);
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .edit().putString("getParks", new Gson().toJson(parks)).commit();
        startApp();
        openPark(0);
        // With null groups the list is empty and the screen still loads, and the routes stay
        // reachable on tab 1.
        assertEquals(0, rows(R.id.groupList));
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        assertEquals(2, rows(R.id.routeList));
    }

    @Test
    public void groupDetailsShowItsDescriptionAndItems() throws Exception {
        // Only this asset is extracted; the first item's image is left missing on purpose so the
        // placeholder shows up.
        extract(1, "flora.png");
        startApp();
        openPark(0);
        click(R.id.groupList, 0);
        assertTrue(shown() instanceof GroupDetails);
        assertEquals("Flora", title());
        View root = shown().getView().findViewById(R.id.rootContainer);
        assertEquals(Arrays.asList("Árboles y plantas del parque.", "Pinsapo"), texts(root));
        // The main image and the second item's come from the assets; the first item's is missing.
        LinearLayout content = (LinearLayout) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
        assertEquals(48, ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.placeholder, shadowOf(((ImageView) content.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(48, ((BitmapDrawable) ((ImageView) content.getChildAt(4)).getDrawable()).getBitmap().getWidth());
        // No navigation buttons are expected on a group page.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.navigationContainer).getVisibility());
    }
}
