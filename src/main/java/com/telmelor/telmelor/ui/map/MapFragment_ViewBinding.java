/*
 * Binds the map-type button view into MapFragment's changeMapIV when constructed and clears it
 * again in unbind.
 */
package com.telmelor.telmelor.ui.map;

import android.view.View;

import butterknife.Unbinder;

import com.telmelor.telmelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.changeMapIV = Utils.findRequiredViewAsType(source, R.id.changeMapIV, "field 'changeMapIV'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // A second unbind throws, because the target is dropped after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeMapIV = null;
  }
}
