/*
 * Shows the outcome of a paid ride: price, distance, minutes, balance, base cost, tax rate and
 * type, and any coupon, all read from the launching Intent. onCreate copies the extras into
 * fields, then the update methods write each value into its view. initView wires the buttons to
 * return to the main screen, open recharge, or open the parking guide page. Each resume also tells
 * BleManager to disconnect.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.activity.YLActivityManager;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.utility.ActivityUtility;
import com.yl.hawkintl.utility.BalanceUtility;
import com.yl.hawkintl.utility.DistanceFormatUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PayResultActivity extends BaseActivity {

    /**
     * Intent extra keys that a caller uses to pass the ride figures. A missing float, double or
     * int extra reads as 0 here, and a missing string extra as null.
     */
    public  static final String KEY_PARAM_PRICE = "KEY_PARAM_PRICE";
    public  static final String KEY_PARAM_DISTANCE = "KEY_PARAM_DISTANCE";
    public  static final String KEY_PARAM_TIME= "KEY_PARAM_TIME";
    public static final String KEY_PARAM_ORDERID = "KEY_PARAM_ORDERID";
    public static final String KEY_PARAM_BASE_PRICE = "KEY_PARAM_BASE_PRICE";
    public static final String KEY_PARAM_TAX_RATES = "KEY_PARAM_TAX_RATES";
    public static final String KEY_PARAM_TAX_TYPE = "KEY_PARAM_TAX_TYPE";
    public static final String KEY_PARAM_BALANCE = "KEY_PARAM_BALANCE";
    public static final String KEY_PARAM_COUPON = "KEY_PARAM_COUPON";
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_parking_guide)
    TextView tvParkingGuide;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.ll_pay_result_title)
    LinearLayout llPayResultTitle;
    @BindView(R.id.tv_base_cost)
    TextView tvBaseCost;
    @BindView(R.id.tv_inclouding)
    TextView tvInclouding;
    @BindView(R.id.tv_taxType)
    TextView tvTaxType;
    @BindView(R.id.text_distance)
    TextView textDistance;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.btn_pay_result_recharge)
    Button btnPayResultRecharge;
    @BindView(R.id.tv_order_coupon)
    TextView tvOrderCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    private float paramPrice;
    private double paramDistance;
    private int paramTime;
    private String orderId;
    private float balance;
    private float basePrice;
    private float taxRates;
    private String taxType;
    private float coupon;//优惠卷

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Without an Intent, every number stays 0 and orderId and taxType stay null, and the
        // screen still renders those defaults.
        if (intent != null) {
            paramPrice = intent.getFloatExtra(KEY_PARAM_PRICE, 0);
            paramDistance = intent.getDoubleExtra(KEY_PARAM_DISTANCE, 0);
            paramTime = intent.getIntExtra(KEY_PARAM_TIME, 0);
            orderId = intent.getStringExtra(KEY_PARAM_ORDERID);
            balance = intent.getFloatExtra(KEY_PARAM_BALANCE,0);
            basePrice = intent.getFloatExtra(KEY_PARAM_BASE_PRICE,0);
            taxRates = intent.getFloatExtra(KEY_PARAM_TAX_RATES, 0);
            taxType = intent.getStringExtra(KEY_PARAM_TAX_TYPE);
            coupon = intent.getFloatExtra(KEY_PARAM_COUPON, 0);
        }
        YLLog.error("orderId: " + orderId);
        // These update calls run after super.onCreate and rely on the views being in place by
        // then. taxType is written only when non-empty, so a missing type leaves the layout's own
        // text.
        updatePrice(paramPrice);
        updateDistance(paramDistance);
        updateTime(paramTime);
        updateMoney();
        updateBalance();
        updateBasePrice(basePrice);
        updateTaxRates(taxRates);
        updateCoupon(coupon);
        if (!StringUtility.isEmpty(taxType))
            updateTaxType(taxType);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    /**
     * Complete goes back to the main activity through YLActivityManager. Recharge opens
     * RechargeActivityNew on top of this screen. The guide link opens the configured parking guide
     * URL in the web activity.
     */
    @Override
    public void initView() {
        btnComplete.setOnClickListener(v -> {
            YLActivityManager.goToMainActivity(this, true);
        });
        btnPayResultRecharge.setOnClickListener(v -> {
            Intent rechargeIntent = new Intent(this, RechargeActivityNew.class);
            startActivity(rechargeIntent);
        });
        tvParkingGuide.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                ActivityUtility.goToWebActivity(PayResultActivity.this, StaticConfigure.getParkingGuideUrl());

            }
        });
    }

    public void goOrderDetail(View view) {
    }

    /**
     * Writes the passed-in balance, not the ride price, into tv_money. updateMoney is empty, so
     * this is the only writer of that view.
     */
    private void updateBalance() {
        TextView tvMoney = findViewById(R.id.tv_money);
        tvMoney.setText(BalanceUtility.convertBalanceToString(this.balance));
    }

    private void updateMoney() {

    }

    /**
     * Looks the view up by id instead of through the bound textPrice field; both name text_price.
     * The dollar sign is added here, in front of BalanceUtility's formatted value.
     */
    private void updatePrice(float price) {
        TextView price_tv = findViewById(R.id.text_price);
        price_tv.setText("$" + BalanceUtility.convertBalanceToString(price));
    }

    /**
     * The formatted distance gets the localized km string appended directly, with no space added
     * here.
     */
    private void updateDistance(double distance) {
        TextView distance_tv = findViewById(R.id.text_distance);
        distance_tv.setText(DistanceFormatUtility.getDistance(distance) + ResourcesUtility.getString(R.string.km));
    }

    /**
     * Minutes are shown as the raw int followed by the localized minute string, e.g. 12 becomes
     * "12" plus that string.
     */
    private void updateTime(int time) {
        TextView time_tv = findViewById(R.id.text_time);
        time_tv.setText(time + ResourcesUtility.getString(R.string.minute));
    }

    private void updateBasePrice(float basePrice) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足
        tvBaseCost.setText(decimalFormat.format(basePrice));
    }

    /**
     * taxRates arrives as a fraction; formatFloat turns it into a whole-number percentage.
     */
    private void updateTaxRates(float taxRates) {
        tvInclouding.setText(formatFloat(taxRates));
    }

    private void updateTaxType(String taxType) {
        tvTaxType.setText(taxType);
    }

    private void updateCoupon(float coupon) {
        // An exact 0, which is also the default when the extra is missing, hides the coupon row.
        // Any other value, even a negative one, shows it with two decimals after the money symbol.
        if (coupon == 0) {
            llCoupon.setVisibility(View.GONE);
        } else {
            llCoupon.setVisibility(View.VISIBLE);
            tvOrderCoupon.setText(ResourcesUtility.getString(R.string.money) + StringUtility.convertToString(coupon,2));
        }
    }

    /**
     * Uses the default locale's percent format, which multiplies by 100. With no fraction digits,
     * 0.13 becomes "13%". At most two integer digits are kept.
     */
    private String formatFloat(float fraction) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);//取消小数点
        percentFormat.setMaximumIntegerDigits(2);//整数部分个数
        percentFormat.setMinimumFractionDigits(0);//小数点
        percentFormat.setMinimumIntegerDigits(1);
        return percentFormat.format(fraction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any Bluetooth lock connection is dropped each time this screen comes to the front.
        BleManager.getInstance(this).disconnect();
    }
}
