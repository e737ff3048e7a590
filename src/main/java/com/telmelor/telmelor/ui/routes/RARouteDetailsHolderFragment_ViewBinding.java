/*
 * Connects RARouteDetailsHolderFragment to its layout: the constructor finds the required
 * ViewPager2 by id and stores it in viewPager, and unbind clears that field again.
 */
package com.telmelor.telmelor.ui.routes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class RARouteDetailsHolderFragment_ViewBinding implements Unbinder {
  private RARouteDetailsHolderFragment target;

  @UiThread
  public RARouteDetailsHolderFragment_ViewBinding(RARouteDetailsHolderFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RARouteDetailsHolderFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
