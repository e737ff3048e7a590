/*
 * Binds GroupDetails' two container fields from the inflated view when constructed, and nulls them
 * on unbind. Unbind works only once: a second call throws IllegalStateException.
 */
package com.telmelor.telmelor.ui.details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;

import com.telmelor.telmelor.R;

import butterknife.internal.Utils;

public class GroupDetails_ViewBinding implements Unbinder {
  private GroupDetails target;

  public GroupDetails_ViewBinding(GroupDetails target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the quoted string names the field in
    // that error.
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rootContainer, "field 'rootContainer'", LinearLayout.class);
    target.navigationContainer = Utils.findRequiredViewAsType(source, R.id.navigationContainer, "field 'navigationContainer'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    GroupDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.rootContainer = null;
    target.navigationContainer = null;
  }
}
