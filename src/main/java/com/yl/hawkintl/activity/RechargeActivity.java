/*
 * Runs the top-up screen: four preset tiles set the amount, a Stripe or PayPal choice sets the
 * channel, and confirming starts a paid order. On start it asks the server for bonus rules, saves
 * the returned currency and relabels the tiles from them. Confirming posts an order, stores its id
 * in payId, then opens either a Braintree PayPal one-time payment or a Stripe card screen for a
 * result. The PayPal nonce or the Stripe token comes back through a callback and is posted to the
 * server with payId. Success opens the success screen with total. The fields amount, total, payId,
 * payChannel and payment carry state between these steps, so the order request must finish before
 * either payment callback can post.
 */
package com.yl.hawkintl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCallback;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.interfaces.PaymentMethodNoncesUpdatedListener;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.enumeration.PayChannel;
import com.yl.hawkintl.enumeration.PayType;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.RulesInfo;
import com.yl.hawkintl.network.data.request.InitPayRequestData;
import com.yl.hawkintl.network.data.response.InitPaypalResponseData;
import com.yl.hawkintl.network.data.response.PayCallbackRequestData;
import com.yl.hawkintl.network.data.response.RechargeBackResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ContextCompatUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊币充值类
 */
public class RechargeActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        PaymentMethodNonceCallback, PaymentMethodNonceCreatedListener, PaymentMethodNoncesUpdatedListener,
        ConfigurationListener, BraintreeCancelListener, BraintreeErrorListener {
    /**
     * 分别为充值的10，20，50，100聊币
     */
    private LinearLayout buttonTen, buttonTwenty, buttonFifty, buttonHundred;
    /**
     * Each tile's main label; rechargeBackControl replaces the text with the matching rule's
     * display value.
     */
    private TextView tvTen, tvTwenty, tvFifty, tvHundred;
    /**
     * 分别为充值的10，20，50，100聊币回馈的聊币
     */
    private TextView tvRechargeTenBack, tvRechargeTwentyBack, tvRechargeFiftyBack, tvRechargeHundredBack;
    /**
     * Shows the current amount; with its key listener removed, only tile clicks change its text.
     */
    private EditText etRechageNum;
    private BraintreeFragment braintreeFragment;
    private NetworkTask task = new NetworkTask();
    private Timestamp now;
    /**
     * Amount sent to the server and to PayPal; confirm does nothing while it is 0.
     */
    private float amount = 0;
    private int umengTag = 0;
    /**
     * Amount passed to the success screen as the "amount" extra; it follows amount in every
     * assignment shown.
     */
    private float total = 0;
    /**
     * Starts empty, so tile clicks use the face values 10, 20, 50 and 100 until the server's rules
     * arrive.
     */
    private List<RulesInfo> rules = new ArrayList<>();
    /**
     * Stripe is the default channel, and it matches the default payment string below; the two
     * selector listeners always change both together.
     */
    private PayChannel payChannel = PayChannel.STRIPE;
    private PayType payType = PayType.DEPOSIT;
    private String payment = "stripe";
    /**
     * Order id from the pay response; both putOrderId calls send it, so it must be set before a
     * token or nonce arrives.
     */
    private int payId;
    private String aliOrderId;
    /**
     * initView dereferences the selector views bound here, so binding must be done before onCreate
     * calls initView.
     */
    @BindView(R.id.ll_choose_stripe)
    LinearLayout llChooseStripe;
    @BindView(R.id.iv_recharge_choose_stripe)
    ImageView ivRechargeChooseStripe;
    @BindView(R.id.ll_choose_paypal)
    LinearLayout llChoosePaypal;
    @BindView(R.id.iv_recharge_choose_paypal)
    ImageView ivRechargeChoosePaypal;
    @BindView(R.id.btn_recharge_hundred)
    LinearLayout btnRechargeHundred;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        now = new Timestamp(System.currentTimeMillis());
        // Views are found and wired before the rules request, because its callback writes to the
        // tiles and clicks buttonTen.
        initView();
        initRechargeBack();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        etRechageNum = findViewById(R.id.et_rechage_num);
        // With no key listener the field cannot be typed into.
        etRechageNum.setKeyListener(null);
        // Caps the text at 7 characters; a tile value such as 100.0 takes 5.
        etRechageNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        etRechageNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips empty text and a lone "." because Float.parseFloat would throw on both.
                // For example, "10.0" sets amount and total to 10.0.
                if (!StringUtility.isEmpty(s.toString()) && !s.toString().equals(".")) {
                    amount = Float.parseFloat(s.toString());
                    total = amount;
                    umengTag = 0;
                }
            }
        });
        etRechageNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action hides the keyboard and returns true to consume the event; other
                // actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        buttonTen = findViewById(R.id.btn_recharge_ten);
        buttonTwenty = findViewById(R.id.btn_recharge_twenty);
        buttonFifty = findViewById(R.id.btn_recharge_fifty);
        buttonHundred = findViewById(R.id.btn_recharge_hundred);
        // Focus paints a tile green and losing it paints it white; see onFocusChange.
        buttonTen.setOnFocusChangeListener(this);
        buttonTwenty.setOnFocusChangeListener(this);
        buttonFifty.setOnFocusChangeListener(this);
        buttonHundred.setOnFocusChangeListener(this);
        buttonTen.setOnClickListener(this);
        buttonTwenty.setOnClickListener(this);
        buttonFifty.setOnClickListener(this);
        buttonHundred.setOnClickListener(this);
        tvTen = findViewById(R.id.tv_ten);
        tvTwenty = findViewById(R.id.tv_twenty);
        tvFifty = findViewById(R.id.tv_fifty);
        tvHundred = findViewById(R.id.tv_hundred);
        tvRechargeTenBack = findViewById(R.id.tv_recharge_ten_back);
        tvRechargeTwentyBack = findViewById(R.id.tv_recharge_twenty_back);
        tvRechargeFiftyBack = findViewById(R.id.tv_recharge_fifty_back);
        tvRechargeHundredBack = findViewById(R.id.tv_recharge_hundred_back);
        // Bonus labels start hidden; rechargeBackControl sets their text but not their visibility.
        tvRechargeTenBack.setVisibility(View.GONE);
        tvRechargeTwentyBack.setVisibility(View.GONE);
        tvRechargeFiftyBack.setVisibility(View.GONE);
        tvRechargeHundredBack.setVisibility(View.GONE);
        // Clicking ten makes it the default choice; with rules still empty this sets amount to 10.
        buttonTen.performClick();

        // Selecting PayPal marks its icon, clears Stripe's, and sets payment to "paypal".
        // initPaypal sends that string to the server, and it goes out again with the nonce.
        llChoosePaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = PayChannel.PAY_PAL;
                ivRechargeChoosePaypal.setBackgroundResource(R.mipmap.selected);
                ivRechargeChooseStripe.setBackground(null);
                payType = PayType.DEPOSIT;
                payment = "paypal";
            }
        });

        // Mirror of the PayPal selector; "stripe" becomes the payment string sent with the order.
        llChooseStripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = PayChannel.STRIPE;
                ivRechargeChooseStripe.setBackgroundResource(R.mipmap.selected);
                ivRechargeChoosePaypal.setBackground(null);
                payType = PayType.DEPOSIT;
                payment = "stripe";
            }
        });
    }

    /**
     * 接口为请求充值返现，返回的数据会把10，20，50，100聊币返现的金额反应在界面中
     */
    private void initRechargeBack() {
        // The callback dismisses this dialog before checking the result, so it closes on every
        // outcome.
        showLoadingDialog();
        new NetworkTask().rechargeBack(null, new INetworkTaskResult<RechargeBackResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult ntr, RechargeBackResponseData responseData) {
                cancelLoadingDialog();
                // When the network call itself fails, nothing beyond closing the dialog happens.
                if (ntr == NetworkTaskResult.SUCCESS) {
                    if (responseData.isSuccessCode()) {
                        if (responseData instanceof RechargeBackResponseData) {
                            // Saved currency is read back by initPaypal and by the PayPal request.
                            LocalDataHelper.saveUserCurrency(responseData.obj.chargeTipResponse.currency);
                            if (responseData.obj.chargeTipResponse.rules != null) {
                                rechargeBackControl(responseData.obj.chargeTipResponse.rules);
                                // Rules are stored before buttonTen is clicked again, so the
                                // default amount becomes rule 0's totalAmount instead of the
                                // fallback 10.
                                rules = responseData.obj.chargeTipResponse.rules;
                                buttonTen.performClick();
                            }
                        }
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                }
            }

            @Override
            public Class responseType() {
                return RechargeBackResponseData.class;
            }
        });
    }

    /**
     * 将充值的金额反应在界面中
     */
    private void rechargeBackControl(List<RulesInfo> rulesInfoList) {
        // List position picks the tile: 0 is ten, 1 twenty, 2 fifty, 3 hundred. Entries past index
        // 3 are ignored. With only 2 rules, the fifty and hundred tiles keep their current text.
        for (int i = 0; i < rulesInfoList.size(); i++) {
            RulesInfo rulesInfo = rulesInfoList.get(i);
            if (i == 0) {
                tvTen.setText(rulesInfo.display);
                // Bonus text is the for_money string followed by totalAmount.
                tvRechargeTenBack.setText(ResourcesUtility.getString(R.string.for_money) + rulesInfo.totalAmount);
            } else if (i == 1) {
                tvTwenty.setText(rulesInfo.display);
                tvRechargeTwentyBack.setText(ResourcesUtility.getString(R.string.for_money) + rulesInfo.totalAmount);
            } else if (i == 2) {
                tvFifty.setText(rulesInfo.display);
                tvRechargeFiftyBack.setText(ResourcesUtility.getString(R.string.for_money) + rulesInfo.totalAmount);
            } else if (i == 3) {
                tvHundred.setText(rulesInfo.display);
                tvRechargeHundredBack.setText(ResourcesUtility.getString(R.string.for_money) + rulesInfo.totalAmount);
            }
        }
    }

    /**
     * 1.根据充值的金额请求网络，得到Token
     * 2.根据Token初始化Paypal
     * @param view
     */
    public void confirm(View view) {
        // Guards against sending a zero order; amount is 0 only when the chosen rule's totalAmount
        // is 0 or the field text parsed to 0.
        if (amount == 0)
            return;
        initPaypal(amount);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in initPaypal; the Stripe screen
        // returns its token in the "token" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String stripeToken = data.getStringExtra("token");
                YLLog.error("stripeToken received");
                stripeTokenCallBack(stripeToken);
            }
        }
    }

    private void stripeTokenCallBack(String stripeToken){
        showLoadingDialog();
        // Posts the Stripe token for order payId with the payment type fixed to "stripe", whatever
        // the payment field holds.
        new NetworkTask().putOrderId(payId, new PayCallbackRequestData(payId, stripeToken, null, "", "stripe"), null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult ntr, BaseResponseData responseData) {
                cancelLoadingDialog();
                if (NetworkTaskResult.SUCCESS == ntr) {
                    if (responseData.isSuccessCode()) {
                        ToastUtility.showTip(responseData.getMsg());
                        Intent intent=new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                        // The success screen gets total, not amount.
                        intent.putExtra("amount",total);
                        startActivity(intent);
                        // Every outcome of this callback finishes the activity; only success opens
                        // the success screen first.
                        finish();
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                        finish();
                    }
                } else {
                    ToastUtility.showTip(responseData.getMsg());

                    finish();

                }
            }

            @Override
            public Class responseType() {
                return BaseResponseData.class;
            }
        });

    }


    /**
     * 请求网络，请求到的token传到Paypal接口中
     * @param money
     */
    private void initPaypal(float money) {
        String currency = LocalDataHelper.getUserCurrency();
        // Builds the order from the saved currency, the amount, and the channel string in payment;
        // the type is always PayType.RECHARGE.
        InitPayRequestData initPayRequestData = new InitPayRequestData(PayType.RECHARGE.getValue(), currency, money, payment);
        showLoadingDialog();
        new NetworkTask().pay(initPayRequestData, null, new INetworkTaskResult<InitPaypalResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult ntr, InitPaypalResponseData responseData) {
                cancelLoadingDialog();
                if (NetworkTaskResult.SUCCESS == ntr) {
                    if (responseData.isSuccessCode()) {
                        if (responseData instanceof InitPaypalResponseData) {
                            // payId is stored before the branch because both payment routes post
                            // back with it.
                            payId = responseData.obj.id;
                            if (payChannel == PayChannel.PAY_PAL) {
                                // PayPal uses the order's token as the Braintree authorization.
                                initFragment(responseData.obj.token);
                            } else if (payChannel == PayChannel.STRIPE) {
                                Intent intent = new Intent(RechargeActivity.this, StripeInputActivity.class);
                                intent.putExtra("channel", "recharge");
                                // Request code 1 routes the card screen's result to
                                // onActivityResult.
                                startActivityForResult(intent, 1);
                            }
                        }

                    } else {
                        // A server error shows its message when one exists, then closes the
                        // screen.
                        if (!StringUtility.isEmpty(responseData.getMsg())) {
                            ToastUtility.showTip(responseData.getMsg());
                        }
                        finish();
                    }
                } else {
                    if (!StringUtility.isEmpty(responseData.getMsg())) {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                    finish();
                }
            }

            @Override
            public Class responseType() {
                return InitPaypalResponseData.class;
            }
        });
    }

    /**
     * 初始化Paypal
     * @param token
     */
    public void initFragment(String token) {
        try {
            // Braintree attaches a fragment to this activity and sends results to the listener
            // interfaces it implements. Those are onPaymentMethodNonceCreated, onCancel and
            // onError. An InvalidArgumentException is only printed, so no checkout starts and the
            // screen stays open.
            braintreeFragment = BraintreeFragment.newInstance(this, token);
            setupBraintreeAndStartExpressCheckout();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据焦点变化，设置各个前景色和背景色
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focused tiles get btn_green and unfocused ones white; onClick then replaces the
        // background with a drawable.
        if (hasFocus) {
            v.setBackgroundColor(ContextCompatUtility.getColor(R.color.btn_green));
        } else {
            v.setBackgroundColor(ContextCompatUtility.getColor(R.color.white));
        }
    }

    /**
     * 根据点击的Button改变EditText的值
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Hides the keyboard and grays the field so the tile, not typing, sets the value.
        changeKeyBoard(false);
        etRechageNum.clearFocus();
        etRechageNum.setTextColor(ContextCompatUtility.getColor(R.color.activity_btn_style_disable_gray_color));
        // Resets every tile before highlighting the clicked one, so exactly one tile looks
        // selected.
        resetBtnState();
        v.setBackgroundResource(R.drawable.recharge_shape_selected);
        switch (v.getId()) {
            case R.id.btn_recharge_ten:
                tvTen.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                tvRechargeTenBack.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                break;
            case R.id.btn_recharge_twenty:
                tvTwenty.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                tvRechargeTwentyBack.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                break;
            case R.id.btn_recharge_fifty:
                tvFifty.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                tvRechargeFiftyBack.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                break;
            case R.id.btn_recharge_hundred:
                tvHundred.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                tvRechargeHundredBack.setTextColor(ContextCompatUtility.getColor(R.color.btn_normal));
                break;
            default:
                break;
        }

        // Each tile uses its rule's totalAmount when the list has that index, otherwise its face
        // value. With 2 rules, fifty falls back to 50 because size 2 is not greater than 2.
        if (v.getId() == buttonTen.getId()) {
            if (rules != null && rules.size() > 0) {
                amount = rules.get(0).totalAmount.floatValue();
                total = rules.get(0).totalAmount.floatValue();
            } else {
                amount = 10;
                total = amount;
            }
            umengTag = 10;

        } else if (v.getId() == buttonTwenty.getId()) {
            if (rules != null && rules.size() > 1) {
                amount = rules.get(1).totalAmount.floatValue();
                total = rules.get(1).totalAmount.floatValue();
            } else {
                amount =  20;
                total = amount;
            }
            umengTag = 20;

        } else if (v.getId() == buttonFifty.getId()) {
            if (rules != null && rules.size() > 2) {
                amount = rules.get(2).totalAmount.floatValue();
                total = rules.get(2).totalAmount.floatValue();
            } else {
                amount =  50;
                total = amount;
            }

            umengTag = 50;

        } else if (v.getId() == buttonHundred.getId()) {
            if (rules != null && rules.size() > 3) {
                amount = rules.get(3).totalAmount.floatValue();
                total = rules.get(3).totalAmount.floatValue();
            } else {
                amount =  100;
                total = amount;
            }
            umengTag = 100;
        }

        // Writing the text fires afterTextChanged, which parses it back. For example, 10.0f
        // becomes "10.0", which sets amount and total to 10.0.
        etRechageNum.setText(amount + "");
    }

    private void resetBtnState() {
        // Zeroes amount; each of the four tile branches in onClick sets it again afterwards.
        amount = 0;
        buttonTen.setBackgroundResource(R.drawable.recharge_shape);
        buttonTwenty.setBackgroundResource(R.drawable.recharge_shape);
        buttonFifty.setBackgroundResource(R.drawable.recharge_shape);
        buttonHundred.setBackgroundResource(R.drawable.recharge_shape);
        tvTen.setTextColor(ContextCompatUtility.getColor(R.color.black_light));
        tvTwenty.setTextColor(ContextCompatUtility.getColor(R.color.black_light));
        tvFifty.setTextColor(ContextCompatUtility.getColor(R.color.black_light));
        tvHundred.setTextColor(ContextCompatUtility.getColor(R.color.black_light));
        tvRechargeTenBack.setTextColor(ContextCompatUtility.getColor(R.color.black_light));
        tvRechargeTwentyBack.setTextColor(ContextCompatUtility.getColor(R.color.black_light));
        tvRechargeFiftyBack.setTextColor(ContextCompatUtility.getColor(R.color.black_light));
        tvRechargeHundredBack.setTextColor(ContextCompatUtility.getColor(R.color.black_light));

    }

    /**
     * open true forces the soft keyboard onto the field; false hides it using the field's window
     * token.
     */
    private void changeKeyBoard(boolean open) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (open) {
            imm.showSoftInput(etRechageNum, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(etRechageNum.getWindowToken(), 0);
        }

    }

    public void setupBraintreeAndStartExpressCheckout() {
        // The amount goes to PayPal as a string such as "10.0", in the currency saved by
        // initRechargeBack.
        PayPalRequest payPalRequest = new PayPalRequest(amount + "")
                .currencyCode(LocalDataHelper.getUserCurrency());
        PayPal.requestOneTimePayment(braintreeFragment, payPalRequest);
        // This dialog is dismissed by onCancel, onError or onPaymentMethodNonceCreated.
        showLoadingDialog();
    }

    @Override
    public void onConfigurationFetched(Configuration configuration) {

    }

    @Override
    public void onCancel(int requestCode) {
        // The user left the PayPal flow; the screen stays open so they can try again.
        cancelLoadingDialog();
        ToastUtility.showTip("cancel");
    }

    @Override
    public void onError(Exception error) {
        cancelLoadingDialog();
        // Only an ErrorWithResponse whose creditCard part has an expirationMonth error shows a
        // message; every other error just closes the dialog.
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                // There is an issue with the credit card.
                BraintreeError expirationMonthError =
                        cardErrors.errorFor("expirationMonth");
                if (expirationMonthError != null) {
                    ToastUtility.showTip(expirationMonthError.getMessage());
                }
            }
        }
    }

    @Override
    public void success(PaymentMethodNonce paymentMethodNonce) {
        // success and failure come from PaymentMethodNonceCallback and only show a short toast.
        ToastUtility.showTip("success");
    }

    @Override
    public void failure(Exception exception) {
        ToastUtility.showTip("failure");
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Swaps the checkout dialog for one covering the server post of the nonce.
        cancelLoadingDialog();
        YLLog.error("nonce created");
        showLoadingDialog();
        // Sends the nonce for order payId with the current payment string; the result handling
        // matches stripeTokenCallBack.
        new NetworkTask().putOrderId(payId, new PayCallbackRequestData(payId, paymentMethodNonce.getNonce(), null, "", payment), null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult ntr, BaseResponseData responseData) {
                cancelLoadingDialog();
                if (NetworkTaskResult.SUCCESS == ntr) {
                    if (responseData.isSuccessCode()) {
                        ToastUtility.showTip(responseData.getMsg());
                        Intent intent=new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                        intent.putExtra("amount",total);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                        finish();
                    }
                } else {
                    ToastUtility.showTip(responseData.getMsg());

                    finish();

                }
            }

            @Override
            public Class responseType() {
                return BaseResponseData.class;
            }
        });

    }

    @Override
    public void onPaymentMethodNoncesUpdated(List<PaymentMethodNonce> paymentMethodNonces) {
        // Only logs how many nonces there are.
        YLLog.error("nonces updated : " + paymentMethodNonces.size());
    }
}
