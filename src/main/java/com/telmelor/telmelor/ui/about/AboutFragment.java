/*
 * Shows the About layout and, once the host activity exists, makes the activity's appbar toolbar
 * the action bar, titled for this tab with no home or up button.
 */
package com.telmelor.telmelor.ui.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telmelor.telmelor.R;
import com.telmelor.telmelor.ui.base.BaseFragment;

/**
 * The About tab: the app's name and a short text.
 */
public class AboutFragment extends BaseFragment {

    private void initToolbar() {
        // The toolbar belongs to the activity, so the shared action bar is set up again every time
        // this tab opens.
        Toolbar toolbar = getActivity().findViewById(R.id.appbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Acerca de");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_about;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here because the toolbar is looked up through getActivity(), whose views exist by
        // now.
        initToolbar();
    }
}
