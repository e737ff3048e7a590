/*
 * ButterKnife binding for MainActivity's bottom navigation. The constructor looks up
 * bottom_navigation in the source view and assigns it, throwing if the view is absent or of
 * another type; unbind nulls the field and the target.
 */
package com.telmelor.telmelor;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomNavigationView = null;
    }
}
