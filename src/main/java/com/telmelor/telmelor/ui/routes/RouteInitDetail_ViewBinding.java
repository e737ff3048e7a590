/*
 * Attaches RouteInitDetail to its inflated layout: the constructor assigns rootContainer,
 * nextButton and backButton from the source view, and unbind nulls all three. Between bind and
 * unbind the three fields hold their views.
 */
package com.telmelor.telmelor.ui.routes;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class RouteInitDetail_ViewBinding implements Unbinder {
  private RouteInitDetail target;

  @UiThread
  public RouteInitDetail_ViewBinding(RouteInitDetail target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type.
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rootContainer, "field 'rootContainer'", LinearLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", LinearLayoutCompat.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteInitDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later unbind finds null and throws at the check
    // above.
    this.target = null;

    target.rootContainer = null;
    target.nextButton = null;
    // Once this runs, setupDetails skips attaching content because rootContainer is null.
    target.backButton = null;
  }
}
