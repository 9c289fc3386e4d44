/*
 * Takes a deposit payment through Stripe or through PayPal via Braintree. On creation it reads the
 * amount, the isWallet flag and the family member from the intent, then asks the server for an
 * order: the wallet path goes through NetworkTask.pay and the family path through
 * FamApi.familyChargedeposit. The reply's id is stored, and its token builds the
 * BraintreeFragment. Tapping pay either starts a PayPal one-time payment, whose nonce arrives in
 * onPaymentMethodNonceCreated, or opens StripeInputActivity, whose token comes back in
 * onActivityResult; both send the stored order id to putOrderId. Every reply to those two payment
 * requests finishes the screen, and a paid family deposit also notifies FamilyCardActivity over
 * EventBus.
 */
package com.yl.hawkintl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.stripe.android.model.Card;
import com.yl.hawkintl.R;
import com.yl.hawkintl.Retrofit.FamApi;
import com.yl.hawkintl.Retrofit.RetrofitUtils;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.base.BasecallMode;
import com.yl.hawkintl.entiy.ChargedepositResponse;
import com.yl.hawkintl.entiy.FamilyCardAddBody;
import com.yl.hawkintl.entiy.FamilyCardEventMessage;
import com.yl.hawkintl.entiy.UserFamilyPayBody;
import com.yl.hawkintl.enumeration.PayChannel;
import com.yl.hawkintl.enumeration.PayType;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.InitPaypalInfo;
import com.yl.hawkintl.network.data.request.InitPayRequestData;
import com.yl.hawkintl.network.data.response.InitPaypalResponseData;
import com.yl.hawkintl.network.data.response.PayCallbackRequestData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ToastUtility;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Braintree listener interfaces let the BraintreeFragment built in initFragment report nonces,
 * cancels, errors and configuration back to this activity.
 */
