/*
 * Reads card details from Stripe's CardInputWidget, turns them into a Stripe token and returns the
 * token id to the calling activity. The "channel" extra read in onCreate sets which class the
 * result Intent names: "recharge" gives RechargeActivityNew, and any other non-empty value gives
 * DepositActivity. The result goes back through setResult(RESULT_OK) and finish, so the caller
 * needs startActivityForResult to receive it.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.contant.StripeContant;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

public class StripeInputActivity extends BaseActivity {

    @BindView(R.id.ciw)
    CardInputWidget ciw;
    @BindView(R.id.btn_stripe_confirm)
    Button btnStripeConfirm;

    /**
     * Rebuilt from the widget on every confirm press.
     */
    private Card card;
    /**
     * Overwritten in onCreate with the "channel" extra, which is null if the Intent lacks it.
     */
    private String channel = "";


    @Override
    public void initView() {
        btnStripeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ciw == null) return;
                // getCard returns null while the widget's input is incomplete or invalid, so the
                // press does nothing then.
                if (ciw.getCard() == null) return;
                // Only number, expiry month, expiry year and CVC are copied into the new Card.
                card = new Card(
                        ciw.getCard().getNumber(),
                        ciw.getCard().getExpMonth(),
                        ciw.getCard().getExpYear(),
                        ciw.getCard().getCVC());
                // A failed number or CVC check ends the press with no message and no dialog.
                if (!card.validateNumber()) {//校验信用卡是否有效
                } else if (!card.validateCVC()) {//校验信用卡安全码(信用卡背后后三位数字)是否有效
                } else {
                    showLoadingDialog();
                    if (card != null && card.validateCard()) {
                        // A new Stripe instance is made per press with the key from StripeContant.
                        Stripe stripe = new Stripe(StripeInputActivity.this, StripeContant.getStripeKey());
                        stripe.createToken(card, new TokenCallback() {
                            @Override
                            public void onSuccess(Token token) {
                                // The loading dialog is cancelled in both onSuccess and onError.
                                cancelLoadingDialog();
                                // With an empty channel, the token is discarded and the activity
                                // stays open.
                                if (StringUtility.isEmpty(channel)) {
                                    return;
                                }
                                Intent intent = new Intent(StripeInputActivity.this, DepositActivity.class);
                                // Only the exact value "recharge" switches the class; for example,
                                // "deposit" keeps DepositActivity. The result still returns to
                                // whichever activity started this one.
                                if (channel.equals("recharge")) {
                                    intent = new Intent(StripeInputActivity.this, RechargeActivityNew.class);
                                }
                                // Only the token id travels back, under the "token" key.
                                intent.putExtra("token", token.getId());
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onError(Exception error) {
                                cancelLoadingDialog();
                                // The error message is both shown to the user and logged.
                                ToastUtility.showTip("Stripe init error : " + error.getMessage());
                                YLLog.error("Stripe init error : " + error.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        channel = getIntent().getStringExtra("channel");
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_stripe_input;
    }
}
