/*
 * Looks up the toolbar title, toolbar, email field and register button of a RegistrationActivity
 * by id, and nulls them in unbind(). No click handling is set up here; RegistrationActivity
 * attaches itself to the button in initView. The constructor throws if a view is missing or has
 * the wrong type. A second unbind() throws IllegalStateException.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class RegistrationActivity_ViewBinding<T extends RegistrationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegistrationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.edRegistrationEmail = Utils.findRequiredViewAsType(source, R.id.ed_registration_email, "field 'edRegistrationEmail'", EditText.class);
    target.btnRegistration = Utils.findRequiredViewAsType(source, R.id.btn_registration, "field 'btnRegistration'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolbarTitle = null;
    target.tbToolbar = null;
    target.edRegistrationEmail = null;
    target.btnRegistration = null;

    this.target = null;
  }
}
