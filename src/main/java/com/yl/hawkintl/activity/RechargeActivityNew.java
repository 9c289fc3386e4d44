/*
 * Runs a top-up screen where the user picks an amount (a preset button, a server rule or a riding
 * card from the grid) and a payment channel, then pays through Stripe or PayPal. On start the
 * views are bound, the amount field is made read-only, and the server's recharge rules and card
 * list are fetched; the first preset is then clicked automatically. Commit creates an order on the
 * server and keeps its id in mPayId. PayPal then goes through a BraintreeFragment and returns a
 * nonce in onPaymentMethodNonceCreated, while Stripe launches StripeInputActivity with request
 * code 1 and gets a token back in onActivityResult. Either result is posted with mPayId, mPayment
 * and mCardId, and success opens RechargeSuccessActivity with mTotal.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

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
import com.yl.hawkintl.network.data.other.CardRuleInfo;
import com.yl.hawkintl.network.data.other.ChargeTipResponseInfo;
import com.yl.hawkintl.network.data.other.RechargeBackObj;
import com.yl.hawkintl.network.data.other.RulesInfo;
import com.yl.hawkintl.network.data.request.InitPayRequestData;
import com.yl.hawkintl.network.data.response.InitPaypalResponseData;
import com.yl.hawkintl.network.data.response.PayCallbackRequestData;
import com.yl.hawkintl.network.data.response.RechargeBackResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ContextCompatUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.adapter.RechargeCardViewAdapter;
import com.yl.hawkintl.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivityNew extends BaseActivity implements PaymentMethodNonceCallback, PaymentMethodNonceCreatedListener, PaymentMethodNoncesUpdatedListener, ConfigurationListener, BraintreeCancelListener, BraintreeErrorListener {

    @BindView(R.id.et_recharge_num)
    EditText edtRechargeNum;
    @BindView(R.id.tv_ten)
    TextView tvTenDollors;
    @BindView(R.id.tv_twenty)
    TextView tvTwentyDollors;
    @BindView(R.id.tv_fifty)
    TextView tvFiftyDollors;
    @BindView(R.id.tv_hundred)
    TextView tvHundredDollors;

    @BindView(R.id.iv_recharge_choose_paypal)
    ImageView ivChoosePaypal;
    @BindView(R.id.iv_recharge_choose_stripe)
    ImageView ivChooseStripe;
    @BindView(R.id.mgv_riding_cards)
    MyGridView mgvRidingCards;

    @BindColor(R.color.card_caption)
    int mColorGreen;
    @BindColor(R.color.black)
    int mColorBlack;

    /**
     * Order id from the pay call in initPaymentWay; both putOrderId calls send it, so it must be
     * set before a nonce or Stripe token arrives.
     */
    private int mPayId;
    /**
     * Amount that is charged; 0 means nothing is chosen, and commit ignores the click.
     * resetBtnState zeroes it on every preset or card click.
     */
    private float mAmount = 0f;
    /**
     * Amount handed to the success screen as "amount"; afterTextChanged sets it from the field
     * text each time the text changes.
     */
    private float mTotal = 0;
    private RechargeCardViewAdapter mRechargeCardViewAdapter;
    /**
     * Replaced by the server's rule list; preset button i reads entry i.
     */
    private List<RulesInfo> mRules = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so it is refilled in place rather than
     * reassigned.
     */
    private List<CardRuleInfo> mCardRules = new ArrayList<>();
    /**
     * Kept in step with mPayment by onClick: the channel picks the flow after the order is
     * created, and the string is sent to the server.
     */
    private PayChannel mPayChannel = PayChannel.STRIPE;
    private BraintreeFragment mBraintreeFragment;//PayPal使用该类
    private String mPayment = "stripe";//默认stripe充值
    /**
     * 0 means a plain recharge; any other value makes initPaymentWay create a VIPCARD order. Card
     * clicks set it and resetBtnState clears it.
     */
    private int mCardId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because initView and the network callback use the bound views.
        ButterKnife.bind(this);
        initView();
        // Runs after initView because its callback refreshes mRechargeCardViewAdapter, which
        // initView creates.
        getRechargeRule();
    }

    private void getRechargeRule() {
        showLoadingDialog();
        // Fetches the currency, preset rules and card list in one request; a missing obj or
        // chargeTipResponse stops here, so the card list is not loaded either.
        new NetworkTask().rechargeBack(null, new INetworkTaskResult<RechargeBackResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, RechargeBackResponseData responseData) {
                // The dialog is dismissed before any branch, so an early return leaves no spinner
                // up.
                cancelLoadingDialog();

                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    // A transport success with an error code shows nothing and leaves the defaults
                    // in place.
                    if (responseData.isSuccessCode()) {
                        RechargeBackObj obj = responseData.obj;
                        if (obj == null) {
                            return;
                        }
                        ChargeTipResponseInfo chargeTipResponse = obj.chargeTipResponse;
                        if (chargeTipResponse == null) {
                            return;
                        }
                        String currency = chargeTipResponse.currency;
                        if (!TextUtils.isEmpty(currency)) {
                            // The saved currency is read later by initPaymentWay and by the PayPal
                            // request.
                            LocalDataHelper.saveUserCurrency(currency);
                        }
                        List<RulesInfo> rules = chargeTipResponse.rules;
                        if (rules != null) {
                            setRechargeRules(rules);
                            //点击十元
                            mRules = responseData.obj.chargeTipResponse.rules;
                            // Goes through onClick, which resets all presets and then selects
                            // index 0 with the first rule's totalAmount.
                            tvTenDollors.performClick();
                        }

                        RechargeBackObj.CardInfoResponseInfo cardInfoResponse = obj.cardInfoResponse;
                        if (cardInfoResponse != null) {
                            List<CardRuleInfo> cardRulelist = cardInfoResponse.cardRulelist;
                            //缓存中有记录先清除
                            if (mCardRules.size() > 0) {
                                mCardRules.clear();
                            }
                            // Clearing and adding keep the list the adapter was built with, so
                            // notifyDataSetChanged redraws the new cards.
                            mCardRules.addAll(cardRulelist);
                            mRechargeCardViewAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (responseData != null) {
                    // responseData is null-checked only here; the success branch assumes a body.
                    ToastUtility.showTip(responseData.getMsg());
                }
            }

            @Override
            public Class responseType() {
                return RechargeBackResponseData.class;
            }
        });
    }

    /**
     * Labels at most the first four rules, one per preset button by position; extra rules are
     * ignored, and with fewer rules the remaining buttons keep their layout text.
     */
    private void setRechargeRules(List<RulesInfo> rules) {
        int size = rules.size();
        for (int i = 0; i < size; i++) {
            RulesInfo rulesInfo = rules.get(i);
            switch (i) {
                case 0:
                    tvTenDollors.setText(rulesInfo.display);
                    break;
                case 1:
                    tvTwentyDollors.setText(rulesInfo.display);
                    break;
                case 2:
                    tvFiftyDollors.setText(rulesInfo.display);
                    break;
                case 3:
                    tvHundredDollors.setText(rulesInfo.display);
                    break;
            }
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recharge_new;
    }

    @Override
    public void initView() {
        mRechargeCardViewAdapter = new RechargeCardViewAdapter(this, mCardRules);
        mgvRidingCards.setAdapter(mRechargeCardViewAdapter);

        // With no key listener the user cannot type; the field only shows amounts set by presets
        // or cards.
        edtRechargeNum.setKeyListener(null);

        // Caps the shown text at 7 characters, for example "10000.0".
        edtRechargeNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        edtRechargeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty text or a lone "." would make Float.parseFloat throw, so these are
                // skipped and the previous amounts stay.
                if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                    return;
                }
                // Each setText on this field runs through here; for example "20.0" sets both
                // mAmount and mTotal to 20.
                mAmount = Float.parseFloat(s.toString());
                mTotal = mAmount;
            }
        });
        edtRechargeNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only hides the keyboard; returning true consumes the action, and any other
                // action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onConfigurationFetched(Configuration configuration) {

    }

    @Override
    public void onCancel(int requestCode) {
        // Dismisses the dialog that setupBraintreeAndStartExpressCheckout showed when the PayPal
        // flow was cancelled.
        cancelLoadingDialog();
        ToastUtility.showTip("cancel");
    }

    @Override
    public void onError(Exception error) {
        cancelLoadingDialog();
        String message = error.getMessage();
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            // A credit card expiration-month error is shown with its own message; any other error
            // with the error's message.
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                // There is an issue with the credit card.
                BraintreeError expirationMonthError = cardErrors.errorFor("expirationMonth");
                if (expirationMonthError != null) {
                    message = expirationMonthError.getMessage();
                }
            }
        }
        // With no credit card expiration-month error, the exception's own message is shown.
        ToastUtility.showTip(message);
    }

    @Override
    public void success(PaymentMethodNonce paymentMethodNonce) {
        // Only shows a toast; the order is completed in onPaymentMethodNonceCreated.
        ToastUtility.showTip("success");
    }

    @Override
    public void failure(Exception exception) {
        ToastUtility.showTip("failure");
    }

    @Override
    public void onPaymentMethodNonceCreated(final PaymentMethodNonce paymentMethodNonce) {
        // Closes the dialog from the PayPal start, then opens a new one for the server call.
        cancelLoadingDialog();
        YLLog.error("nonce created");

        showLoadingDialog();
        // Posts the PayPal nonce against the order created in initPaymentWay; mPayment is "paypal"
        // here, because only that channel reaches this callback.
        new NetworkTask().putOrderId(mPayId, new PayCallbackRequestData(mPayId, paymentMethodNonce.getNonce(), null, "", mPayment, mCardId), null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, BaseResponseData responseData) {
                cancelLoadingDialog();

                // Every outcome ends the activity: success first opens the result screen, and
                // errors show the server message when there is one.
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        ToastUtility.showTip(responseData.getMsg());
                        Intent intent = new Intent(RechargeActivityNew.this, RechargeSuccessActivity.class);
                        // Put as a float extra, so the success screen must read it as a float.
                        intent.putExtra("amount", mTotal);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                        finish();
                    }
                } else {
                    if (responseData != null) {
                        ToastUtility.showTip(responseData.getMsg());
                    }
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
        YLLog.error("nonces updated : " + paymentMethodNonces.size());
    }

    @OnClick({R.id.rl_select_stripe, R.id.rl_select_paypal, R.id.tv_ten, R.id.tv_twenty, R.id.tv_fifty, R.id.tv_hundred, R.id.btn_commit_recharge})
    public void onClick(View view) {
        int id = view.getId();
        // Runs first, so a preset click clears the old selection before the new one is styled; the
        // channel rows are not in its switch and leave the amount alone.
        resetViewsWhenOnClicked(id, view);

        switch (id) {
            case R.id.rl_select_stripe:
                mPayChannel = PayChannel.STRIPE;
                // The selected mark is set as a background, and the other channel's background is
                // cleared, so only one looks chosen.
                ivChooseStripe.setBackgroundResource(R.mipmap.selected);
                ivChoosePaypal.setBackground(null);
                mPayment = "stripe";
                break;
            case R.id.rl_select_paypal:
                mPayChannel = PayChannel.PAY_PAL;
                ivChoosePaypal.setBackgroundResource(R.mipmap.selected);
                ivChooseStripe.setBackground(null);
                mPayment = "paypal";
                break;
            case R.id.tv_ten:
                setRechargeMountViewWhenOnClicked(0, tvTenDollors);
                break;
            case R.id.tv_twenty:
                setRechargeMountViewWhenOnClicked(1, tvTwentyDollors);
                break;
            case R.id.tv_fifty:
                setRechargeMountViewWhenOnClicked(2, tvFiftyDollors);
                break;
            case R.id.tv_hundred:
                setRechargeMountViewWhenOnClicked(3, tvHundredDollors);
                break;

            case R.id.btn_commit_recharge:
                // A zero amount, such as right after a reset with nothing chosen, does not start
                // an order.
                if (mAmount == 0) {
                    return;
                }
                initPaymentWay(mAmount);
                break;
        }
    }

    /**
     * Selects a riding card: sets the card id, which turns the order into VIPCARD, and shows the
     * amount in green. The setText call also runs afterTextChanged, which sets mTotal to the shown
     * amount.
     */
    public void setCardViewWhenOnClicked(int cardId, float amount, float total) {
        mCardId = cardId;
        mAmount = amount;
        mTotal = total;
        edtRechargeNum.setTextColor(mColorGreen);
        edtRechargeNum.setText(mAmount + "");
    }

    private void setRechargeMountViewWhenOnClicked(int index, TextView textView) {
        textView.setTextColor(mColorGreen);
        //获取后台配置的金额
        if (mRules == null || mRules.size() <= index) {
            switch (index) {
                case 0:
                    mAmount = 10;
                    break;
                case 1:
                    mAmount = 20;
                    break;
                case 2:
                    mAmount = 50;
                    break;
                case 3:
                    mAmount = 100;
                    break;
            }
            mTotal = mAmount;
        } else {
            // With enough rules, the rule's totalAmount is used for both the charged amount and
            // the total.
            mAmount = mRules.get(index).totalAmount.floatValue();
            mTotal = mRules.get(index).totalAmount.floatValue();
        }
        edtRechargeNum.setTextColor(mColorGreen);
        // A float joined with "" shows one decimal at least, so 10 is shown as "10.0".
        edtRechargeNum.setText(mAmount + "");
    }

    /**
     * Only the four preset ids do anything: hide the keyboard, grey the field, zero the amount and
     * card id, highlight the clicked button, and redraw the card grid.
     */
    private void resetViewsWhenOnClicked(int id, View clickedView) {
        switch (id) {
            case R.id.tv_ten:
            case R.id.tv_twenty:
            case R.id.tv_fifty:
            case R.id.tv_hundred:
                changeKeyBoard(false);
                edtRechargeNum.clearFocus();
                edtRechargeNum.setTextColor(ContextCompatUtility.getColor(R.color.activity_btn_style_disable_gray_color));
                resetBtnState();
                clickedView.setBackgroundResource(R.drawable.recharge_shape_selected);
                mRechargeCardViewAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Public counterpart for card clicks; it does the same reset as a preset click but highlights
     * no preset button.
     */
    public void resetViewsWhenCardOnClicked() {
        changeKeyBoard(false);
        edtRechargeNum.clearFocus();
        edtRechargeNum.setTextColor(ContextCompatUtility.getColor(R.color.activity_btn_style_disable_gray_color));
        resetBtnState();
    }

    private void initPaymentWay(float amount) {
        // Currency saved by getRechargeRule; it is sent with the order and used for the PayPal
        // request.
        String currency = LocalDataHelper.getUserCurrency();
        //默认是充值
        int orderType = PayType.RECHARGE.getValue();
        if (mCardId != 0) {
            orderType = PayType.VIPCARD.getValue();
        }
        // The order carries the chosen amount and the mPayment string, so the server knows which
        // channel the later callback comes from.
        InitPayRequestData requestData = new InitPayRequestData(orderType, currency, amount, mPayment);
        showLoadingDialog();
        new NetworkTask().pay(requestData, null, new INetworkTaskResult<InitPaypalResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, InitPaypalResponseData responseData) {
                cancelLoadingDialog();
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        if (responseData instanceof InitPaypalResponseData) {
                            // The order id must be stored before either channel starts, because
                            // the later callbacks post it.
                            mPayId = responseData.obj.id;
                            if (mPayChannel == PayChannel.PAY_PAL) {
                                initFragment(responseData.obj.token);
                            } else if (mPayChannel == PayChannel.STRIPE) {
                                Intent intent = new Intent(RechargeActivityNew.this, StripeInputActivity.class);
                                intent.putExtra("channel", "recharge");
                                // Request code 1 is the one onActivityResult checks for the
                                // returned Stripe token.
                                startActivityForResult(intent, 1);
                            }
                        }
                    } else {
                        if (!StringUtility.isEmpty(responseData.getMsg())) {
                            ToastUtility.showTip(responseData.getMsg());
                        }
                        // A failed order ends the screen, with the server message when there is
                        // one.
                        finish();
                    }
                } else {
                    if (responseData != null && !StringUtility.isEmpty(responseData.getMsg())) {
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

    private void initFragment(String token) {
        try {
            // Built from the client token in the order response; an InvalidArgumentException is
            // only printed, so no dialog appears and the screen stays as it was.
            mBraintreeFragment = BraintreeFragment.newInstance(this, token);
            setupBraintreeAndStartExpressCheckout();//开始用paypal充值
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts PayPal one-time checkout for mAmount, for example "20.0", in the saved currency. The
     * loading dialog stays until onCancel, onError or onPaymentMethodNonceCreated.
     */
    public void setupBraintreeAndStartExpressCheckout() {
        PayPalRequest request = new PayPalRequest(mAmount + "")
                .currencyCode(LocalDataHelper.getUserCurrency());
        PayPal.requestOneTimePayment(mBraintreeFragment, request);
        showLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 1, RESULT_OK and a non-null intent; a cancelled Stripe screen does
        // nothing here.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String stripeToken = data.getStringExtra("token");
            YLLog.error("stripeToken received");
            stripeTokenCallBack(stripeToken);
        }
    }

    /**
     * Same completion as the PayPal nonce path, but the token comes from StripeInputActivity and
     * the payment string is fixed to "stripe".
     */
    private void stripeTokenCallBack(String stripeToken) {
        showLoadingDialog();
        new NetworkTask().putOrderId(mPayId, new PayCallbackRequestData(mPayId, stripeToken, null, "", "stripe", mCardId), null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, BaseResponseData responseData) {
                cancelLoadingDialog();

                // As with the PayPal path, every outcome finishes the activity.
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        ToastUtility.showTip(responseData.getMsg());
                        Intent intent = new Intent(RechargeActivityNew.this, RechargeSuccessActivity.class);
                        intent.putExtra("amount", mTotal);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                        finish();
                    }
                } else {
                    if (responseData != null) {
                        ToastUtility.showTip(responseData.getMsg());
                    }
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
     * Zeroes mAmount and mCardId but not mTotal, and returns every preset to black text on the
     * plain shape.
     */
    private void resetBtnState() {
        mAmount = 0;
        mCardId = 0;
        tvTenDollors.setTextColor(mColorBlack);
        tvTwentyDollors.setTextColor(mColorBlack);
        tvFiftyDollors.setTextColor(mColorBlack);
        tvHundredDollors.setTextColor(mColorBlack);

        tvTenDollors.setBackgroundResource(R.drawable.recharge_shape);
        tvTwentyDollors.setBackgroundResource(R.drawable.recharge_shape);
        tvFiftyDollors.setBackgroundResource(R.drawable.recharge_shape);
        tvHundredDollors.setBackgroundResource(R.drawable.recharge_shape);
    }

    /**
     * true forces the keyboard open for the amount field; false hides it using the field's window
     * token.
     */
    private void changeKeyBoard(boolean visibility) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (visibility) {
            inputMethodManager.showSoftInput(edtRechargeNum, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager.hideSoftInputFromWindow(edtRechargeNum.getWindowToken(), 0);
        }
    }

    /**
     * Focused presets get a green background and unfocused ones white; setBackgroundColor replaces
     * any shape drawable set by the click handlers.
     */
    @OnFocusChange({R.id.tv_ten, R.id.tv_twenty, R.id.tv_fifty, R.id.tv_hundred})
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_ten:
            case R.id.tv_twenty:
            case R.id.tv_fifty:
            case R.id.tv_hundred:
                if (hasFocus) {
                    view.setBackgroundColor(ContextCompatUtility.getColor(R.color.btn_green));
                } else {
                    view.setBackgroundColor(ContextCompatUtility.getColor(R.color.white));
                }
                break;
        }
    }


}
