/*
 * Lists the routes of one park in the park's tab pager, or shows an empty-state text when the park
 * has none. After the activity is created, the list gets a layout manager, and initRoutes looks
 * the park up by the id in the arguments and picks one of the two views. Row taps open route
 * details with the Route in a bundle; picture taps store the drawable in DataManager and start
 * ImageActivity.
 */
package com.telmelor.telmelor.ui.groups;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telmelor.telmelor.AppLog;
import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.ImageActivity;
import com.telmelor.telmelor.Navigator;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.data.model.Route;
import com.telmelor.telmelor.ui.base.BaseFragment;

public class RouteListFragment extends BaseFragment {

    @BindView(R.id.routeList)
    RecyclerView routeList;

    @BindView(R.id.emptyTV)
    AppCompatTextView emptyTV;

    private Park selectedPark;
    private RouteAdapter adapter;

    /**
     * Only the park id is stored, so DataManager must still know the park when the fragment is
     * created.
     */
    public static RouteListFragment newInstance(Park park) {

        Bundle args = new Bundle();
        args.putInt("park", park.getId());
        RouteListFragment fragment = new RouteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_route_list;
    }

    public void initializeRecyclerView() {
        routeList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        routeList.setLayoutManager(linearLayoutManager);
    }

    private void initRoutes(Bundle bundle) {
        if (bundle.containsKey("park")) {
            selectedPark = DataManager.getInstance().getParkById(bundle.getInt("park"));
            // A null route list and an empty one both count as empty, and no adapter is created
            // then.
            if (selectedPark.getRoutes() == null || selectedPark.getRoutes().size() == 0) {
                showEmptyState();
            } else {
                showList();
            }
        }
    }

    /**
     * Shows the text and removes the list from layout; showList does the reverse.
     */
    private void showEmptyState() {
        emptyTV.setVisibility(View.VISIBLE);
        routeList.setVisibility(View.GONE);
    }

    private void showList() {
        emptyTV.setVisibility(View.GONE);
        routeList.setVisibility(View.VISIBLE);
        // The adapter is only created here, after the park was found to have routes.
        adapter = new RouteAdapter(getActivity(), selectedPark.getRoutes(), getPath());
        adapter.setOnClickListener(new RouteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Route item) {
                AppLog.e("PostFragment", "onClick on position " + item.getName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("route", item);
                Navigator.goToRouteDetailsFragment(getActivity().getSupportFragmentManager(), bundle, false);
            }

            @Override
            public void onImageClick(Drawable image) {
                Intent intent = new Intent(getActivity(), ImageActivity.class);
                // The drawable is handed over through the DataManager singleton, not the Intent,
                // for ImageActivity to pick up.
                DataManager.getInstance().setDrawable(image);
                if (getActivity() != null)
                    getActivity().startActivity(intent);
            }
        });
        routeList.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager must be set before initRoutes may attach the adapter.
        initializeRecyclerView();
        Bundle bundle = this.getArguments();
        initRoutes(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_list, container, false);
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

        // Clears the map held by DataManager each time this fragment resumes.
        DataManager.getInstance().map = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
