/*
 * Binds and releases the four views of VerificationCodeActivity. The constructor looks up each
 * view by id in the source view and stores it, cast, in the target's field; unbind sets them all
 * back to null and drops the target, so a second unbind throws.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;
import com.yl.hawkintl.widget.view.NumberInputView;

public class VerificationCodeActivity_ViewBinding<T extends VerificationCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VerificationCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.nivVerification = Utils.findRequiredViewAsType(source, R.id.niv_verification, "field 'nivVerification'", NumberInputView.class);
    target.btnVerificationNext = Utils.findRequiredViewAsType(source, R.id.btn_verification_next, "field 'btnVerificationNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolbarTitle = null;
    target.tbToolbar = null;
    target.nivVerification = null;
    target.btnVerificationNext = null;

    this.target = null;
  }
}
