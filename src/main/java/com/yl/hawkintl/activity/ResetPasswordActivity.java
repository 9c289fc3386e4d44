/*
 * Screen for finishing an email password reset, where the user types a mailed verification code
 * and a new password. initView takes the account email from the launching Intent, wires the
 * listeners and starts a count-down on the resend text. Tapping that text asks the server to mail
 * a fresh code. The confirm button checks the input, hashes the password and posts the reset
 * request, closing the screen on server success. Both requests show a loading dialog that their
 * callbacks cancel.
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
import com.yl.hawkintl.network.data.request.ResetPasswordRequest;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.MD5Tools;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.view.NumberInputView;
import com.yl.hawkintl.widget.view.TimeTextView;

public class ResetPasswordActivity extends BaseActivity implements TimeTextView.TimeListener {
    /**
     * Code digits typed by the user, read with getCurrentNumber when confirm is pressed.
     */
    @BindView(R.id.niv_forgot)
    NumberInputView nivForgot;
    @BindView(R.id.ed_reset_pw)
    EditText edResetPw;
    @BindView(R.id.btn_reset_pw_confirm)
    Button btnResetPwConfirm;


    /**
     * Stays empty when the Intent carries no non-empty "email" extra, and is then sent as it is in
     * both requests.
     */
    private String userEmail = "";
    /**
     * Resend text whose click requests a new code; startTime runs its count-down with this
     * activity as TimeListener.
     */
    @BindView(R.id.ttv_time)
    TimeTextView ttvTime;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forgot_pw;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            String email = intent.getStringExtra("email");
            if (!StringUtility.isEmpty(email)) {
                userEmail = email;
            }
        }
        ttvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback cancels the dialog before anything else, so it closes on every
                // outcome, including a null result.
                showLoadingDialog();
                new NetworkTask().reset_pw_email(new EmailVerifyCodeRequest(userEmail), null, new INetworkTaskResult<BaseResponseData>() {

                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult taskResult,
                                                    BaseResponseData result) {
                        cancelLoadingDialog();
                        // A null result shows nothing. Otherwise the server message is shown both
                        // when the task failed and when the server returned a non-success code.
                        if (result != null) {
                            if (NetworkTaskResult.SUCCESS == taskResult) {
                                if (result.isSuccessCode()) {
                                    // A new code was mailed, so the resend text is locked again by
                                    // restarting the count-down from 60, with this activity as
                                    // listener.
                                    ttvTime.startTime(60, ResetPasswordActivity.this);
                                } else {
                                    ToastUtility.showTip(result.getMsg());
                                }

                            } else {
                                ToastUtility.showTip(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public Class responseType() {
                        return BaseResponseData.class;
                    }
                });
            }
        });
        // After the listener, which makes the view clickable: the count-down makes it unclickable.
        ttvTime.startTime(60, this);
        nivForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnResetPwConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtility.isEmpty(edResetPw.getText().toString())) {
                    ToastUtility.showTip(ResourcesUtility.getString(R.string.please_input_password));
                    return;
                }
                String vcode = nivForgot.getCurrentNumber();
                // The typed password is not sent; only the first 12 characters of its MD5Tools.md5
                // digest go into the request, and substring needs that digest to be at least 12
                // characters long.
                String password = MD5Tools.md5(edResetPw.getText().toString()).substring(0, 12);
                // An empty code from the NumberInputView ends the click with no message shown.
                if (StringUtility.isEmpty(vcode)) return;
                if (StringUtility.isEmpty(password)) {
                    ToastUtility.showTip(ResourcesUtility.getString(R.string.please_input_password));
                    return;
                }
                showLoadingDialog();
                new NetworkTask().reset_pw(new ResetPasswordRequest(userEmail, vcode, password), null, new INetworkTaskResult<BaseResponseData>() {

                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult taskResult,
                                                    BaseResponseData result) {
                        cancelLoadingDialog();
                        // Same handling as the resend callback, except that success shows a
                        // success tip and finish() closes the screen.
                        if (result != null) {
                            if (NetworkTaskResult.SUCCESS == taskResult) {
                                if (result.isSuccessCode()) {
                                    ToastUtility.showTip(ResourcesUtility.getString(R.string.success));
                                    finish();
                                } else {
                                    ToastUtility.showTip(result.getMsg());
                                }

                            } else {
                                ToastUtility.showTip(result.getMsg());
                            }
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
        // Fills the @BindView fields from the content view; initView dereferences them, so it
        // works only once this bind has run.
        ButterKnife.bind(this);
    }

    @Override
    public void retry() {

    }

    /**
     * Nothing happens when the count-down started by startTime ends.
     */
    @Override
    public void timeFinish() {

    }
}
