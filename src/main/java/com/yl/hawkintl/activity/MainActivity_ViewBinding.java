/*
 * Looks up sixteen views of MainActivity in a given root view, stores each in the matching field
 * of the target activity, and releases them again on request. The constructor must run first, on
 * the UI thread, with a root view that contains every listed id. unbind() is then called once to
 * drop the references, so the activity no longer holds its views. Between the two calls the
 * instance keeps the target, and that field is also what tells unbind() whether it has already
 * run.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Kept so that unbind() can reach the same activity; it is set to null once unbinding finishes.
   */
  protected T target;

  /**
   * Each lookup uses ButterKnife's required-view helper, which throws IllegalStateException naming
   * the quoted field if the id is missing from source or the view is not of the given class. For
   * example, a layout without R.id.ib_location stops construction at that line.
   */
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ibRefresh = Utils.findRequiredViewAsType(source, R.id.ib_refresh, "field 'ibRefresh'", ImageButton.class);
    target.ibAttention = Utils.findRequiredViewAsType(source, R.id.ib_attention, "field 'ibAttention'", ImageButton.class);
    target.tvOrderBikeId = Utils.findRequiredViewAsType(source, R.id.tv_order_bike_id, "field 'tvOrderBikeId'", TextView.class);
    target.tvBikeDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_bike_detail_price, "field 'tvBikeDetailPrice'", TextView.class);
    target.tvBikeDetailDistance = Utils.findRequiredViewAsType(source, R.id.tv_bike_detail_distance, "field 'tvBikeDetailDistance'", TextView.class);
    target.tvBikeDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_bike_detail_time, "field 'tvBikeDetailTime'", TextView.class);
    target.ibScanBottom = Utils.findRequiredViewAsType(source, R.id.ib_scan_bottom, "field 'ibScanBottom'", ImageButton.class);
    target.ibHomeService = Utils.findRequiredViewAsType(source, R.id.ib_home_service, "field 'ibHomeService'", ImageButton.class);
    target.llFinishOrderHand = Utils.findRequiredViewAsType(source, R.id.ll_finish_order_hand, "field 'llFinishOrderHand'", LinearLayout.class);
    target.ivCustomer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'ivCustomer'", ImageView.class);
    target.ibLocation = Utils.findRequiredViewAsType(source, R.id.ib_location, "field 'ibLocation'", ImageButton.class);
    target.rlOrderDetail = Utils.findRequiredViewAsType(source, R.id.rl_order_detail, "field 'rlOrderDetail'", FrameLayout.class);
    target.rlBikeDetail = Utils.findRequiredViewAsType(source, R.id.rl_bike_detail, "field 'rlBikeDetail'", LinearLayout.class);
    target.btnReturnUnlock = Utils.findRequiredViewAsType(source, R.id.btn_return_unlock, "field 'btnReturnUnlock'", Button.class);
    target.btnReturnBack = Utils.findRequiredViewAsType(source, R.id.btn_return_back, "field 'btnReturnBack'", Button.class);
    target.rlFinishOrderByHand = Utils.findRequiredViewAsType(source, R.id.rl_finish_order_by_hand, "field 'rlFinishOrderByHand'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and every assignment below use one reference.
    T target = this.target;
    // A second unbind() call ends here, because the first call cleared target in its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibRefresh = null;
    target.ibAttention = null;
    target.tvOrderBikeId = null;
    target.tvBikeDetailPrice = null;
    target.tvBikeDetailDistance = null;
    target.tvBikeDetailTime = null;
    target.ibScanBottom = null;
    target.ibHomeService = null;
    target.llFinishOrderHand = null;
    target.ivCustomer = null;
    target.ibLocation = null;
    target.rlOrderDetail = null;
    target.rlBikeDetail = null;
    target.btnReturnUnlock = null;
    target.btnReturnBack = null;
    target.rlFinishOrderByHand = null;

    // Clearing this last marks the binding as spent, which the check above relies on.
    this.target = null;
  }
}
