/*
 * Shows one stop of a route as a scrolling page: a header image and the stop description, each
 * item's image and optional name, then the stop's latitude and longitude. It has back and next
 * buttons that report the stop's page to a scroll listener. onCreate reads the stop, position,
 * size and route from the fragment arguments. Each onResume sets the toolbar title to the stop
 * name and rebuilds the page in rootContainer in place of earlier content. Page numbers count
 * sections and stops together, so both hiding the next button and the listener calls use
 * getPosition rather than position. StopDetails_ViewBinding fills and clears the view fields.
 */
package com.telmelor.telmelor.ui.routes;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.telmelor.telmelor.data.model.Stop;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.utils.FileUtils;

/**
 * Fragmento para implementar el recorrido de la Ruta
 */
public class StopDetails extends BaseFragment {
    /**
     * Receives back and next requests. It is null until set from outside, and the buttons do
     * nothing while it is null.
     */
    public RAScrollListener listener = null;

    private Route route;
    private Stop stop;
    /**
     * From the "position" argument, or 0; it is used only in the lone-page test for the back
     * button.
     */
    private int position = 0;
    /**
     * From the "size" argument, or 0. It is compared with getPosition(), so it has to count
     * sections and stops together.
     */
    private int size = 0;

    /**
     * Holds the built scroll view; it is null after unbind.
     */
    @BindView(R.id.rootContainer)
    LinearLayout rootContainer;

    @BindView(R.id.nextButton)
    LinearLayoutCompat nextButton;

    @BindView(R.id.backButton)
    LinearLayoutCompat backButton;


    /**
     * The stop's page: one for every section and every stop up to and including the first stop
     * whose name matches. With sections [a, b] and [c], stop b gives 1 + 2 = 3 and stop c gives
     * 2 + 3 = 5. With no match, every section and stop is counted.
     */
    private int getPosition(){
        int count = 0;
        boolean found =false;

        for(Section s : route.getSections()){
            if(!found)count++;
            for(Stop x : s.getStops()){
                // Each stop is counted before its name is tested, so the matching stop is
                // included. Each section is counted before its stops.
                if(!found)count++;
                if(x.getName().equals(stop.getName())) found=true;
            }
        }

        return count;
    }

