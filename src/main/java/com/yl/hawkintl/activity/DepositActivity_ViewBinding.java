/*
 * Connects the eight view fields of DepositActivity to views found under a source view, and clears
 * them again on unbind.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class DepositActivity_ViewBinding<T extends DepositActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted field
   * name is used in that exception's message.
   */
  @UiThread
  public DepositActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvDepositNum = Utils.findRequiredViewAsType(source, R.id.tv_deposit_num, "field 'tvDepositNum'", TextView.class);
    target.btnDepositPay = Utils.findRequiredViewAsType(source, R.id.btn_deposit_pay, "field 'btnDepositPay'", Button.class);
    target.ivChooseStripe = Utils.findRequiredViewAsType(source, R.id.iv_choose_stripe, "field 'ivChooseStripe'", ImageView.class);
    target.llChooseStripe = Utils.findRequiredViewAsType(source, R.id.ll_choose_stripe, "field 'llChooseStripe'", LinearLayout.class);
    target.ivChoosePaypal = Utils.findRequiredViewAsType(source, R.id.iv_choose_paypal, "field 'ivChoosePaypal'", ImageView.class);
    target.llChoosePaypal = Utils.findRequiredViewAsType(source, R.id.ll_choose_paypal, "field 'llChoosePaypal'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared before the fields, so a second unbind throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field stops the activity from holding its views after unbind.
    target.tvToolbarTitle = null;
    target.tbToolbar = null;
    target.tvDepositNum = null;
    target.btnDepositPay = null;
    target.ivChooseStripe = null;
    target.llChooseStripe = null;
    target.ivChoosePaypal = null;
    target.llChoosePaypal = null;
  }
}
