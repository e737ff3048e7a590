/*
 * Shows a zoomable PhotoView of the drawable held in DataManager. The caller must call setDrawable
 * before launching, because the view shows DataManager.getImage rather than the "image" extra.
 */
package com.telmelor.telmelor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;

public class ImageActivity extends AppCompatActivity {

    @BindView(R.id.photo_view)
    PhotoView photoView;

    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_details);

        // Must come after setContentView so photoView can be found.
        ButterKnife.bind(this);

        Intent myIntent = getIntent();

        if(myIntent != null){
            image = myIntent.getStringExtra("image");
            photoView.setImageDrawable(DataManager.getInstance().getImage());
        }

    }
}
