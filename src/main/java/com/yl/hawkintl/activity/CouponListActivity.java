/*
 * Shows the coupon list and lets the user redeem a code. The first press of the exchange button
 * reveals the code field, focuses it and opens the keyboard. Later presses check the field and
 * send the exchange request; on success the field is cleared and the list is refreshed.
 */
package com.yl.hawkintl.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.request.ExchangeCouponRequestData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.view.FrameCouponListListView;

public class CouponListActivity extends BaseActivity {
    private EditText couponCodeEdt;
    private FrameCouponListListView frameCouponListListView;
    private Button btnCouponExchange;

    /**
     * The field's visibility is the only state that separates a first press from a submit; the
     * button label changes to confirm on every press.
     */
    public void onClickExchange(View view) {
        btnCouponExchange.setText(R.string.confirm);
        if (couponCodeEdt.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(couponCodeEdt.getText().toString())) {
                // An empty code shows the field's own hint text as the error tip.
                ToastUtility.showTip(couponCodeEdt.getHint().toString());
            } else {
                requestExchange();
            }
        } else {
            couponCodeEdt.setVisibility(View.VISIBLE);
            couponCodeEdt.setFocusable(true);
            couponCodeEdt.setFocusableInTouchMode(true);
            couponCodeEdt.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            inputManager.showSoftInput(couponCodeEdt, InputMethodManager.SHOW_FORCED);
        }
    }

    private void requestExchange() {
        showLoadingDialog();
        ExchangeCouponRequestData requestData = new ExchangeCouponRequestData(couponCodeEdt.getText().toString());
        NetworkTask networkTask = new NetworkTask();
        networkTask.exchangeCoupon(requestData, null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, BaseResponseData baseResponseData) {
                // The loading dialog is cancelled first, so it is dismissed on both the success
                // and the failure branch.
                cancelLoadingDialog();
                // isSuccessCode decides the outcome; on failure the server's message is shown as
                // the tip.
                if (baseResponseData.isSuccessCode()) {
                    ToastUtility.showTip("Coupon redeemed successfully");
                    couponCodeEdt.setText("");
                    // Reloads the list so that the redeemed coupon appears.
                    frameCouponListListView.onRefresh();
                } else {
                    ToastUtility.showTip(baseResponseData.getMsg());
                }
            }

            @Override
            public Class responseType() {
                // Tells NetworkTask which class to parse the response into.
                return BaseResponseData.class;
            }
        });
    }

    @Override
    public void initView() {
        couponCodeEdt = findViewById(R.id.edt_coupon_code);
        frameCouponListListView = findViewById(R.id.lv_event);
        btnCouponExchange = findViewById(R.id.btn_coupon_exchange);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coupon_list;
    }
}
