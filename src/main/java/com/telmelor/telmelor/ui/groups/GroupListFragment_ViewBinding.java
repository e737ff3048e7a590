/*
 * Binds GroupListFragment's groupList field to the RecyclerView with that id in the inflated
 * layout, and nulls it on unbind so the fragment no longer holds the view.
 */
package com.telmelor.telmelor.ui.groups;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class GroupListFragment_ViewBinding implements Unbinder {
  private GroupListFragment target;

  public GroupListFragment_ViewBinding(GroupListFragment target, View source) {
    this.target = target;

    target.groupList = Utils.findRequiredViewAsType(source, R.id.groupList, "field 'groupList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupListFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupList = null;
  }
}
