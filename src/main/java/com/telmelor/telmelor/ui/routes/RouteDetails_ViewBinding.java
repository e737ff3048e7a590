/*
 * Fills a RouteDetails instance's routeDetailList RecyclerView and changeMapIV CircleImageView
 * from the given source view, and clears both in unbind. Each lookup throws when its id is missing
 * or has another type, and a second unbind throws because target is already null.
 */
package com.telmelor.telmelor.ui.routes;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RouteDetails_ViewBinding implements Unbinder {
  private RouteDetails target;

  @UiThread
  public RouteDetails_ViewBinding(RouteDetails target, View source) {
    this.target = target;

    target.routeDetailList = Utils.findRequiredViewAsType(source, R.id.routeDetailList, "field 'routeDetailList'", RecyclerView.class);
    target.changeMapIV = Utils.findRequiredViewAsType(source, R.id.changeMapIV, "field 'changeMapIV'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeDetailList = null;
    target.changeMapIV = null;
  }
}
