/*
 * Connects CountrySelectActivity's annotated fields and click handler to views under a given root
 * view. The constructor looks up each required view and casts it into the target's field. It also
 * attaches debouncing click listeners that forward to target.onClick, and it keeps the three
 * clickable views so that unbind can detach their listeners and clear every reference.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

public class CountrySelectActivity_ViewBinding<T extends CountrySelectActivity> implements Unbinder {
    protected T target;

    private View view2131296317;

    private View view2131296764;

    private View view2131296765;

    @UiThread
    public CountrySelectActivity_ViewBinding(final T target, View source) {
        // Kept until unbind, which uses null to mark the binding as already cleared.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.rbCanada = Utils.findRequiredViewAsType(source, R.id.rb_country_canada, "field 'rbCanada'", RadioButton.class);
        target.rbUsa = Utils.findRequiredViewAsType(source, R.id.rb_country_usa, "field 'rbUsa'", RadioButton.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_country_select_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_country_select_next, "field 'btnNext'", Button.class);
        view2131296317 = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_country_canada, "field 'rlCanada' and method 'onClick'");
        target.rlCanada = Utils.castView(view, R.id.rl_country_canada, "field 'rlCanada'", RelativeLayout.class);
        view2131296764 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_country_usa, "field 'rlUsa' and method 'onClick'");
        target.rlUsa = Utils.castView(view, R.id.rl_country_usa, "field 'rlUsa'", RelativeLayout.class);
        view2131296765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target was cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rbCanada = null;
        target.rbUsa = null;
        target.btnNext = null;
        target.rlCanada = null;
        target.rlUsa = null;

        // Removes the listeners so the views no longer reference this binding or the activity.
        view2131296317.setOnClickListener(null);
        view2131296317 = null;
        view2131296764.setOnClickListener(null);
        view2131296764 = null;
        view2131296765.setOnClickListener(null);
        view2131296765 = null;

        this.target = null;
    }
}
