/*
 * Shows one Group received under the "group" argument. onCreate reads the group, and
 * onActivityCreated, after the base class binds the views, sets the toolbar title and hides the
 * navigation container. It then builds a scroll view in code holding the main image, the
 * description, and for each item an image plus an optional name label, and appends it to
 * rootContainer. Tapping any image stores its drawable in the DataManager singleton and starts
 * ImageActivity. Image files are looked up in the ExtractLoc folder by the second segment of each
 * stored path.
 */
package com.telmelor.telmelor.ui.details;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.ImageActivity;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Group;
import com.telmelor.telmelor.data.model.Item;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.utils.FileUtils;

import java.util.Objects;

public class GroupDetails extends BaseFragment {

    /**
     * These fields are set by GroupDetails_ViewBinding during super.onActivityCreated and stay
     * null before that.
     */
    @BindView(R.id.navigationContainer)
    LinearLayoutCompat navigationContainer;
    @BindView(R.id.rootContainer)
    LinearLayout rootContainer;

    /**
     * This stays null when the arguments lack "group", and initToolbar and setupDetails would then
     * throw a NullPointerException.
     */
    private Group group;

    /**
     * Setups the toolbar.
     */
    private void initToolbar() {
        Toolbar  toolbar;
        // The appbar toolbar is installed with an empty title before R.id.toolbar replaces it, so
        // only the second toolbar carries the group name and the up arrow.
        Toolbar appBarToolbar = getActivity().findViewById(R.id.appbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(appBarToolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle("");
        toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(group.getName());
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowHomeEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(true);
        // The navigation click calls the activity's onBackPressed, so fragments get the press
        // first, unlike the home menu item, which finishes the activity.
        toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
    }


    /**
     * Builds ScrollView > vertical LinearLayout > images and labels in that order, and attaches
     * the result to rootContainer only at the end.
     */
    private void setupDetails() {
        // Scrollview
        final ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins and the 600 image heights are raw pixels, not dp, so the on-screen size changes
        // with screen density.
        scrollViewLayoutParams.setMargins(0, 150, 0, 30);
        scrollView.setLayoutParams(scrollViewLayoutParams);

        // Content linear layout
        final LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutLayoutParams);
        scrollView.addView(linearLayout);

        // Main image
        final ImageView mainImageView = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                600);
        layoutParams.setMargins(0, 30, 0, 20);
        layoutParams.gravity = Gravity.CENTER;
        mainImageView.setLayoutParams(layoutParams);
        mainImageView.setImageResource(R.drawable.placeholder);
        // For "images/a.jpg" the split gives ["images", "a.jpg"] and the path becomes getPath() +
        // "/a.jpg". A value without a slash makes imagePath[1] throw, a null value throws a
        // NullPointerException, and an empty value keeps the placeholder.
        if (!group.getMainImage().equals("")) {
            String[] imagePath = group.getMainImage().split("/");
            String path = getPath() + "/" + imagePath[1];

            // A null result from getImageFromData leaves the placeholder in place.
            if(FileUtils.getImageFromData(path) != null) mainImageView.setImageBitmap(FileUtils.getImageFromData(path));
        }
        linearLayout.addView(mainImageView);
        mainImageView.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ImageActivity.class);
            // The drawable travels through the singleton rather than the Intent, so it must be
            // stored before startActivity.
            DataManager.getInstance().setDrawable((BitmapDrawable) mainImageView.getDrawable());
            Objects.requireNonNull(getActivity()).startActivity(intent);
        });

        // Description label
        final TextView descriptionLabel = new TextView(getActivity());
        LinearLayout.LayoutParams descriptionLabelLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionLabelLayoutParams.setMargins(30, 20, 30, 20);
        descriptionLabel.setLayoutParams(descriptionLabelLayoutParams);
        // Gravity is set after setLayoutParams, but the view holds this same params object, so the
        // change still takes effect.
        descriptionLabelLayoutParams.gravity = Gravity.CENTER;
        descriptionLabel.setText(group.getDescription());
        linearLayout.addView(descriptionLabel);

        // Add items
        for (Item item : group.getItems()){
            final ImageView ivImageItem = new ImageView(getActivity());
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    600);
            layoutParams.setMargins(0, 60, 0, 20);
            layoutParams.gravity = Gravity.CENTER;
            ivImageItem.setLayoutParams(layoutParams);
            ivImageItem.setImageResource(R.drawable.placeholder);
            if (!item.getImage().equals("")) {
                String[] imagePath = item.getImage().split("/");
                String path = getPath() + "/" + imagePath[1];

                if(FileUtils.getImageFromData(path) != null) ivImageItem.setImageBitmap(FileUtils.getImageFromData(path));
            }
            linearLayout.addView(ivImageItem);
            ivImageItem.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), ImageActivity.class);
                // Unlike the main image, the drawable is passed on without a BitmapDrawable cast.
                DataManager.getInstance().setDrawable(ivImageItem.getDrawable());
                Objects.requireNonNull(getActivity()).startActivity(intent);
            });

            // Item label
            if (item.getName() != null && !item.getName().isEmpty()) {
                final TextView label = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 20, 30, 20);
                params.gravity = Gravity.CENTER;
                label.setLayoutParams(params);
                label.setText(item.getName());
                linearLayout.addView(label);
            }
        }
        // If rootContainer is null, the built hierarchy is discarded and nothing appears.
        if(rootContainer != null) rootContainer.addView(scrollView);
    }

    // Lifecycle
    @Override
    protected int getContentViewResource() {
        // The layout must contain rootContainer and navigationContainer, because the binding fails
        // on either missing id.
        return R.layout.fragment_details;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow super, which binds navigationContainer and rootContainer. It also needs
        // group, which is set in onCreate.
        initToolbar();
        navigationContainer.setVisibility(View.GONE);
        setupDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments throw at containsKey, and a missing key leaves group null.
        Bundle args = getArguments();
        if(args.containsKey("group")) {
            group = args.getParcelable("group");
        }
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
}
