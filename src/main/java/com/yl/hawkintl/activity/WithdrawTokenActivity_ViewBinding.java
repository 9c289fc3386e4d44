/*
 * Connects the withdraw screen's fields to its views. The constructor looks up five views in
 * source by resource id and stores each in a field of target, and unbind clears those fields so
 * the activity no longer holds them. unbind may run only once after construction, because it nulls
 * target and a second call throws.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class WithdrawTokenActivity_ViewBinding<T extends WithdrawTokenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawTokenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field through the quoted description, if the id is absent
    // from source or the view is not of the given class. A layout change must therefore keep these
    // ids and view types.
    target.edtWithdrawAccount = Utils.findRequiredViewAsType(source, R.id.edt_withdraw_account, "field 'edtWithdrawAccount'", TextView.class);
    target.edtWithdrawToken = Utils.findRequiredViewAsType(source, R.id.edt_withdraw_token, "field 'edtWithdrawToken'", EditText.class);
    target.tvAvailableTokenAmount = Utils.findRequiredViewAsType(source, R.id.tv_available_token_amount, "field 'tvAvailableTokenAmount'", TextView.class);
    target.tvReceiveAmount = Utils.findRequiredViewAsType(source, R.id.tv_receive_amount, "field 'tvReceiveAmount'", TextView.class);
    target.btnWithdrawToken = Utils.findRequiredViewAsType(source, R.id.btn_withdraw_token, "field 'btnWithdrawToken'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtWithdrawAccount = null;
    target.edtWithdrawToken = null;
    target.tvAvailableTokenAmount = null;
    target.tvReceiveAmount = null;
    target.btnWithdrawToken = null;

    this.target = null;
  }
}
