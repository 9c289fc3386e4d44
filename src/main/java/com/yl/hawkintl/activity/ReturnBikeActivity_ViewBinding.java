/*
 * Connects a ReturnBikeActivity to its layout. The constructor looks up each required view in
 * source, casts it to the field's type and stores it on the target. It then attaches debounced
 * click listeners to six views, all forwarding to target.onClick, and finally loads drawables,
 * colours and strings from the source view's context into target fields. unbind undoes only the
 * view part: it nulls the view fields, detaches every listener and drops the target, so a second
 * call throws IllegalStateException. The constructor must finish on the UI thread before the
 * activity reads any bound field.
 */
package com.yl.hawkintl.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

/**
 * The target's fields and onClick are written and called directly, so they must stay non-private
 * and visible from this package.
 */
public class ReturnBikeActivity_ViewBinding<T extends ReturnBikeActivity> implements Unbinder {
    /**
     * Held from construction until unbind; a null here means the bindings were already cleared.
     */
    protected T target;

    /**
     * These six fields are the only references unbind has to the clickable views, so it can detach
     * their listeners; each is set exactly once in the constructor.
     */
    private View view2131296321;
    private View view2131296340;
    private View view2131296316;
    private View view2131296323;
    private View view2131296346;
    private View view2131296322;

    @UiThread
    public ReturnBikeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error message.
        target.rlFinishByHand1 = Utils.findRequiredViewAsType(source, R.id.rl_finish_order_by_hand1, "field 'rlFinishByHand1'", RelativeLayout.class);
        target.rlFinishByHand2 = Utils.findRequiredViewAsType(source, R.id.rl_finish_order_by_hand2, "field 'rlFinishByHand2'", RelativeLayout.class);
        target.llFinishByHand3 = Utils.findRequiredViewAsType(source, R.id.ll_finish_order_by_hand3, "field 'llFinishByHand3'", LinearLayout.class);
        target.rlHaveLeft = Utils.findRequiredViewAsType(source, R.id.rl_have_left, "field 'rlHaveLeft'", RelativeLayout.class);
        target.tvHaveLeftCost = Utils.findRequiredViewAsType(source, R.id.tv_have_left_cost, "field 'tvHaveLeftCost'", TextView.class);
        target.tvHaveLeftOriginalCost = Utils.findRequiredViewAsType(source, R.id.tv_have_left_original_cost, "field 'tvHaveLeftOriginalCost'", TextView.class);
        target.tvHaveLeftHint = Utils.findRequiredViewAsType(source, R.id.tv_have_left_hint, "field 'tvHaveLeftHint'", TextView.class);
        target.tvHaveLeftBottomHint = Utils.findRequiredViewAsType(source, R.id.tv_have_left_bottom_hint, "field 'tvHaveLeftBottomHint'", TextView.class);
        // The view is looked up once and used twice, for the typed field and for the listener, so
        // the error text names both the field and the method.
        view = Utils.findRequiredView(source, R.id.btn_have_left_return, "field 'btnHaveLeftToFinish' and method 'onClick'");
        target.btnHaveLeftToFinish = Utils.castView(view, R.id.btn_have_left_return, "field 'btnHaveLeftToFinish'", Button.class);
        view2131296323 = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same target.onClick, so the activity can tell the
                // buttons apart only through the view passed in.
                target.onClick(p0);
            }
        });
        target.tvReturnStatus = Utils.findRequiredViewAsType(source, R.id.tv_return_status, "field 'tvReturnStatus'", TextView.class);
        target.ivCondition1 = Utils.findRequiredViewAsType(source, R.id.iv_return_bike_condition1, "field 'ivCondition1'", ImageView.class);
        target.ivCondition2 = Utils.findRequiredViewAsType(source, R.id.iv_return_bike_condition2, "field 'ivCondition2'", ImageView.class);
        target.ivCondition3 = Utils.findRequiredViewAsType(source, R.id.iv_return_bike_condition3, "field 'ivCondition3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_return_bike_try_again, "field 'btnReturnBikeTryAgain' and method 'onClick'");
        target.btnReturnBikeTryAgain = Utils.castView(view, R.id.btn_return_bike_try_again, "field 'btnReturnBikeTryAgain'", Button.class);
        view2131296340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_contact_customer_service, "field 'btnContactCustomerService' and method 'onClick'");
        target.btnContactCustomerService = Utils.castView(view, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'", Button.class);
        view2131296316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBottomHint = Utils.findRequiredViewAsType(source, R.id.tv_bottom_hint, "field 'tvBottomHint'", TextView.class);
        // This button has no field on the target; only its listener is wired, and view2131296321
        // keeps the view so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.btn_have_left, "method 'onClick'");
        view2131296321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_returning, "method 'onClick'");
        view2131296346 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_have_left_finish_now, "method 'onClick'");
        view2131296322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Resources and theme come from the source view's context, so themed drawables and colours
        // resolve against that context's theme.
        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();

        // The drawables are resolved once here and stored on the target for the activity to swap
        // in later.
        target.mDrawablePassed = Utils.getDrawable(res, theme, R.mipmap.icon_test_passed);
        target.mDrawableFailed = Utils.getDrawable(res, theme, R.mipmap.icon_test_failed);
        target.mDrawableDueTest = Utils.getDrawable(res, theme, R.mipmap.icon_due_to_test);
        target.mDrawableProgressBar = Utils.getDrawable(res, theme, R.mipmap.progressbar_unlock_doing);
        target.mColorYellow = Utils.getColor(res, theme, R.color.wallet_btn);
        target.mColorGreen = Utils.getColor(res, theme, R.color.btn_normal);

        // The strings are read once at bind time; unbind does not clear them.
        target.mHaveLeftPrefix = res.getString(R.string.have_left_hint_prefix);
        target.mHaveLeftMiddle = res.getString(R.string.have_left_hint_middle);
        target.mHaveLeftMiddleSingle = res.getString(R.string.have_left_hint_middle_single);
        target.mDollor = res.getString(R.string.dollor);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is used so the null check and the clearing below act on the same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the view fields are nulled; the drawables, colours and strings set in the
        // constructor stay on the target.
        target.rlFinishByHand1 = null;
        target.rlFinishByHand2 = null;
        target.llFinishByHand3 = null;
        target.rlHaveLeft = null;
        target.tvHaveLeftCost = null;
        target.tvHaveLeftOriginalCost = null;
        target.tvHaveLeftHint = null;
        target.tvHaveLeftBottomHint = null;
        target.btnHaveLeftToFinish = null;
        target.tvReturnStatus = null;
        target.ivCondition1 = null;
        target.ivCondition2 = null;
        target.ivCondition3 = null;
        target.btnReturnBikeTryAgain = null;
        target.btnContactCustomerService = null;
        target.tvBottomHint = null;

        // Each listener is removed before its reference is dropped, so the views can no longer
        // call back into the activity.
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
        view2131296340.setOnClickListener(null);
        view2131296340 = null;
        view2131296316.setOnClickListener(null);
        view2131296316 = null;
        view2131296321.setOnClickListener(null);
        view2131296321 = null;
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131296322.setOnClickListener(null);
        view2131296322 = null;

        // Clearing target makes any later unbind call fail the check above.
        this.target = null;
    }
}