public class DepositActivity extends BaseActivity implements PaymentMethodNonceCallback, PaymentMethodNonceCreatedListener, PaymentMethodNoncesUpdatedListener, ConfigurationListener, BraintreeCancelListener, BraintreeErrorListener, View.OnClickListener {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_deposit_num)
    TextView tvDepositNum;
    @BindView(R.id.btn_deposit_pay)
    Button btnDepositPay;

    @BindView(R.id.iv_choose_stripe)
    ImageView ivChooseStripe;
    @BindView(R.id.ll_choose_stripe)
    LinearLayout llChooseStripe;
    @BindView(R.id.iv_choose_paypal)
    ImageView ivChoosePaypal;
    @BindView(R.id.ll_choose_paypal)
    LinearLayout llChoosePaypal;

    /**
     * Selected channel, Stripe until the PayPal row is tapped; onClick branches on it to choose
     * the checkout.
     */
    private PayChannel payChannel = PayChannel.STRIPE;
    /**
     * Amount from the "amount" extra, 0 when absent; it is shown on screen and sent in both the
     * order request and the PayPal request.
     */
    private float amount;
    /**
     * Built from the order token in initFragment; the PayPal one-time payment is started through
     * it.
     */
    private BraintreeFragment braintreeFragment;
    /**
     * Its value is sent as the first field of the wallet order request.
     */
    private PayType payType = PayType.DEPOSIT;
    /**
     * Payment name sent with the order request; the two row click handlers keep it in step with
     * payChannel.
     */
    private String payment = "stripe";
    /**
     * Server order id from the latest order reply; each new reply overwrites it, and both payment
     * callbacks send it to putOrderId.
     */
    private int id;
    private Card mCard;
    /**
     * isWallet false: the deposit of the family member familyCardAddBody, charged through FamApi.
     */
    private boolean isWallet;
    /**
     * Family member read from the "familyCardAddBody" extra and sent in the family deposit order.
     */
    private FamilyCardAddBody familyCardAddBody;

    @Override
    public void initView() {
        // Only the pay button goes through onClick; the two channel rows get their own listeners
        // below.
        this.btnDepositPay.setOnClickListener(this);

        // Choosing a row marks it, clears the other row's mark and requests a fresh order with the
        // new payment name, so id and the fragment's token are replaced for that channel.
        this.llChoosePaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = PayChannel.PAY_PAL;
                ivChoosePaypal.setBackgroundResource(R.mipmap.selected);
                ivChooseStripe.setBackground(null);
                payType = PayType.DEPOSIT;
                payment = "paypal";
                initPaypal();
            }
        });

        this.llChooseStripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = PayChannel.STRIPE;
                ivChooseStripe.setBackgroundResource(R.mipmap.selected);
                ivChoosePaypal.setBackground(null);
                payType = PayType.DEPOSIT;
                payment = "stripe";
                initPaypal();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initDepositNum writes tvDepositNum, and the extras must be
        // read before initPaypal uses amount, isWallet and familyCardAddBody.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initDepositNum();
        initPaypal();
    }

    /**
     * Creates the server order for the current payment; when isWallet is false it goes to
     * chargeFamilyDeposit instead.
     */
    private void initPaypal() {
        if (!isWallet) {
            chargeFamilyDeposit();
            return;
        }

        // The request carries the deposit type value, the user's currency, the amount and the
        // payment name.
        InitPayRequestData data = new InitPayRequestData(payType.getValue(), LocalDataHelper.getUserCurrency(), amount, payment);

        showLoadingDialog();
        new NetworkTask().pay(data, null, new INetworkTaskResult<InitPaypalResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, InitPaypalResponseData responseData) {
                // The loading dialog opened above is closed first, whatever the outcome.
                cancelLoadingDialog();
                // Only a successful transport with a success code keeps the screen open; a failure
                // code or a transport failure shows the server message when there is one, then
                // finishes.
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        if (responseData instanceof InitPaypalResponseData) {
                            // Store the order id for putOrderId, then build the Braintree fragment
                            // from the order token.
                            id = responseData.obj.id;
                            initFragment(responseData.obj.token);
                            initStripeCard(responseData.obj);
                        }
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                        DepositActivity.this.finish();
                    }
                } else {
                    if (responseData != null) {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                    DepositActivity.this.finish();
                }
            }

            @Override
            public Class responseType() {
                return InitPaypalResponseData.class;
            }
        });

    }

    /**
     * The family card's deposit order: as initPaypal, through FamApi.familyChargedeposit.
     */
    private void chargeFamilyDeposit() {
        // The body carries the family member, the user's currency, the amount and the payment
        // name.
        UserFamilyPayBody body = new UserFamilyPayBody(familyCardAddBody, LocalDataHelper.getUserCurrency(), amount, payment);

        showLoadingDialog();
        RetrofitUtils.getInstance().createApi(FamilyCardActivity.getFamilyCardHost(), FamApi.class)
                .familyChargedeposit(body).enqueue(new Callback<BasecallMode<ChargedepositResponse>>() {
            @Override
            public void onResponse(Call<BasecallMode<ChargedepositResponse>> call, Response<BasecallMode<ChargedepositResponse>> response) {
                cancelLoadingDialog();
                BasecallMode<ChargedepositResponse> responseData = response.body();
                // Retrofit gives a null body for a non-2xx HTTP reply, and that case is shown as a
                // network error.
                if (responseData == null) {
                    ToastUtility.showTipForNetworkError();
                    DepositActivity.this.finish();
                } else if (responseData.getCode() == 200) {
                    id = responseData.getObj().getId();
                    initFragment(responseData.getObj().getToken());
                } else {
                    ToastUtility.showTip(responseData.getMessage());
                    DepositActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<BasecallMode<ChargedepositResponse>> call, Throwable t) {
                // A transport failure also closes the screen.
                cancelLoadingDialog();
                ToastUtility.showTipForNetworkError();
                DepositActivity.this.finish();
            }
        });
    }

    /**
     * A paid family deposit adds the member: the family card list reloads without its loading dialog.
     */
    private void paid() {
        if (!isWallet) {
            // Passing false makes FamilyCardActivity's load handler reload without the loading
            // dialog.
            EventBus.getDefault().post(new FamilyCardEventMessage(false));
        }
    }

    private void initStripeCard(InitPaypalInfo obj) {
    }

    public void initFragment(String token) {
        // If the token is rejected, the exception is only printed and braintreeFragment keeps its
        // previous value.
        try {
            braintreeFragment = BraintreeFragment.newInstance(this, token);
        } catch (InvalidArgumentException exception) {
            // There was an issue with your authorization string.
            exception.printStackTrace();
        }
    }

    private void initDepositNum() {
        // Example: an amount extra of 25.5f is shown as "25.5". isWallet defaults to true, so an
        // intent without that extra takes the wallet path.
        amount = getIntent().getFloatExtra("amount", 0);
        tvDepositNum.setText(amount + "");
        isWallet = getIntent().getBooleanExtra("isWallet", true);
        familyCardAddBody = (FamilyCardAddBody) getIntent().getSerializableExtra("familyCardAddBody");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_deposit;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deposit_pay) {
            //充值
            if (payChannel == PayChannel.PAY_PAL) {
                setupBraintreeAndStartExpressCheckout();
            } else if (payChannel == PayChannel.STRIPE) {
                // Request code 1 ties the Stripe result to onActivityResult.
                Intent intent = new Intent(this, StripeInputActivity.class);
                intent.putExtra("channel", "deposit");
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 that carries data forwards its "token" extra; a
        // cancelled input screen changes nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String stripeToken = data.getStringExtra("token");
                    YLLog.error("stripeToken received");
                    stripeTokenCallBack(stripeToken);
                }
            }
        }
    }

    private void stripeTokenCallBack(String stripeToken) {
        // Sends the Stripe token with the order id and the payment name "stripe"; on success,
        // paid() runs before the toast, and every outcome finishes the screen.
        showLoadingDialog();
        new NetworkTask().putOrderId(id, new PayCallbackRequestData(id, stripeToken, null, "", "stripe"), null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, BaseResponseData responseData) {
                cancelLoadingDialog();
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        paid();
                        ToastUtility.showTip(responseData.getMsg());
                        DepositActivity.this.finish();
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                        DepositActivity.this.finish();
                    }
                } else {
                    if (responseData != null) {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                    DepositActivity.this.finish();
                }
            }

            @Override
            public Class responseType() {
                return BaseResponseData.class;
            }
        });
    }

    public void setupBraintreeAndStartExpressCheckout() {
        // The dialog stays open until onPaymentMethodNonceCreated, onCancel or onError closes it.
        // Example: an amount of 25.5f gives a PayPalRequest for "25.5" in the user's currency.
        showLoadingDialog();
        PayPalRequest request = new PayPalRequest(amount + "")
                .currencyCode(LocalDataHelper.getUserCurrency());

        PayPal.requestOneTimePayment(braintreeFragment, request);
    }

    @Override
    public void onPaymentMethodNoncesUpdated(List<PaymentMethodNonce> paymentMethodNonces) {

    }

    @Override
    public void onCancel(int requestCode) {
        // Closes the dialog opened when checkout started; the screen stays open with the same
        // order, so pay can be tapped again.
        cancelLoadingDialog();
        ToastUtility.showTip("cancel");
    }

    @Override
    public void onError(Exception error) {
        // Closes the checkout dialog and leaves the screen open.
        cancelLoadingDialog();
        // A credit card expiration month error shows its own message; every other error shows
        // the error's message.
        String message = error.getMessage();
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                // There is an issue with the credit card.
                BraintreeError expirationMonthError = cardErrors.errorFor("expirationMonth");
                if (expirationMonthError != null) {
                    // There is an issue with the expiration month.
                    message = expirationMonthError.getMessage();
                }
            }
        }
        ToastUtility.showTip(message);
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Closes the dialog shown by setupBraintreeAndStartExpressCheckout, then opens one for the
        // callback request.
        cancelLoadingDialog();
        YLLog.error("nonce received");

        showLoadingDialog();
        // The PayPal nonce is sent like the Stripe token, with the payment name "paypal"; success
        // and finishing follow the same rules.
        new NetworkTask().putOrderId(id, new PayCallbackRequestData(id, paymentMethodNonce.getNonce(), null, "", "paypal"), null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, BaseResponseData responseData) {
                cancelLoadingDialog();
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        paid();
                        ToastUtility.showTip(responseData.getMsg());
                        DepositActivity.this.finish();
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                        DepositActivity.this.finish();
                    }
                } else {
                    if (responseData != null) {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                    DepositActivity.this.finish();
                }
            }

            @Override
            public Class responseType() {
                return BaseResponseData.class;
            }
        });
    }

    @Override
    public void onConfigurationFetched(Configuration configuration) {

    }

    @Override
    public void success(@NonNull PaymentMethodNonce paymentMethodNonce) {
        // Only shows a fixed toast; no order callback is sent from here.
        ToastUtility.showTip("success");
    }

    @Override
    public void failure(@NonNull Exception exception) {
        ToastUtility.showTip("failure");
    }
}
