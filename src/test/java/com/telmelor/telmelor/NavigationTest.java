/*
 * Checks screen changes driven by the bottom navigation bar, the up arrows of the two toolbars,
 * the system back press, and direct Navigator calls. Each test starts the app first; show() puts
 * an arbitrary fragment into content_frame so that fragments not reachable from the UI can be
 * tested. ConsumingFragment shows that a fragment returning true from onBackPressed keeps the
 * activity from going back. The image-detail case confirms that a missing asset falls back to the
 * placeholder drawable.
 */
package com.telmelor.telmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmelor.telmelor.ui.about.AboutFragment;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.ui.details.GroupDetails;
import com.telmelor.telmelor.ui.details.ImageDetailFragment;
import com.telmelor.telmelor.ui.groups.ItemListFragment;
import com.telmelor.telmelor.ui.home.HomeFragment;

import org.junit.Test;

public class NavigationTest extends AppTest {

    /**
     * It borrows the About layout only so that it has a view to inflate; its point is the
     * overridden back handling.
     */
    public static class ConsumingFragment extends BaseFragment {
        @Override
        protected int getContentViewResource() {
            return R.layout.fragment_about;
        }

        @Override
        public boolean onBackPressed() {
            return true;
        }
    }

    private void show(Fragment fragment, Bundle args) {
        // Puts the fragment into content_frame under the tag "test", carrying the given arguments,
        // which may be null.
        Navigator.goTo(activity.getSupportFragmentManager(), R.id.content_frame, fragment, args, false, "test", false);
        idle();
    }

    private void clickUp(int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        // The up arrow appears as an ImageButton child of the toolbar. Every ImageButton child is
        // clicked, so a toolbar with more than one would get all of them pressed.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
    }

    @Test
    public void aboutTabShowsTheAppAndItsText() {
        startApp();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_about);
        idle();
        assertTrue(shown() instanceof AboutFragment);
        assertEquals("Acerca de", title());
        assertTrue(texts(shown().getView()).contains(activity.getString(R.string.about_text)));
    }

    @Test
    public void backAndTheUpArrowGoBackAStep() {
        startApp();
        openPark(0);
        // Row 0 of the group list opens that group's details. Each up arrow below then goes back
        // one level: from the details toolbar to the park, then from the park's collapsing toolbar
        // to home.
        click(R.id.groupList, 0);
        assertTrue(shown() instanceof GroupDetails);
        clickUp(R.id.toolbar);
        assertTrue(shown() instanceof ItemListFragment);
        clickUp(R.id.htab_toolbar);
        assertTrue(shown() instanceof HomeFragment);
        // The park is reopened before each step because every step ends on the home screen; this
        // checks that a back press and onSupportNavigateUp both go back one step.
        openPark(0);
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof HomeFragment);
        openPark(0);
        activity.onSupportNavigateUp();
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void aFragmentThatTakesTheBackPressKeepsTheScreen() {
        startApp();
        ConsumingFragment fragment = new ConsumingFragment();
        show(fragment, null);
        activity.onBackPressed();
        idle();
        // The same instance proves the fragment was neither replaced nor recreated by the back
        // press.
        assertSame(fragment, shown());
    }

    @Test
    public void imageDetailWithoutItsAssetShowsThePlaceholder() {
        startApp();
        Bundle args = new Bundle();
        // No file exists at this path, so the image cannot load and the placeholder must take its
        // place while staying visible.
        args.putString("image", "images/none.png");
        show(new ImageDetailFragment(), args);
        ImageView photo = shown().getView().findViewById(R.id.photo_view);
        assertEquals(R.drawable.placeholder, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, photo.getVisibility());
    }
}
