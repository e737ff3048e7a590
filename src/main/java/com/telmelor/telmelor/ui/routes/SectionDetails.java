/*
 * Shows one section of a route as a scrolling page: a header image and the section description,
 * then each item's image and optional name, with back and next buttons that report the section's
 * page number to a scroll listener. onCreate reads the section, position, size and route from the
 * fragment arguments. Each onResume first sets up the activity toolbar with the section name as
 * its title, then rebuilds the page and puts it in rootContainer in place of anything already
 * there. SectionDetails_ViewBinding fills the three view fields and its unbind sets them back to
 * null. Tapping any image passes its drawable through the DataManager singleton and starts
 * ImageActivity.
 */
package com.telmelor.telmelor.ui.routes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.telmelor.telmelor.data.model.Item;
import com.telmelor.telmelor.data.model.Route;
import com.telmelor.telmelor.data.model.Section;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.utils.FileUtils;

/**
 * Fragmento para implementar el recorrido de la Ruta
 *
 */

public class SectionDetails extends BaseFragment {
    /**
     * Receives the back and next requests. It is public and starts as null, so it must be set from
     * outside; while it is null both buttons do nothing when tapped.
     */
    public RAScrollListener listener = null;
    private Route route;
    private Section section;
    /**
     * Index from the "position" argument, or 0 when that key is absent. It is used only to decide
     * which buttons are hidden, not what the listener is sent.
     */
    private int position = 0;
    /**
     * Page count from the "size" argument, or 0 when absent; it is compared with position to hide
     * buttons.
     */
    private int size = 0;

    /**
     * Holds the scroll view that setupDetails builds. It is null after unbind, and setupDetails
     * checks for that.
     */
    @BindView(R.id.rootContainer)
    LinearLayout rootContainer;

    @BindView(R.id.nextButton)
    LinearLayoutCompat nextButton;
    @BindView(R.id.backButton)
    LinearLayoutCompat backButton;


    //Funcion para obtener la posición actual de la sección
    private int getPosition(){
        // Counts sections up to and including the first one whose name equals this section's name,
        // which gives a 1-based page. With sections [a, b, c], section b gives 2. When no name
        // matches, every section is counted, so the result is the section count.
        int count = 0;
        boolean found =false;

        for(Section s : route.getSections()){
            // The count goes up before the name test, so the matching section itself is counted.
            // After the match the loop keeps running but adds nothing more.
            if(!found)count++;
            if(section.getName().equals(s.getName()))found=true;
        }

        return count;
    }

