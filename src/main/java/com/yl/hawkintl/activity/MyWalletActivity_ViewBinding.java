/*
 * Binds the wallet screen's views into fields of a MyWalletActivity and later clears them. The
 * constructor looks up ten view ids in the given root view and stores each typed view in the
 * matching target field. unbind nulls those same fields and drops the target, so it must come
 * after construction and can succeed only once.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is what marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * Every lookup is required: findRequiredViewAsType throws instead of leaving a field null when
   * the id is absent from source or the view has another class. The quoted field name appears in
   * that error.
   */
  @UiThread
  public MyWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.ibRedPacket = Utils.findRequiredViewAsType(source, R.id.ib_red_packet, "field 'ibRedPacket'", ImageButton.class);
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvWalletBalance'", TextView.class);
    target.btnRechargeWallet = Utils.findRequiredViewAsType(source, R.id.btn_recharge_wallet, "field 'btnRechargeWallet'", Button.class);
    target.tvWalletGotoDeposit = Utils.findRequiredViewAsType(source, R.id.tv_wallet_goto_deposit, "field 'tvWalletGotoDeposit'", TextView.class);
    target.llWalletNoDeposit = Utils.findRequiredViewAsType(source, R.id.ll_wallet_no_deposit, "field 'llWalletNoDeposit'", LinearLayout.class);
    target.tvWalletDepositNum = Utils.findRequiredViewAsType(source, R.id.tv_wallet_deposit_num, "field 'tvWalletDepositNum'", TextView.class);
    target.tvWalletReturnDeposit = Utils.findRequiredViewAsType(source, R.id.tv_wallet_return_deposit, "field 'tvWalletReturnDeposit'", TextView.class);
    target.llWalletDeposit = Utils.findRequiredViewAsType(source, R.id.ll_wallet_deposit, "field 'llWalletDeposit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so a double unbind surfaces at once
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolbarTitle = null;
    target.tbToolbar = null;
    target.ibRedPacket = null;
    target.tvWalletBalance = null;
    target.btnRechargeWallet = null;
    target.tvWalletGotoDeposit = null;
    target.llWalletNoDeposit = null;
    target.tvWalletDepositNum = null;
    target.tvWalletReturnDeposit = null;
    target.llWalletDeposit = null;

    this.target = null;
  }
}