    //Toolbar de la actividad
    private void initToolbar() {

        // Needs the host to be an AppCompatActivity with a toolbar of id toolbar; the title is the
        // stop name.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(stop.getName());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setupDetails(){

        // Back is hidden only when position is 0 and size is 1.
        if(position==0 && size ==1) backButton.setVisibility(View.INVISIBLE);
        // Next is hidden when the combined page equals size - 1; for example, with size 6, a stop
        // on page 5 hides it.
        if(getPosition() == size-1) nextButton.setVisibility(View.INVISIBLE);

        this.backButton.setOnClickListener(view -> {
            // Both directions send the page from getPosition.
            if(this.listener!= null)this.listener.scrollToLeft(getPosition());
        });

        this.nextButton.setOnClickListener(view -> {
            if(this.listener!= null)this.listener.scrollToRight(getPosition());
        });

        //Creamos un nuevo ScrollView en raiz del fragmento
        ScrollView scrollView = new ScrollView(getActivity());
        // The scroll view fills the container, with 150 px top and 30 px bottom margins.
        LinearLayout.LayoutParams pScroll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pScroll.setMargins(0,150,0,30);
        scrollView.setLayoutParams(pScroll);

        //Creamos un nuevo layout
        LinearLayout linearLayout = new LinearLayout(getActivity());
        // A vertical column with wrapped height, which is the ScrollView's single child.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        scrollView.addView(linearLayout);


        // HEADER - Imagen de cabecera
        final ImageView image = new ImageView(getActivity());
        // The header image is full width and 600 px tall, and shows the placeholder until a bitmap
        // loads.
        LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        photoParams.setMargins(0,30,0,20);
        photoParams.gravity = Gravity.CENTER;
        image.setLayoutParams(photoParams);
        image.setImageResource(R.drawable.placeholder);
        // An empty value keeps the placeholder. Otherwise the second "/"-separated segment is
        // appended to getPath(); for example, "img/x.png" becomes getPath() + "/x.png".
        if(!stop.getImage().equals("")){
            String[] values = stop.getImage().split("/");
            String c = this.getPath() + "/" + values[1];
            Bitmap bit = FileUtils.getImageFromData(c);
            if(bit!=null)image.setImageBitmap(bit);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getActivity(), ImageActivity.class);
                // The cast requires the drawable on screen, placeholder included, to be a
                // BitmapDrawable; otherwise a ClassCastException is thrown. The image is passed
                // through the DataManager singleton, not the Intent.
                DataManager.getInstance().setDrawable((BitmapDrawable) image.getDrawable());
                getActivity().startActivity(myIntent);
            }
        });

        // The listener is set before the image is added to the column; either order works.
        linearLayout.addView(image);

        // HEADER - Texto de cabecera
        final TextView data = new TextView(getActivity());
        LinearLayout.LayoutParams details = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        details.setMargins(30,20,30,20);
        data.setLayoutParams(details);
        details.gravity = Gravity.CENTER;
        // The stop description goes under the header image.
        data.setText(stop.getDescription());
        linearLayout.addView(data);


        //Iteramos por todos los items de una parada
        for(Item i : stop.getItems()){
            //Añadimos imagen del item
            final ImageView image1 = new ImageView(getActivity());
            // Each item image has a 60 px top margin that separates entries.
            LinearLayout.LayoutParams photoParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
            photoParams1.setMargins(0,60,0,20);
            photoParams1.gravity = Gravity.CENTER;
            image1.setLayoutParams(photoParams1);
            image1.setImageResource(R.drawable.placeholder);
            // Uses the same path rule as the header image.
            if(!i.getImage().equals("")){
                String[] values = i.getImage().split("/");
                String c = this.getPath() + "/" + values[1];
                Bitmap bit = FileUtils.getImageFromData(c);
                if(bit!=null)image1.setImageBitmap(bit);
            }

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent = new Intent(getActivity(), ImageActivity.class);
                    // Uses the same BitmapDrawable cast and DataManager hand-off as the header
                    // image.
                    DataManager.getInstance().setDrawable((BitmapDrawable) image1.getDrawable());
                    getActivity().startActivity(myIntent);
                }
            });
            linearLayout.addView(image1);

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


        //Add latitude field
        final TextView data3 = new TextView(getActivity());
        // Coordinates come after all the items. Each value is joined to its label by string
        // concatenation, so a null value would appear as "null".
        LinearLayout.LayoutParams details3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        details3.setMargins(30,20,30,20);
        details3.gravity = Gravity.CENTER;
        data3.setLayoutParams(details3);
        data3.setText("Latitud: " + stop.getLat());
        linearLayout.addView(data3);

        //Add longitude field
        final TextView data4 = new TextView(getActivity());
        LinearLayout.LayoutParams details4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        details4.setMargins(30,20,30,20);
        details4.gravity = Gravity.CENTER;
        data4.setLayoutParams(details4);
        data4.setText("Longitud: " + stop.getLng());
        linearLayout.addView(data4);


        // Nothing is attached once the bindings have been cleared. The content of an earlier
        // resume is replaced, not repeated.
        if(rootContainer!=null){
            rootContainer.removeAllViews();
            rootContainer.addView(scrollView);
        }
    }


    @Override
    protected int getContentViewResource() {
        // The layout inflated in onCreateView.
        return R.layout.fragment_details;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Obtenemos los argumentos del fragmento
        Bundle bundle = getArguments();
        // The arguments bundle must be set. Any missing key leaves its default, and stop and route
        // are used in onResume, so both are required.
        if(bundle.containsKey("stop")){
            this.stop= bundle.getParcelable("stop");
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
        // Inflated without being attached; the returned view is added to container by the system.
        return inflater.inflate(getContentViewResource(), container, false);
    }


    @Override
    public void onResume(){
        super.onResume();
        // The toolbar is set first, then the page is rebuilt, and this happens again on every
        // resume.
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

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Only calls the superclass.
        super.onActivityCreated(savedInstanceState);
    }
}
