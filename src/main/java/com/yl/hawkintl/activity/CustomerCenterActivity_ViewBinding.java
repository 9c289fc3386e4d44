/*
 * Connects CustomerCenterActivity's annotated fields and its click method to the views in a
 * layout. The constructor looks up each id in the source view, casts it to the declared type and
 * assigns it straight into the activity's field, and it attaches a debouncing listener that
 * forwards family-card taps to target.setOnClick. unbind reverses this: it nulls every field,
 * detaches that listener and drops the target. Field names here must match the activity's fields,
 * which are package-private so this class can write them.
 */
package com.yl.hawkintl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.hawkintl.R;

/**
 * The type bound lets the same binding serve the activity or any subclass of it.
 */
public class CustomerCenterActivity_ViewBinding<T extends CustomerCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the family-card view so unbind can remove its click listener later.
   */
  private View view2131296921;

  @UiThread
  public CustomerCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails fast with an exception that quotes the description string if the id is
    // missing from the layout or the view is not of the given type.
    target.tvCustomerVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_customer_version_code, "field 'tvCustomerVersionCode'", TextView.class);
    target.tvCustomerUserName = Utils.findRequiredViewAsType(source, R.id.tv_customer_user_name, "field 'tvCustomerUserName'", TextView.class);
    target.ivCustomerUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_customer_user_header, "field 'ivCustomerUserHeader'", ImageView.class);
    target.ivCustomerCenterWallet = Utils.findRequiredViewAsType(source, R.id.iv_customer_center_wallet, "field 'ivCustomerCenterWallet'", LinearLayout.class);
    target.viewConsumeWallet = Utils.findRequiredViewAsType(source, R.id.view_consume_wallet, "field 'viewConsumeWallet'", RelativeLayout.class);
    target.viewConsumeTokenWallet = Utils.findRequiredViewAsType(source, R.id.view_consume_token_wallet, "field 'viewConsumeTokenWallet'", RelativeLayout.class);
    target.ivCustomerCenterJourney = Utils.findRequiredViewAsType(source, R.id.iv_customer_center_journey, "field 'ivCustomerCenterJourney'", LinearLayout.class);
    target.viewConsumeJourney = Utils.findRequiredViewAsType(source, R.id.view_consume_journey, "field 'viewConsumeJourney'", RelativeLayout.class);
    target.ivCustomerCenterGuide = Utils.findRequiredViewAsType(source, R.id.iv_customer_center_guide, "field 'ivCustomerCenterGuide'", LinearLayout.class);
    target.viewConsumeGuide = Utils.findRequiredViewAsType(source, R.id.view_consume_guide, "field 'viewConsumeGuide'", RelativeLayout.class);
    target.ivCustomerCenterSetting = Utils.findRequiredViewAsType(source, R.id.iv_customer_center_setting, "field 'ivCustomerCenterSetting'", LinearLayout.class);
    target.viewConsumeSetting = Utils.findRequiredViewAsType(source, R.id.view_consume_setting, "field 'viewConsumeSetting'", RelativeLayout.class);
    target.viewConsumeService = Utils.findRequiredViewAsType(source, R.id.view_consume_service, "field 'viewConsumeService'", TextView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.viewConsumeUserAgreement = Utils.findRequiredViewAsType(source, R.id.view_consume_user_agreement, "field 'viewConsumeUserAgreement'", TextView.class);
    target.viewConsumePrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.view_consume_privacy_policy, "field 'viewConsumePrivacyPolicy'", TextView.class);
    target.ivCustomerCenterCoupon = Utils.findRequiredViewAsType(source, R.id.iv_customer_center_coupon, "field 'ivCustomerCenterCoupon'", LinearLayout.class);
    target.viewConsumeCoupon = Utils.findRequiredViewAsType(source, R.id.view_consume_coupon, "field 'viewConsumeCoupon'", RelativeLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    // The description names the method rather than a field, because this view is only needed to
    // attach the click listener.
    view = Utils.findRequiredView(source, R.id.tv_fmaily_card, "method 'setOnClick'");
    view2131296921 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens FamilyCardActivity
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target has already been cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCustomerVersionCode = null;
    target.tvCustomerUserName = null;
    target.ivCustomerUserHeader = null;
    target.ivCustomerCenterWallet = null;
    target.viewConsumeWallet = null;
    target.viewConsumeTokenWallet = null;
    target.ivCustomerCenterJourney = null;
    target.viewConsumeJourney = null;
    target.ivCustomerCenterGuide = null;
    target.viewConsumeGuide = null;
    target.ivCustomerCenterSetting = null;
    target.viewConsumeSetting = null;
    target.viewConsumeService = null;
    target.tvToolbarTitle = null;
    target.tbToolbar = null;
    target.svContent = null;
    target.viewConsumeUserAgreement = null;
    target.viewConsumePrivacyPolicy = null;
    target.ivCustomerCenterCoupon = null;
    target.viewConsumeCoupon = null;
    target.llHeader = null;

    // Removing the listener breaks the listener's reference back to the activity before the view
    // reference is dropped.
    view2131296921.setOnClickListener(null);
    view2131296921 = null;

    // Clearing target last is what makes the guard at the top of unbind reject any later call.
    this.target = null;
  }
}