    private void initToolbar() {
        // Uses the toolbar with id toolbar from the host activity. The casts require that activity
        // to be an AppCompatActivity, and the fragment must be attached when this runs.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(section.getName());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The up arrow uses the activity's normal back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setupDetails(){
        // Back is hidden only on a lone page (position 0, size 1). Next is hidden when position is
        // the last index, size - 1; for example, position 4 with size 5 hides it.
        if(position==0 && size ==1) backButton.setVisibility(View.INVISIBLE);
        if(position == size-1)nextButton.setVisibility(View.INVISIBLE);

        // Both buttons send the page worked out by getPosition from the section name, not the
        // position argument.
        this.backButton.setOnClickListener(view -> {
            if(this.listener!= null)this.listener.scrollToLeft(getPosition());
        });

        this.nextButton.setOnClickListener(view -> {
            if(this.listener!= null)this.listener.scrollToRight(getPosition());
        });

        //Creamos un nuevo ScrollView en raiz del fragmento
        ScrollView scrollView = new ScrollView(getActivity());
        // The scroll view fills the container, with pixel margins of 150 at the top and 30 at the
        // bottom.
        LinearLayout.LayoutParams pScroll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pScroll.setMargins(0,150,0,30);
        scrollView.setLayoutParams(pScroll);

        //Creamos un nuevo layout
        LinearLayout linearLayout = new LinearLayout(getActivity());
        // A vertical column whose height wraps its content, so the ScrollView, which holds only
        // this one child, can scroll it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        scrollView.addView(linearLayout);


        // HEADER - Imagen de cabecera
        final ImageView image = new ImageView(getActivity());
        // The header image is full width and 600 px tall. The placeholder shows first and is
        // replaced only when a bitmap is loaded.
        LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        photoParams.setMargins(0,30,0,20);
        photoParams.gravity = Gravity.CENTER;
        image.setLayoutParams(photoParams);
        image.setImageResource(R.drawable.placeholder);
        // An empty image value keeps the placeholder. Otherwise only the second "/"-separated
        // segment is appended to getPath(); for example, "img/x.png" becomes getPath() + "/x.png".
        // The value must contain a "/" for values[1] to exist.
        if(!section.getImage().equals("")){
            String[] values = section.getImage().split("/");
            String c = this.getPath() + "/" +values[1];
            Bitmap bit = FileUtils.getImageFromData(c);
            // If FileUtils.getImageFromData returns null, the placeholder stays.
            if(bit!=null)image.setImageBitmap(bit);
        }
        linearLayout.addView(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getActivity(), ImageActivity.class);
                // Stores the drawable on screen at the moment of the tap, loaded bitmap or
                // placeholder, in the DataManager singleton. The Intent carries no extras.
                DataManager.getInstance().setDrawable(image.getDrawable());
                getActivity().startActivity(myIntent);
            }
        });

        // HEADER - Texto de cabecera
        final TextView data = new TextView(getActivity());
        LinearLayout.LayoutParams details = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        details.setMargins(30,20,30,20);
        data.setLayoutParams(details);
        details.gravity = Gravity.CENTER;
        // The section description goes directly under the header image.
        data.setText(section.getDescription());
        linearLayout.addView(data);


        //Iteramos por todos los items de una sección
        for(Item i : section.getItems()){

            //Añadimos imagen del item
            final ImageView image1 = new ImageView(getActivity());
            // Item images are the same size as the header but have a larger top margin of 60 px,
            // which separates one item from the next.
            LinearLayout.LayoutParams photoParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
            photoParams1.setMargins(0,60,0,20);
            photoParams1.gravity = Gravity.CENTER;
            image1.setLayoutParams(photoParams1);
            image1.setImageResource(R.drawable.placeholder);
            // Uses the same path rule as the header: only the second "/"-separated segment of the
            // stored value is used.
            if(!i.getImage().equals("")){
                String[] values = i.getImage().split("/");
                String c = this.getPath() + "/" + values[1];
                Bitmap bit = FileUtils.getImageFromData(c);
                if(bit!=null)image1.setImageBitmap(bit);
            }
            linearLayout.addView(image1);
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent = new Intent(getActivity(), ImageActivity.class);
                    DataManager.getInstance().setDrawable(image1.getDrawable());
                    getActivity().startActivity(myIntent);
                }
            });


            //Añadimos el nombre del item si lo tiene
            if(i.getName()!=null && !i.getName().isEmpty()){
                final TextView data1 = new TextView(getActivity());
                LinearLayout.LayoutParams details1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                details1.setMargins(30,20,30,20);
                details1.gravity = Gravity.CENTER;
                data1.setLayoutParams(details1);
                data1.setText(i.getName());
                linearLayout.addView(data1);
            }
        }

        // Nothing is attached once the bindings have been cleared. The content of an earlier
        // resume is replaced, not repeated.
        if(rootContainer!=null){
            rootContainer.removeAllViews();
            rootContainer.addView(scrollView);
        }
    }


    @Override
    protected int getContentViewResource() {
        // The layout that onCreateView inflates.
        return R.layout.fragment_details;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Obtenemos los argumentos del fragmento
        Bundle bundle = getArguments();
        // The fragment's arguments must be set, because there is no null check on the bundle. A
        // missing key leaves the field's default value. Section and route are used again in
        // onResume, so in practice both are required.
        if(bundle.containsKey("section")){
            this.section= bundle.getParcelable("section");
        }
        if(bundle.containsKey("position")){
            this.position = bundle.getInt("position");
        }
        if(bundle.containsKey("size")){
            this.size = bundle.getInt("size");
        }
        if(bundle.containsKey("route")){
            this.route = bundle.getParcelable("route");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to container, because the fragment's
        // returned view is added by the system.
        return inflater.inflate(getContentViewResource(), container, false);
    }


    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume. The toolbar title is set first, then the page is rebuilt from the
        // current arguments.
        initToolbar();
        setupDetails();
    }


    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

}
