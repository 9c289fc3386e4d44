/*
 * Connects a RechargeActivityNew instance to the views in its layout, and later disconnects it.
 * The constructor looks up each required view by id and stores typed references in the activity's
 * fields. It attaches click listeners that forward to the activity's onClick, and also focus
 * listeners for the four amount choices that forward to onFocusChange. It then reads two colors
 * through the source view's theme. unbind() reverses this: it nulls the activity's view fields,
 * removes every listener it attached and drops its own references, so it can succeed once only.
 */
package com.yl.hawkintl.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;
import com.yl.hawkintl.widget.view.MyGridView;

public class RechargeActivityNew_ViewBinding<T extends RechargeActivityNew> implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, which is how a repeated unbind() is detected.
   */
  protected T target;

  /**
   * Held only so unbind() can remove the listeners attached to this view; the other view fields
   * below serve the same purpose for the other clickable views.
   */
  private View view2131296979;

  private View view2131296989;

  private View view2131296919;

  private View view2131296932;

  private View view2131296314;

  private View view2131296774;

  private View view2131296775;

  /**
   * Must run on the UI thread once the layout exists. Each findRequiredView call throws if its id
   * is missing from source, so the layout must contain every id used here; the quoted descriptions
   * only feed that error message.
   */
  @UiThread
  public RechargeActivityNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtRechargeNum = Utils.findRequiredViewAsType(source, R.id.et_recharge_num, "field 'edtRechargeNum'", EditText.class);
    // The view is found once and reused for the typed field, the stored reference and both
    // listeners.
    view = Utils.findRequiredView(source, R.id.tv_ten, "field 'tvTenDollors', method 'onClick', and method 'onFocusChange'");
    target.tvTenDollors = Utils.castView(view, R.id.tv_ten, "field 'tvTenDollors'", TextView.class);
    view2131296979 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Passes the view and the gained or lost flag, so the activity can tell which amount option
    // changed focus and in which direction.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twenty, "field 'tvTwentyDollors', method 'onClick', and method 'onFocusChange'");
    target.tvTwentyDollors = Utils.castView(view, R.id.tv_twenty, "field 'tvTwentyDollors'", TextView.class);
    view2131296989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fifty, "field 'tvFiftyDollors', method 'onClick', and method 'onFocusChange'");
    target.tvFiftyDollors = Utils.castView(view, R.id.tv_fifty, "field 'tvFiftyDollors'", TextView.class);
    view2131296919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hundred, "field 'tvHundredDollors', method 'onClick', and method 'onFocusChange'");
    target.tvHundredDollors = Utils.castView(view, R.id.tv_hundred, "field 'tvHundredDollors'", TextView.class);
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    // These three views get fields only and no listeners, so unbind() just nulls them.
    target.ivChooseStripe = Utils.findRequiredViewAsType(source, R.id.iv_recharge_choose_stripe, "field 'ivChooseStripe'", ImageView.class);
    target.ivChoosePaypal = Utils.findRequiredViewAsType(source, R.id.iv_recharge_choose_paypal, "field 'ivChoosePaypal'", ImageView.class);
    target.mgvRidingCards = Utils.findRequiredViewAsType(source, R.id.mgv_riding_cards, "field 'mgvRidingCards'", MyGridView.class);
    // The commit button and the two payment rows have no field in the activity; the binding keeps
    // them only so their click listeners can be cleared later.
    view = Utils.findRequiredView(source, R.id.btn_commit_recharge, "method 'onClick'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_paypal, "method 'onClick'");
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_stripe, "method 'onClick'");
    view2131296775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Colors are resolved with the source context's theme, so themed color values apply. They are
    // plain ints, which is why unbind() does not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.mColorBlack = Utils.getColor(res, theme, R.color.black);
    target.mColorGreen = Utils.getColor(res, theme, R.color.card_caption);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind() target is null, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtRechargeNum = null;
    target.tvTenDollors = null;
    target.tvTwentyDollors = null;
    target.tvFiftyDollors = null;
    target.tvHundredDollors = null;
    target.ivChooseStripe = null;
    target.ivChoosePaypal = null;
    target.mgvRidingCards = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // anonymous listeners that point back at the activity.
    view2131296979.setOnClickListener(null);
    view2131296979.setOnFocusChangeListener(null);
    view2131296979 = null;
    view2131296989.setOnClickListener(null);
    view2131296989.setOnFocusChangeListener(null);
    view2131296989 = null;
    view2131296919.setOnClickListener(null);
    view2131296919.setOnFocusChangeListener(null);
    view2131296919 = null;
    view2131296932.setOnClickListener(null);
    view2131296932.setOnFocusChangeListener(null);
    view2131296932 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296775.setOnClickListener(null);
    view2131296775 = null;

    this.target = null;
  }
}
