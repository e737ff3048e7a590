/*
 * Lists the groups of one park inside the park's tab pager. The park is passed only by id in the
 * arguments and is looked up again from DataManager once the activity exists, and its groups then
 * feed a GroupAdapter. Tapping a row opens the group's details with the Group itself in a bundle,
 * while tapping a picture hands the drawable to DataManager and opens ImageActivity to show it.
 */
package com.telmelor.telmelor.ui.groups;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telmelor.telmelor.AppLog;
import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.ImageActivity;
import com.telmelor.telmelor.Navigator;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Group;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.ui.base.BaseFragment;

public class GroupListFragment extends BaseFragment {

    @BindView(R.id.groupList)
    RecyclerView groupList;

    private Park selectedPark;
    private GroupAdapter adapter;

    /**
     * Stores just the park id under "park", so the fragment depends on DataManager still knowing
     * that park when it is created or recreated.
     */
    public static GroupListFragment newInstance(Park park) {

        Bundle args = new Bundle();
        args.putInt("park", park.getId());
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_group_list;
    }

    public void initializeRecyclerView() {
        groupList.setHasFixedSize(true);
        // A vertical list; the layout manager must be in place before the adapter can lay out
        // rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        groupList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeRecyclerView();
        Bundle bundle = this.getArguments();
        // Without a park id, no adapter is set and the list stays empty.
        if (bundle.containsKey("park")) {
            selectedPark = DataManager.getInstance().getParkById(bundle.getInt("park"));
            adapter = new GroupAdapter(getActivity(), selectedPark.getGroups(), getPath());
            adapter.setOnClickListener(new GroupAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Group item) {
                    AppLog.e("PostFragment", "onClick on position " + item.getName());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("group", item);
                    Navigator.goToGroupDetailsFragment(getActivity().getSupportFragmentManager(), bundle, false);
                }

                @Override
                public void onImageClick(Drawable image) {
                    Intent intent = new Intent(getActivity(), ImageActivity.class);
                    // The drawable goes through the DataManager singleton rather than the Intent,
                    // so ImageActivity must read it from there.
                    DataManager.getInstance().setDrawable(image);
                    // The fragment may already be detached when the tap arrives; then nothing
                    // opens, though the drawable is still stored.
                    if (getActivity() != null)
                        getActivity().startActivity(intent);
                }
            });
            groupList.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_list, container, false);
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

    @Override
    public void onStop() {
        super.onStop();
    }
}
