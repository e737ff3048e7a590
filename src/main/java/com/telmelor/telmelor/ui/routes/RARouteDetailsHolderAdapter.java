/*
 * Feeds a ViewPager2 with fragments built in advance: addFragment appends one, and createFragment
 * hands back the instance at that position.
 */
package com.telmelor.telmelor.ui.routes;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the route step pager, in the order they were added.
 */
public class RARouteDetailsHolderAdapter extends FragmentStateAdapter {

    /**
     * Pages should all be added before the pager asks for its count, since addFragment does not
     * notify the adapter.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public RARouteDetailsHolderAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
