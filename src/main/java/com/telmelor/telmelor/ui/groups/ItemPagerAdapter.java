/*
 * Supplies the two pages of a park screen, groups first and routes second, each created for the
 * given park.
 */
package com.telmelor.telmelor.ui.groups;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telmelor.telmelor.data.model.Park;

public class ItemPagerAdapter extends FragmentPagerAdapter {

    private int numTabs;
    private Park park;

    public ItemPagerAdapter(FragmentManager fm, int numTabs, Park park) {
        super(fm);
        this.numTabs = numTabs;
        this.park = park;
    }

    @Override
    public int getCount() {
        return numTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 have pages; any other position throws, so numTabs must not exceed
        // two.
        switch (position) {
            case 0:
                return GroupListFragment.newInstance(park);
            case 1:
                return RouteListFragment.newInstance(park);
            default:
                break;
        }
        throw new RuntimeException("Tab position invalid " + position);
    }

}
