/*
 * Connects ItemListFragment's tab strip, pager, header image and description fields to the views
 * looked up by id in the fragment's inflated layout, and clears all four on unbind.
 */
package com.telmelor.telmelor.ui.groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telmelor.telmelor.R;

public class ItemListFragment_ViewBinding implements Unbinder {
  private ItemListFragment target;

  public ItemListFragment_ViewBinding(ItemListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of another type, naming the field in the
    // message, so a layout change surfaces as soon as binding runs.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.items_pager, "field 'viewPager'", ViewPager.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.htab_header, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.park_desc, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.image = null;
    target.description = null;
  }
}
