package com.telmelor.telmelor.ui.details;

import android.view.View;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.telmelor.telmelor.R;

import f0.c_2;

/**
 * Sets ImageDetailFragment's photoView field from the fragment's inflated root view.
 */
public class ImageDetailFragment_ViewBinding implements Unbinder {
  private ImageDetailFragment target;

  public ImageDetailFragment_ViewBinding(ImageDetailFragment target, View source) {
    this.target = target;

    // Binds to the view with id photo_view.
    target.photoView = c_2.c(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
  }
}
