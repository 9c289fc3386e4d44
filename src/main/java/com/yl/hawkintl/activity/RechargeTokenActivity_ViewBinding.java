/*
 * Binds the address text view and the QR image view of a RechargeTokenActivity by id, and clears
 * both in unbind(). Lookups throw if either id is missing or has the wrong type. unbind() throws
 * on a second call, because the first one nulls target.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class RechargeTokenActivity_ViewBinding<T extends RechargeTokenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeTokenActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvRechargeToken = Utils.findRequiredViewAsType(source, R.id.tv_recharge_token, "field 'tvRechargeToken'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_recharge_address_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRechargeToken = null;
    target.ivQrCode = null;

    this.target = null;
  }
}
