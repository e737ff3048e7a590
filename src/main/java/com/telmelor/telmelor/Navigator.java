package com.telmelor.telmelor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.p_2;

import com.telmelor.telmelor.ui.about.AboutFragment;
import com.telmelor.telmelor.ui.details.GroupDetails;
import com.telmelor.telmelor.ui.groups.ItemListFragment;
import com.telmelor.telmelor.ui.home.HomeFragment;
import com.telmelor.telmelor.ui.map.MapFragment;
import com.telmelor.telmelor.ui.routes.RARouteDetailsHolderFragment;
import com.telmelor.telmelor.ui.routes.RouteDetails;

/**
 * A facade of fragment navigation
 */
public class Navigator {

    /**
     * A non-null bundle becomes the fragment's arguments; a null bundle leaves any existing
     * arguments untouched. clearBackStack selects between popping the back stack and the else
     * branch on this transaction. addToExisting selects between c and p on the frame. The tag
     * names the fragment in the manager.
     */
    public static void goTo(i_2 fragmentManager, int frameId, Fragment fragment, Bundle bundle, boolean clearBackStack, String tag, boolean addToExisting) {
        if(bundle != null) {
            fragment.setArguments(bundle);
        }
        p_2 transaction = fragmentManager.a();

        if (clearBackStack) {
            // 1 = pop back stack inclusive
            fragmentManager.j(null, 1);
        } else {
            transaction.f(null);
        }

        if (addToExisting) {
            transaction.c(frameId, fragment, tag).g();
        } else {
            transaction.p(frameId, fragment, tag).g();
        }
    }

    /**
     * All helpers target R.id.content_frame with addToExisting false, and each call creates a new
     * fragment instance.
     */
    public static void goToMapFragment(i_2 fragmentManager, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new MapFragment(), null, clearBackStack, "mapFragment", false);
    }

    public static void goToHomeFragment(i_2 fragmentManager, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new HomeFragment(), null, clearBackStack, "homeFragment", false);
    }

    public static void goToAboutUsFragment(i_2 fragmentManager, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new AboutFragment(), null, clearBackStack, "aboutFragment", false);
    }

    /**
     * The caller's bundle, when non-null, becomes the new fragment's arguments. The same applies
     * to the other bundle-taking helpers below.
     */
    public static void goToGroupDetailsFragment(i_2 fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new GroupDetails(), bundle, clearBackStack, "groupDetailsFragment", false);
    }

    public static void goToItemListFragment(i_2 fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new ItemListFragment(), bundle, clearBackStack, "itemListFragment", false);
    }

    public static void goToRouteDetailsFragment(i_2 fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new RouteDetails(), bundle, clearBackStack, "routeDetailsFragment", false);
    }

    public static void goToRouteDetailsHolderFragment(i_2 fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new RARouteDetailsHolderFragment(), bundle, clearBackStack, "routeDetailsHolderFragment", false);
    }

}
