/*
 * Starts a password reset by email. The user enters an address, the activity sends it through
 * NetworkTask.reset_pw_email, and on a success code it opens ResetPasswordActivity with that
 * address and closes itself. The click listener set in initView checks the input, shows a loading
 * dialog and handles the callback; handleSuccess does the navigation. onCreate binds the annotated
 * views with ButterKnife after the base class's onCreate.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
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
 * Description：忘记密码
 * ================================================
 */
public class ResetPWEmailActivity extends BaseActivity {
    @BindView(R.id.ed_reset_email)
    EditText edResetEmail;
    @BindView(R.id.btn_reset_email_confirm)
    Button btnResetEmailConfirm;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reset_email;
    }

    @Override
    public void initView() {
        btnResetEmailConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is rejected, with the same prompt that registration uses.
                if (StringUtility.isEmpty(edResetEmail.getText().toString())) {
                    ToastUtility.showTip(ResourcesUtility.getString(R.string.please_enter_the_mailbox));
                } else {
                    showLoadingDialog();
                    new NetworkTask().reset_pw_email(new EmailVerifyCodeRequest
                            (edResetEmail.getText().toString()), null, new INetworkTaskResult<BaseResponseData>() {
                        @Override
                        public void onNetworkTaskResult(NetworkTaskResult result, BaseResponseData baseResponseData) {
                            // The dialog is dismissed before any branch runs. A null response ends
                            // here with no toast.
                            cancelLoadingDialog();
                            if (baseResponseData != null) {
                                if (NetworkTaskResult.SUCCESS == result) {
                                    if (baseResponseData.isSuccessCode()) {
                                        handleSuccess();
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
            }
        });
    }

    /**
     * The email is read from the field at callback time. finish() removes this screen, so going
     * back from the reset screen does not return to the email form.
     */
    private void handleSuccess() {
        Intent intent = new Intent(ResetPWEmailActivity.this, ResetPasswordActivity.class);
        intent.putExtra("email", edResetEmail.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's content view; they stay null until this
        // call.
        ButterKnife.bind(this);
    }

}
