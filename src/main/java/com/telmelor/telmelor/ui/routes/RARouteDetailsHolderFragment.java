/*
 * Shows one route as a row of swipeable pages in a ViewPager2: a start page, then for each section
 * a section page followed by one page per stop in that section. When the activity is created the
 * fragment reads its arguments, builds every page fragment up front in initAdapter, and can jump
 * to a requested page. Each page gets the route and the size value in its Bundle and holds this
 * fragment as its RAScrollListener, calling back to move the pager one page left or right.
 */
package com.telmelor.telmelor.ui.routes;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Route;
import com.telmelor.telmelor.data.model.Section;
import com.telmelor.telmelor.data.model.Stop;
import com.telmelor.telmelor.ui.base.BaseFragment;

public class RARouteDetailsHolderFragment extends BaseFragment implements RAScrollListener {

    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    private Route route;
    private RARouteDetailsHolderAdapter adapter;
    /**
     * Copied unchanged into every page's Bundle under "size"; it stays 0 when the arguments lack
     * that key.
     */
    private int size = 0;

    /**
     * Needs route to be set first. Pages follow route order; e.g. two sections holding 3 and 1
     * stops give 1 + (1 + 3) + (1 + 1) = 7 pages, with the start page at index 0.
     */
    private void initAdapter(){
        adapter = new RARouteDetailsHolderAdapter(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("route", route);
        bundle.putParcelable("start", route.getStart());
        bundle.putInt("size", size);
        RouteInitDetail initDetail = new RouteInitDetail();
        // The listener is a plain field rather than a Bundle entry, so it is assigned on each page
        // before the page goes to the adapter.
        initDetail.listener = this;
        initDetail.setArguments(bundle);
        adapter.addFragment(initDetail);
        for (Section section:route.getSections()) {
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("route", route);
            bundle2.putParcelable("section", section);
            bundle2.putInt("size", size);
            SectionDetails sectionDetail = new SectionDetails();
            sectionDetail.listener = this;
            sectionDetail.setArguments(bundle2);
            adapter.addFragment(sectionDetail);
            for (Stop stop:section.getStops()) {
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable("stop", stop);
                bundle3.putParcelable("route", route);
                bundle3.putInt("size", size);
                StopDetails stopDetail = new StopDetails();
                stopDetail.listener = this;
                stopDetail.setArguments(bundle3);
                adapter.addFragment(stopDetail);
            }
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * size is read before initAdapter copies it into the page Bundles. Without a "route" key no
     * adapter is built.
     */
    private void initRoutes(Bundle bundle) {
        if (bundle.containsKey("size")) {
            size = bundle.getInt("size");
        }
        if (bundle.containsKey("route")) {
            route = bundle.getParcelable("route");
            initAdapter();
        }
        if(bundle.containsKey("position")) {
            initViewPager(bundle.getInt("position"));
        }
    }

    /**
     * The jump to position is posted 100 ms later on the current thread's looper, so it runs after
     * this setup pass rather than inside it.
     */
    private void initViewPager(int position) {
        new Handler().postDelayed(() ->  {
            viewPager.setCurrentItem(position);
        }, 100);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_route_details_holder;
    }

    /**
     * getArguments() must be non-null here, since initRoutes calls containsKey on it directly.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = this.getArguments();
        initRoutes(extras);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewResource(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Moves one page back from the pager's current item rather than from the argument, after 100
     * ms. On page 0 the index becomes -1, which ViewPager2 clamps to 0.
     */
    @Override
    public void scrollToLeft(int position) {
        new Handler().postDelayed(() ->  {
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }, 100);
    }

    /**
     * Moves one page forward from the current item after 100 ms. From the last page the index
     * passes the end and is clamped to the last item.
     */
    @Override
    public void scrollToRight(int position) {
        new Handler().postDelayed(() ->  {
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }, 100);
    }
}
