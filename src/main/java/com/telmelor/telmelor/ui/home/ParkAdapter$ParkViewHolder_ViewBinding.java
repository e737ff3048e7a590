/*
 * Fills a ParkViewHolder's name and image fields from the row view, looking them up by id and
 * checking their types, and nulls both fields on unbind. The binding holds the holder only until
 * unbind() runs, and a second unbind() throws.
 */
package com.telmelor.telmelor.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelor.telmelor.R;

public class ParkAdapter$ParkViewHolder_ViewBinding implements Unbinder {
  private ParkAdapter.ParkViewHolder target;

  @UiThread
  public ParkAdapter$ParkViewHolder_ViewBinding(ParkAdapter.ParkViewHolder target, View source) {
    this.target = target;

    // Lookup fails with an exception naming the field if the id is absent or the view has another
    // type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkAdapter.ParkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference makes the next unbind() hit the exception above.
    this.target = null;

    target.name = null;
    target.image = null;
  }
}
