/*
 * Binds the card widget and confirm button into StripeInputActivity's fields and nulls them on
 * unbind. A missing or mistyped view makes the constructor throw, and calling unbind twice throws
 * IllegalStateException.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stripe.android.view.CardInputWidget;
import com.yl.hawkintl.R;

public class StripeInputActivity_ViewBinding<T extends StripeInputActivity> implements Unbinder {
    protected T target;

    @UiThread
    public StripeInputActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ciw = Utils.findRequiredViewAsType(source, R.id.ciw, "field 'ciw'", CardInputWidget.class);
        target.btnStripeConfirm = Utils.findRequiredViewAsType(source, R.id.btn_stripe_confirm, "field 'btnStripeConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ciw = null;
        target.btnStripeConfirm = null;

        this.target = null;
    }
}
