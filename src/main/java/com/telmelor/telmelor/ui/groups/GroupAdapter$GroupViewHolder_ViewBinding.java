/*
 * Wires a GroupViewHolder's name and image fields to the views found in its row layout, and clears
 * them again on unbind.
 */
package com.telmelor.telmelor.ui.groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class GroupAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private GroupAdapter.GroupViewHolder target;

  public GroupAdapter$GroupViewHolder_ViewBinding(GroupAdapter.GroupViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it, so a missing or wrong-typed view
    // fails here rather than on first use.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupAdapter.GroupViewHolder target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.image = null;
  }
}
