/*
 * Fills a RouteViewHolder's seven view fields (name, image and five route detail labels) from
 * views found by id in its row layout, and sets them back to null on unbind.
 */
package com.telmelor.telmelor.ui.groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class RouteAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private RouteAdapter.RouteViewHolder target;

  public RouteAdapter$RouteViewHolder_ViewBinding(RouteAdapter.RouteViewHolder target, View source) {
    this.target = target;

    // Each view must exist with the expected type, or binding fails at once with an error naming
    // the field.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.difficulty = Utils.findRequiredViewAsType(source, R.id.difficulty, "field 'difficulty'", TextView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.length, "field 'length'", TextView.class);
    target.enableFor = Utils.findRequiredViewAsType(source, R.id.enableFor, "field 'enableFor'", TextView.class);
    target.track = Utils.findRequiredViewAsType(source, R.id.track, "field 'track'", TextView.class);
  }

  @Override
  public void unbind() {
    RouteAdapter.RouteViewHolder target = this.target;
    // Throws on a second unbind, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.image = null;
    target.duration = null;
    target.difficulty = null;
    target.length = null;
    target.enableFor = null;
    target.track = null;
  }
}
