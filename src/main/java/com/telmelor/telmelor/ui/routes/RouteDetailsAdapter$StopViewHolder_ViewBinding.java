/*
 * Wires a RouteDetailsAdapter.StopViewHolder to its stop row: it stores the header TextView and
 * navButton ImageView on the holder and routes taps on navButton to clickOnImageNav. unbind clears
 * both fields, detaches the click listener through its own copy of the button view, and throws if
 * called a second time.
 */
package com.telmelor.telmelor.ui.routes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class RouteDetailsAdapter$StopViewHolder_ViewBinding implements Unbinder {
  private RouteDetailsAdapter.StopViewHolder target;

  private View navButtonView;

  @UiThread
  public RouteDetailsAdapter$StopViewHolder_ViewBinding(final RouteDetailsAdapter.StopViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    // findRequiredView returns a plain View so the same reference can both receive the click
    // listener and be cast for the field.
    view = Utils.findRequiredView(source, R.id.navButton, "field 'navButton' and method 'clickOnImageNav'");
    target.navButton = Utils.castView(view, R.id.navButton, "field 'navButton'", ImageView.class);
    // Kept here because the holder's navButton field is already null by the time unbind removes
    // the listener.
    navButtonView = view;
    // DebouncingOnClickListener passes taps to clickOnImageNav while suppressing rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnImageNav(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDetailsAdapter.StopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.navButton = null;

    // Detaching the listener releases the captured holder, so a tap after unbind no longer calls
    // clickOnImageNav.
    navButtonView.setOnClickListener(null);
    navButtonView = null;
  }
}
