/*
 * Binds the recyclerView of FamilyCardActivity and routes clicks on the family_add view to
 * setOnClick; unbind undoes both.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class FamilyCardActivity_ViewBinding<T extends FamilyCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131296487;

  @UiThread
  public FamilyCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.family_add, "method 'setOnClick'");
    view2131296487 = view;
    // DebouncingOnClickListener ignores a second click arriving before the first has been
    // dispatched, so one quick double tap cannot open two add screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared first, so a second unbind throws; the field and the listener are then
    // dropped so the view no longer reaches the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296487.setOnClickListener(null);
    view2131296487 = null;
  }
}
