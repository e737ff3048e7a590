/*
 * ButterKnife binding for ImageActivity. The constructor finds photo_view in the source view and
 * assigns it to the activity, throwing if the view is missing or is not a PhotoView.
 */
package com.telmelor.telmelor;

import android.view.View;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;

import butterknife.internal.Utils;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    public ImageActivity_ViewBinding(ImageActivity target, View source) {
        this.target = target;

        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        ImageActivity target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
    }
}
