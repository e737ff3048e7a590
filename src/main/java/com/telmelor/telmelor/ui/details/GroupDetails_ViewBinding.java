package com.telmelor.telmelor.ui.details;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;

import com.telmelor.telmelor.R;

import f0.c_2;

/**
 * Sets GroupDetails' bound view fields from its inflated root view.
 */
public class GroupDetails_ViewBinding implements Unbinder {
  private GroupDetails target;

  public GroupDetails_ViewBinding(GroupDetails target, View source) {
    this.target = target;

    // linearLayout1 maps to the rootContainer id, not to a view named after the field.
    target.linearLayout1 = c_2.c(source, R.id.rootContainer, "field 'linearLayout1'", LinearLayout.class);
    target.navigationContainer = c_2.c(source, R.id.navigationContainer, "field 'navigationContainer'", LinearLayoutCompat.class);
  }
}
