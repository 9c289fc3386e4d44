/*
 * Binds the two views of a ResetPWEmailActivity from a source view hierarchy through ButterKnife,
 * and clears them again on unbind. The constructor looks up each id and fails if a view is missing
 * or has the wrong type. unbind nulls both fields and the target, so it may run only once; a
 * second call throws.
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

public class ResetPWEmailActivity_ViewBinding<T extends ResetPWEmailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPWEmailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.edResetEmail = Utils.findRequiredViewAsType(source, R.id.ed_reset_email, "field 'edResetEmail'", EditText.class);
    target.btnResetEmailConfirm = Utils.findRequiredViewAsType(source, R.id.btn_reset_email_confirm, "field 'btnResetEmailConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edResetEmail = null;
    target.btnResetEmailConfirm = null;

    this.target = null;
  }
}
