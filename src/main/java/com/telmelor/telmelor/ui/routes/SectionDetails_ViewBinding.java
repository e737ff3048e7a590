/*
 * Connects SectionDetails's three view fields to views in a given root view, and later clears
 * them. The constructor looks up each view in source by its id and expected type. unbind sets the
 * fields to null and can be called only once.
 */
package com.telmelor.telmelor.ui.routes;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class SectionDetails_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null value marks the bindings as already cleared.
   */
  private SectionDetails target;

  public SectionDetails_ViewBinding(SectionDetails target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type.
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rootContainer, "field 'rootContainer'", LinearLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", LinearLayoutCompat.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    SectionDetails target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once rootContainer is null, setupDetails no longer attaches content.
    target.rootContainer = null;
    target.nextButton = null;
    target.backButton = null;
  }
}
