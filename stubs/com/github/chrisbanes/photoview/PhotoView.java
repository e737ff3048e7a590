/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry reachable here
 * serves. A plain ImageView with the constructors a layout needs; it shows the image without
 * pinch zoom. The app only calls ImageView's own setters on it.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * Unlike the library's, no zoom attacher or matrix scale type here.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
