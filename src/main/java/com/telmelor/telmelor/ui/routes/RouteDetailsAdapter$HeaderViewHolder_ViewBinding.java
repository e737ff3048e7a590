/*
 * Fills the header TextView of a RouteDetailsAdapter.HeaderViewHolder from its item view and
 * clears it in unbind.
 */
package com.telmelor.telmelor.ui.routes;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class RouteDetailsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RouteDetailsAdapter.HeaderViewHolder target;

  @UiThread
  public RouteDetailsAdapter$HeaderViewHolder_ViewBinding(RouteDetailsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if R.id.header is missing from the item view or is not a TextView.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDetailsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the field makes a repeated unbind throw at the check above
    // instead of running twice.
    this.target = null;

    target.header = null;
  }
}
