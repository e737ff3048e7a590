/*
 * Binds ImageDetailFragment's PhotoView from the inflated view when constructed, and nulls it on
 * unbind, which may be called only once.
 */
package com.telmelor.telmelor.ui.details;

import android.view.View;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.telmelor.telmelor.R;

import butterknife.internal.Utils;

public class ImageDetailFragment_ViewBinding implements Unbinder {
  private ImageDetailFragment target;

  public ImageDetailFragment_ViewBinding(ImageDetailFragment target, View source) {
    this.target = target;

    // This throws if R.id.photo_view is missing or is not a PhotoView.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    ImageDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, a second unbind throws IllegalStateException.
    this.target = null;

    target.photoView = null;
  }
}
