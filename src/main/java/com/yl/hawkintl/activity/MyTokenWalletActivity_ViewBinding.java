/*
 * Binds five views of MyTokenWalletActivity from a root view into the activity's fields, and sets
 * them to null again in unbind(). The constructor must run first. A second unbind() throws
 * IllegalStateException, because the first call clears the target at its end.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class MyTokenWalletActivity_ViewBinding<T extends MyTokenWalletActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyTokenWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Any id missing from source, or found with another view class, makes the lookup throw an
    // error that names the quoted field.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvTokenBalance = Utils.findRequiredViewAsType(source, R.id.tv_token_wallet_balance, "field 'tvTokenBalance'", TextView.class);
    target.tvDescWithdrawCoin = Utils.findRequiredViewAsType(source, R.id.tv_desc_withdraw_coin, "field 'tvDescWithdrawCoin'", TextView.class);
    target.tvRedeemCoupon = Utils.findRequiredViewAsType(source, R.id.tv_redeem_coupon, "field 'tvRedeemCoupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolbarTitle = null;
    target.tbToolbar = null;
    target.tvTokenBalance = null;
    target.tvDescWithdrawCoin = null;
    target.tvRedeemCoupon = null;

    // Clearing the target last is what makes a repeated unbind() fail at the check above.
    this.target = null;
  }
}
