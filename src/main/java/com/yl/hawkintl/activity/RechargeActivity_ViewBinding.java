/*
 * Fills five view fields of a RechargeActivity from its layout by id, and clears them in unbind().
 * No listeners are attached, so binding is just lookups with a type check, and unbind() only nulls
 * the fields and the target. A second unbind() throws IllegalStateException.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the stated class.
    target.btnRechargeHundred = Utils.findRequiredViewAsType(source, R.id.btn_recharge_hundred, "field 'btnRechargeHundred'", LinearLayout.class);
    target.ivRechargeChooseStripe = Utils.findRequiredViewAsType(source, R.id.iv_recharge_choose_stripe, "field 'ivRechargeChooseStripe'", ImageView.class);
    target.llChooseStripe = Utils.findRequiredViewAsType(source, R.id.ll_choose_stripe, "field 'llChooseStripe'", LinearLayout.class);
    target.ivRechargeChoosePaypal = Utils.findRequiredViewAsType(source, R.id.iv_recharge_choose_paypal, "field 'ivRechargeChoosePaypal'", ImageView.class);
    target.llChoosePaypal = Utils.findRequiredViewAsType(source, R.id.ll_choose_paypal, "field 'llChoosePaypal'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnRechargeHundred = null;
    target.ivRechargeChooseStripe = null;
    target.llChooseStripe = null;
    target.ivRechargeChoosePaypal = null;
    target.llChoosePaypal = null;

    this.target = null;
  }
}
