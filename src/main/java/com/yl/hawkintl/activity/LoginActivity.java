/*
 * Signs in with e-mail and password, and links to sign-up and to the password reset by e-mail.
 * onCreate keeps the country extra from the intent, and the sign-up link passes it on to
 * RegistrationActivity. login checks that both fields are non-empty and hashes the password to 12
 * characters. It then sends a LoginRequest through NetworkTask, and the result callback closes the
 * loading dialog. On success it hands the answer to SetPassWordActivity.handleLoginSuccess, and
 * otherwise it shows the server's message.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.network.data.request.LoginRequest;
import com.yl.hawkintl.network.data.response.SignUpResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.MD5Tools;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

/**
 * ================================================
 * Description：登录, and the way to sign up and to reset the password
 * ================================================
 */
public class LoginActivity extends BaseActivity {

    private EditText edLoginEmail;
    private EditText edLoginPassword;

    /**
     * Country chosen in CountrySelectActivity, passed on to sign-up.
     */
    private String mCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the screen was opened without the extra. The sign-up link then passes
        // null on.
        mCountry = getIntent().getStringExtra(CountrySelectActivity.COUNTRY);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        edLoginEmail = findViewById(R.id.ed_login_email);
        edLoginPassword = findViewById(R.id.ed_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_login_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                // mCountry is read at click time, after onCreate has set it.
                intent.putExtra(CountrySelectActivity.COUNTRY, mCountry);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPWEmailActivity.class));
            }
        });
    }

    private void login() {
        String email = edLoginEmail.getText().toString();
        // Only the e-mail is trimmed of nothing and checked for emptiness; its format is left to
        // the server.
        if (StringUtility.isEmpty(email)) {
            ToastUtility.showTip(ResourcesUtility.getString(R.string.please_enter_the_mailbox));
            return;
        }
        if (StringUtility.isEmpty(edLoginPassword.getText().toString())) {
            ToastUtility.showTip(ResourcesUtility.getString(R.string.please_input_password));
            return;
        }
        showLoadingDialog();
        // Only the first 12 characters of the MD5 result are sent, the same as on sign-up, so both
        // sides compare the same 12-character string.
        String pw = MD5Tools.md5(edLoginPassword.getText().toString()).substring(0, 12);
        new NetworkTask().login(new LoginRequest(email, pw), null, new INetworkTaskResult<SignUpResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, SignUpResponseData response) {
                cancelLoadingDialog();
                // A null response closes the dialog and shows nothing to the user.
                if (response != null) {
                    // Both the transport result and the server's own code must report success. A
                    // SUCCESS result with a failure code shows the server's message.
                    if (NetworkTaskResult.SUCCESS == result && response.isSuccessCode()) {
                        SetPassWordActivity.handleLoginSuccess(LoginActivity.this, response);
                    } else {
                        ToastUtility.showTip(response.getMsg());
                    }
                }
            }

            @Override
            public Class responseType() {
                return SignUpResponseData.class;
            }
        });
    }
}
