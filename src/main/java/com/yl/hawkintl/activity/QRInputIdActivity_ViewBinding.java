/*
 * Binds the NumberInputViewQR field of the activity to its view and clears that field again when
 * the binding is released.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;
import com.yl.hawkintl.widget.view.NumberInputViewQR;

public class QRInputIdActivity_ViewBinding<T extends QRInputIdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QRInputIdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is of another type.
    target.nivInputBikeId = Utils.findRequiredViewAsType(source, R.id.niv_input_bike_id, "field 'nivInputBikeId'", NumberInputViewQR.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nivInputBikeId = null;

    this.target = null;
  }
}
