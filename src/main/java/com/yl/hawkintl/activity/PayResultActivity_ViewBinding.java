/*
 * Binds the pay result screen's sixteen views into the matching fields of a PayResultActivity and
 * clears them again. The constructor fills each field from the root view by id. unbind nulls the
 * same sixteen fields and then the target reference, so it can run only once per binding.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class PayResultActivity_ViewBinding<T extends PayResultActivity> implements Unbinder {
  /**
   * Held only between construction and unbind. Its null state is what unbind checks to reject a
   * repeat call.
   */
  protected T target;

  /**
   * Runs on the UI thread. Every id listed is required, so a layout missing one of them, or
   * holding a view of another class under it, fails here instead of leaving a null field.
   */
  @UiThread
  public PayResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvParkingGuide = Utils.findRequiredViewAsType(source, R.id.tv_parking_guide, "field 'tvParkingGuide'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.llPayResultTitle = Utils.findRequiredViewAsType(source, R.id.ll_pay_result_title, "field 'llPayResultTitle'", LinearLayout.class);
    target.tvBaseCost = Utils.findRequiredViewAsType(source, R.id.tv_base_cost, "field 'tvBaseCost'", TextView.class);
    // Fields are assigned directly, so they cannot be private in PayResultActivity. textPrice and
    // tvMoney bound here are the same views that PayResultActivity also finds by id.
    target.tvInclouding = Utils.findRequiredViewAsType(source, R.id.tv_inclouding, "field 'tvInclouding'", TextView.class);
    target.tvTaxType = Utils.findRequiredViewAsType(source, R.id.tv_taxType, "field 'tvTaxType'", TextView.class);
    target.textDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'textDistance'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", Button.class);
    target.btnPayResultRecharge = Utils.findRequiredViewAsType(source, R.id.btn_pay_result_recharge, "field 'btnPayResultRecharge'", Button.class);
    target.tvOrderCoupon = Utils.findRequiredViewAsType(source, R.id.tv_order_coupon, "field 'tvOrderCoupon'", TextView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolbarTitle = null;
    target.tbToolbar = null;
    target.tvParkingGuide = null;
    target.tvPayStatus = null;
    target.textPrice = null;
    target.llPayResultTitle = null;
    target.tvBaseCost = null;
    target.tvInclouding = null;
    target.tvTaxType = null;
    target.textDistance = null;
    target.textTime = null;
    target.tvMoney = null;
    target.btnComplete = null;
    target.btnPayResultRecharge = null;
    target.tvOrderCoupon = null;
    target.llCoupon = null;

    this.target = null;
  }
}
