/*
 * Binds RouteListFragment's route list and empty-state text to the views with those ids in its
 * layout, and nulls both on unbind.
 */
package com.telmelor.telmelor.ui.groups;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class RouteListFragment_ViewBinding implements Unbinder {
  private RouteListFragment target;

  public RouteListFragment_ViewBinding(RouteListFragment target, View source) {
    this.target = target;

    // A missing view, or one of another type, fails here with the field named in the error.
    target.routeList = Utils.findRequiredViewAsType(source, R.id.routeList, "field 'routeList'", RecyclerView.class);
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.emptyTV, "field 'emptyTV'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    RouteListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeList = null;
    target.emptyTV = null;
  }
}
