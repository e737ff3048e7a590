package com.telmelor.telmelor.ui.map;

import android.view.View;

import butterknife.Unbinder;

import com.telmelor.telmelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import f0.c_2;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    // Binds changeMapIV from the inflated view. The field is package-private so this class can
    // assign it.
    target.changeMapIV = c_2.c(source, R.id.changeMapIV, "field 'changeMapIV'", CircleImageView.class);
  }
}
