/*
 * Shows one park's header screen: title, description and header picture, with a tab strip over a
 * pager of the park's groups and routes. It takes over the activity's toolbar, whose back arrow
 * pops the fragment back stack. The park is looked up by the id in the "park" argument, and a tab
 * listener plus a page listener keep the tab and page selection in step in both directions.
 */
package com.telmelor.telmelor.ui.groups;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.telmelor.telmelor.AppLog;
import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.utils.FileUtils;

public class ItemListFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.items_pager)
    ViewPager viewPager;

    @BindView(R.id.htab_header)
    ImageView image;

    @BindView(R.id.park_desc)
    TextView description;

    private ItemPagerAdapter adapter;
    private Park selectedPark;

    public ItemListFragment() {
        // Required empty public constructor
    }

    /**
     * Moves the pager to the tapped tab; reselecting or leaving a tab does nothing.
     */
    private TabLayout.OnTabSelectedListener getOnTabSelectedListener(final ViewPager pager) {

        return new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No-op
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No-op
            }
        };
    }

    private void initToolbar() {
        // The toolbar belongs to the activity's layout, not this fragment's, and the activity must
        // be an AppCompatActivity for the casts below.
        Toolbar toolbar = getActivity().findViewById(R.id.htab_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backStep();
            }
        });
    }

    public void backStep() {
        getFragmentManager().popBackStack();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_item_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar();
        setHasOptionsMenu(true);
        Bundle bundle = this.getArguments();
        // Logs the argument bundle's size at error level on every creation.
        AppLog.e("ItemListFragment", "Buffer size: " + DataManager.getBundleSizeInBytes(bundle));
        if (bundle.containsKey("park")) {
            selectedPark = DataManager.getInstance().getParkById(bundle.getInt("park"));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selectedPark.getName());
            description.setText(selectedPark.getDescription());
            // The placeholder stays unless a park image file exists; the path keeps only the part
            // after the first slash, so x/p.jpg loads getPath() + "/p.jpg".
            image.setImageResource(R.drawable.placeholder);
            if (!selectedPark.getImage().equals("")) {
                String[] mainImage = selectedPark.getImage().split("/");
                if (FileUtils.getImageFromData(getPath() + "/" + mainImage[1]) != null) {
                    image.setImageBitmap(FileUtils.getImageFromData(getPath() + "/" + mainImage[1]));
                }
            }
            // The page count comes from the tabs declared in the layout, so those tabs and
            // ItemPagerAdapter's pages must agree.
            adapter = new ItemPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), selectedPark);
            viewPager.setAdapter(adapter);
            // Swipes update the selected tab, and the tab listener below turns tab taps into page
            // moves.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(getOnTabSelectedListener(viewPager));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
