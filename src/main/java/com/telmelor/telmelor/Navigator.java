/*
 * Wraps fragment transactions for the single content frame. goTo applies optional arguments, then
 * either clears the back stack or records this transaction on it, and finally adds or replaces the
 * fragment under a tag. Each named helper builds a fresh fragment and replaces whatever
 * R.id.content_frame holds.
 */
package com.telmelor.telmelor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
     * branch on this transaction. addToExisting selects between add and replace on the frame. The tag
     * names the fragment in the manager.
     */
    public static void goTo(FragmentManager fragmentManager, int frameId, Fragment fragment, Bundle bundle, boolean clearBackStack, String tag, boolean addToExisting) {
        if(bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (clearBackStack) {
            // Popping from the root with the inclusive flag removes every back-stack entry. The
            // pop is queued, like the commit below, and runs before it.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // A later back press reverses this transaction and restores the previous fragment.
            transaction.addToBackStack(null);
        }

        if (addToExisting) {
            // add keeps the fragments already in the frame and places the new one over them, while
            // replace removes them first. commit is asynchronous and throws if the activity's
            // state has already been saved.
            transaction.add(frameId, fragment, tag).commit();
        } else {
            transaction.replace(frameId, fragment, tag).commit();
        }
    }

    public static void goToMapFragment(FragmentManager fragmentManager, boolean clearBackStack) {
        // Each helper passes addToExisting as false, so the frame shows only the new fragment, and
        // each call creates a new instance.
        goTo(fragmentManager, R.id.content_frame, new MapFragment(), null, clearBackStack, "mapFragment", false);
    }

    public static void goToHomeFragment(FragmentManager fragmentManager, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new HomeFragment(), null, clearBackStack, "homeFragment", false);
    }

    public static void goToAboutUsFragment(FragmentManager fragmentManager, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new AboutFragment(), null, clearBackStack, "aboutFragment", false);
    }

    public static void goToGroupDetailsFragment(FragmentManager fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new GroupDetails(), bundle, clearBackStack, "groupDetailsFragment", false);
    }

    public static void goToItemListFragment(FragmentManager fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new ItemListFragment(), bundle, clearBackStack, "itemListFragment", false);
    }

    public static void goToRouteDetailsFragment(FragmentManager fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new RouteDetails(), bundle, clearBackStack, "routeDetailsFragment", false);
    }

    public static void goToRouteDetailsHolderFragment(FragmentManager fragmentManager, Bundle bundle, boolean clearBackStack) {
        goTo(fragmentManager, R.id.content_frame, new RARouteDetailsHolderFragment(), bundle, clearBackStack, "routeDetailsHolderFragment", false);
    }

}
