/*
 * Starts sign-up by email. The user enters an address and the activity asks the server for an
 * email verification code. On success it opens VerificationCodeActivity with that address and the
 * country passed in by the caller. The activity itself listens for clicks on the register button,
 * wired in initView. onClick checks the field and shows loading, and the network callback hides
 * loading and then either navigates or shows the server's message. Both MVP factory methods return
 * null.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseMVPActivity;
import com.yl.hawkintl.base.BasePresenter;
import com.yl.hawkintl.base.IBaseView;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.request.EmailVerifyCodeRequest;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

/**
 * ================================================
 * Description：注册
 * <p>
 * ================================================
 */
public class RegistrationActivity extends BaseMVPActivity {

    @BindView(R.id.btn_registration)
    Button btnRegistration;
    @BindView(R.id.ed_registration_email)
    EditText edRegistrationEmail;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;

    /**
     * Country extra from the starting intent, forwarded unchanged. It stays null when the extra is
     * absent.
     */
    private String mCountry;

    @Override
    public IBaseView initMVPView() {
        return null;
    }

    @Override
    public void initView() {
        btnRegistration.setOnClickListener(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading the intent is printed and ignored, leaving mCountry null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mCountry = intent.getStringExtra("Country");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_registration;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_registration:
                // Only an empty field is rejected here; any other text is sent as it is.
                if (StringUtility.isEmpty(edRegistrationEmail.getText().toString())) {
                    ToastUtility.showTip(ResourcesUtility.getString(R.string.please_enter_the_mailbox));
                } else {
                    showLoading();
                    new NetworkTask().getEmailVerifyCode(new EmailVerifyCodeRequest
                            (edRegistrationEmail.getText().toString()), null, new INetworkTaskResult<BaseResponseData>() {
                        @Override
                        public void onNetworkTaskResult(NetworkTaskResult result, BaseResponseData baseResponseData) {
                            // Loading is cancelled first, whatever the result. When the response
                            // is null, nothing further happens: no toast and no navigation.
                            cancelLoadingDialog();
                            if (baseResponseData != null) {
                                // A failed task and a successful task with a non-success code both
                                // end the same way, showing getMsg() from the response.
                                if (NetworkTaskResult.SUCCESS == result) {
                                    if (baseResponseData.isSuccessCode()) {
                                        Intent intent = new Intent(RegistrationActivity.this, VerificationCodeActivity.class);
                                        intent.putExtra("Country", mCountry);
                                        // The field is read again when the callback runs, so an
                                        // edit made while waiting changes the address that is
                                        // forwarded.
                                        intent.putExtra("registerAccount", edRegistrationEmail.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        ToastUtility.showTip(baseResponseData.getMsg());
                                    }
                                } else {
                                    ToastUtility.showTip(baseResponseData.getMsg());
                                }
                            }
                        }

                        @Override
                        public Class responseType() {
                            return BaseResponseData.class;
                        }
                    });
                }
                break;
        }
    }

}
