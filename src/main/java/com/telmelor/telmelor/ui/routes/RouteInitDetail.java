/*
 * Renders the first page of a route inside the holder's pager. onCreate reads the Start from the
 * arguments; each onResume resets the activity's toolbars and rebuilds a scrolling column holding
 * the start image, description and coordinates. The back button is hidden on this page, and the
 * next button asks the RAScrollListener set by the holder to move right. Tapping the image passes
 * its drawable through DataManager and opens ImageActivity.
 */
package com.telmelor.telmelor.ui.routes;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.ImageActivity;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Start;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.utils.FileUtils;

/**
 * Page for the route's start point. Its content is built in code inside rootContainer each time it
 * resumes, in place of the last one.
 */
public class RouteInitDetail extends BaseFragment {

    @BindView(R.id.nextButton)
    LinearLayoutCompat nextButton;
    @BindView(R.id.backButton)
    LinearLayoutCompat backButton;
    @BindView(R.id.rootContainer)
    LinearLayout rootContainer;
    private Start start;
    /**
     * Assigned by the holder before the page is added; while it is null, the next and back buttons
     * do nothing.
     */
    public RAScrollListener listener = null;
    private int position = 0;

    /**
     * Returns 0 in every case, the index of the start page in the holder's pager.
     */
    private int getPosition () { return 0; }

    /**
     * Both toolbars are made the support action bar in turn. The appbar one only gets an empty
     * title, and the toolbar one remains the action bar with the title "Inicio" and an up arrow.
     * The host must be an AppCompatActivity that contains both ids.
     */
    private void initToolbar() {
        Toolbar appBarToolbar = getActivity().findViewById(R.id.appbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(appBarToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Inicio");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The up arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Builds the whole view tree before touching rootContainer and attaches it in one step at the
     * end. Margins and the 600 image height are raw pixels, not dp.
     */
    private void setupDetails() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(clickedView -> {
            if (listener != null) {
                listener.scrollToLeft(getPosition());
            }
        });
        nextButton.setOnClickListener(clickedView -> {
            if (listener != null) {
                listener.scrollToRight(getPosition());
            }
        });
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(0,150,0,30);
        scrollView.setLayoutParams(params1);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        scrollView.addView(linearLayout);
        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600);
        layoutParams.setMargins(0,30,0,20);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.placeholder);
        // An empty image string keeps the placeholder. Otherwise only the second '/'-separated
        // segment is kept and joined to getPath(); e.g. "images/a.jpg" becomes getPath() +
        // "/a.jpg". A string without any '/' makes result[1] throw.
        if (!start.getImage().equals("")) {
            String[] result = start.getImage().split("/");
            String url = getPath() + "/" + result[1];
            // The file is loaded twice, once for the null test and once to display it; if loading
            // returns null the placeholder stays.
            if (FileUtils.getImageFromData(url) != null) {
                imageView.setImageBitmap(FileUtils.getImageFromData(url));
            }
        }
        linearLayout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageActivity.class);
                // The drawable travels through the DataManager singleton, and the intent carries
                // no extras.
                DataManager.getInstance().setDrawable((BitmapDrawable) imageView.getDrawable());
                getActivity().startActivity(intent);
            }
        });
        TextView description = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(30,20,30,20);
        description.setLayoutParams(layoutParams1);
        layoutParams1.gravity = Gravity.CENTER;
        description.setText(start.getDescription());
        linearLayout.addView(description);
        TextView textLatitud = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(30,20,30,20);
        layoutParams2.gravity = Gravity.CENTER;
        textLatitud.setLayoutParams(layoutParams2);
        textLatitud.setText("Latitud: "+ start.getLat());
        linearLayout.addView(textLatitud);
        TextView textLongitud = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(30,20,30,20);
        layoutParams3.gravity = Gravity.CENTER;
        textLongitud.setLayoutParams(layoutParams3);
        textLongitud.setText("Longitud: "+ start.getLng());
        linearLayout.addView(textLongitud);
        // rootContainer is null once the view has been unbound. The content of an earlier resume
        // is replaced, not repeated.
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer.addView(scrollView);
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_details;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * getArguments() must be non-null. Without a "start" key start stays null, and setupDetails
     * then throws at start.getImage().
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getArguments();
        if (extras.containsKey("start")) {
            this.start = extras.getParcelable("start");
        }
        if (extras.containsKey("position")) {
            this.position = extras.getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewResource(), container, false);
    }

    /**
     * Because the toolbar setup runs here as well, the title and up button are set again each time
     * this page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
        setupDetails();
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
