/*
 * Connects the four views of a ResetPasswordActivity to its fields through ButterKnife: the code
 * input, the password field, the confirm button and the count-down text. unbind clears them again.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;
import com.yl.hawkintl.widget.view.NumberInputView;
import com.yl.hawkintl.widget.view.TimeTextView;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.nivForgot = Utils.findRequiredViewAsType(source, R.id.niv_forgot, "field 'nivForgot'", NumberInputView.class);
    target.edResetPw = Utils.findRequiredViewAsType(source, R.id.ed_reset_pw, "field 'edResetPw'", EditText.class);
    target.btnResetPwConfirm = Utils.findRequiredViewAsType(source, R.id.btn_reset_pw_confirm, "field 'btnResetPwConfirm'", Button.class);
    target.ttvTime = Utils.findRequiredViewAsType(source, R.id.ttv_time, "field 'ttvTime'", TimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nivForgot = null;
    target.edResetPw = null;
    target.btnResetPwConfirm = null;
    target.ttvTime = null;

    // Dropping the target makes any later unbind throw instead of clearing the fields twice.
    this.target = null;
  }
}
