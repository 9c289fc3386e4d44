/*
 * Checks a verification code for an account and moves on to password setup. onCreate binds the
 * views with ButterKnife and reads the country and account from the intent. The next button's
 * listener, set in initView, sends the typed code with the account and, on a success code, opens
 * SetPassWordActivity with the same country and account. Errors are shown as toasts, while an
 * empty account or a null response ends the tap without a message.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.request.FetchVerifyCodeRequest;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.view.NumberInputView;

public class VerificationCodeActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate through the generated binding class.
     */
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.niv_verification)
    NumberInputView nivVerification;
    @BindView(R.id.btn_verification_next)
    Button btnVerificationNext;
    /**
     * Only passed on to the password page.
     */
    private String mCountry;
    private String registerAccount;
    /**
     * 默认初始化布局资源文件
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_verification_code;
    }

    /**
     * 默认初始化控件
     */
    @Override
    public void initView() {

        btnVerificationNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows a prompt and sends nothing.
                if (StringUtility.isEmpty(nivVerification.getCurrentNumber())){
                    ToastUtility.showTip(ResourcesUtility.getString(R.string.enter_verification_code));
                    return;
                }
                // Without an account no request is sent and no message is shown.
                if (StringUtility.isEmpty(registerAccount)){
                    return;
                }

                // The request carries the typed code and the account taken from the intent.
                FetchVerifyCodeRequest fetchVerifyCodeRequest = new FetchVerifyCodeRequest(nivVerification.getCurrentNumber(),registerAccount);

                NetworkTask networkTask = new NetworkTask();
                networkTask.fetchVerifyCode(fetchVerifyCodeRequest, null,
                        new INetworkTaskResult<BaseResponseData>() {
                            @Override
                            public void onNetworkTaskResult(NetworkTaskResult result, BaseResponseData responseData) {
                                cancelLoadingDialog();

                                // With no response object neither success nor an error message can
                                // be shown.
                                if (responseData == null) {
                                    return;
                                }

                                if (NetworkTaskResult.SUCCESS == result) {
                                    if (responseData.isSuccessCode()) {
                                        Intent intent = new Intent(VerificationCodeActivity.this,SetPassWordActivity.class);
                                        intent.putExtra("Country",mCountry);
                                        intent.putExtra("registerAccount",registerAccount);
                                        startActivity(intent);
                                        // This page is not finished, so it stays below the
                                        // password page.
                                        return;
                                    }  else {
                                        ToastUtility.showTip(responseData.getMsg());
                                    }
                                } else {
                                    // The request failed; the response's message is shown.
                                    ToastUtility.showTip(responseData.getMsg());
                                }
                            }

                            @Override
                            public Class responseType() {
                                return BaseResponseData.class;
                            }
                        });


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A failure while reading the extras is printed and leaves any unread field null.
        try {
            final Intent intent = this.getIntent();
            if (intent != null) {
                mCountry = intent.getStringExtra("Country");
                registerAccount = getIntent().getStringExtra("registerAccount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
