/*
 * Binds the four views of SetPassWordActivity by id into its fields and clears them on unbind. No
 * listeners are attached here, because the activity sets its own click listener in initView. The
 * constructor throws if any id is missing or has the wrong type, and a second unbind throws
 * IllegalStateException.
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

public class SetPassWordActivity_ViewBinding<T extends SetPassWordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SetPassWordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
        target.edSetPw = Utils.findRequiredViewAsType(source, R.id.ed_set_pw, "field 'edSetPw'", EditText.class);
        target.btnSetPwNext = Utils.findRequiredViewAsType(source, R.id.btn_set_pw_next, "field 'btnSetPwNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvToolbarTitle = null;
        target.tbToolbar = null;
        target.edSetPw = null;
        target.btnSetPwNext = null;

        // Dropping target makes a repeat unbind fail the check above.
        this.target = null;
    }
}
