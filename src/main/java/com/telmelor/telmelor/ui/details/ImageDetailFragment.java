/*
 * Shows an asset image in a zoomable PhotoView. onCreate forces landscape, onActivityCreated loads
 * the asset named by the "image" argument into the bound view after the base binding, and onPause
 * restores portrait.
 */
package com.telmelor.telmelor.ui.details;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;

public class ImageDetailFragment extends BaseFragment {

    @BindView(R.id.photo_view)
    PhotoView photoView;
    private String image;

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_image_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The name is taken relative to the assets root, and nothing is loaded at all when
            // there are no arguments.
            image = args.getString("image");
            InputStream imageStream = null;
            try {
                imageStream = getActivity().getAssets().open(image);
                Drawable d = Drawable.createFromStream(imageStream, null);
                photoView.setImageDrawable(d);
                // The stream is closed only on success; if open fails there is no stream to close.
                imageStream.close();
            } catch (IOException ex) {
                // A missing or unreadable asset leaves the placeholder in the view.
                photoView.setImageResource(R.drawable.placeholder);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Portrait is set on every pause, and landscape is requested again only in onCreate, not
        // on resume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
