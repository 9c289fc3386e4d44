/*
 * Final step of sign-up. The user enters a password, which is MD5-hashed and cut to 12 characters.
 * It is then sent, together with the account and country read from the starting Intent, in a
 * create-user request. On a success result with a success code, the returned user data is stored
 * in UserManager and the main screen opens; otherwise the server's message is shown as a tip. The
 * click handler depends on mCountry and registerAccount, which only onCreate fills.
 */
package com.yl.hawkintl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.activity.YLActivityManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.request.CreateUserRequest;
import com.yl.hawkintl.network.data.response.SignUpResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.MD5Tools;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

public class SetPassWordActivity extends BaseActivity {


    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.ed_set_pw)
    EditText edSetPw;
    @BindView(R.id.btn_set_pw_next)
    Button btnSetPwNext;


    /**
     * Set from the "Country" extra in onCreate; stays null if the Intent lacks it and is then sent
     * as null.
     */
    private String mCountry;//国家代码
    /**
     * Set from the "registerAccount" extra in onCreate; like mCountry, it is sent unchanged, even
     * when null.
     */
    private String registerAccount;//输入的账号

    @Override
    public void initView() {
        btnSetPwNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a tip and returns before any loading dialog or request.
                if (StringUtility.isEmpty(edSetPw.getText().toString())) {
                    ToastUtility.showTip(ResourcesUtility.getString(R.string.please_input_password));
                    return;
                }
                // The dialog opened here is cancelled as the first step of the callback, whatever
                // the result.
                showLoadingDialog();
                // Only the first 12 characters of the digest are sent, so a 32-character hex
                // digest is cut to its leading 12. md5 must return at least 12 characters or
                // substring throws.
                String pw = MD5Tools.md5(edSetPw.getText().toString()).substring(0, 12);
                new NetworkTask().createUser(new CreateUserRequest(registerAccount, pw, mCountry), null, new INetworkTaskResult<SignUpResponseData>() {
                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result, SignUpResponseData response) {
                        cancelLoadingDialog();
                        // With a null response, the dialog closes and nothing else happens: no tip
                        // and no navigation.
                        if (response != null) {
                            // Only a SUCCESS result whose response also carries a success code
                            // signs in. Both other branches show the server message.
                            if (NetworkTaskResult.SUCCESS == result) {
                                if (response.isSuccessCode()) {
                                    handleLoginSuccess(SetPassWordActivity.this, response);
                                } else {
                                    ToastUtility.showTip(response.getMsg());
                                }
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
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Any exception while reading the extras is printed, and both fields stay null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mCountry = intent.getStringExtra("Country");
                registerAccount = getIntent().getStringExtra("registerAccount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Keeps the signed-in user and goes home; LoginActivity signs in the same way.
     */
    static void handleLoginSuccess(Activity activity, SignUpResponseData response) {
        // Requires response.obj to be non-null. Concatenating with an empty string turns a numeric
        // id such as 42 into "42".
        String userId = response.obj.id + "";
        String userEmail = response.obj.email;
        float balance = response.obj.balance;
        float deposit = response.obj.deposit;
        UserStatus userStatus = response.obj.getUserStatus();

        UserManager.getInstance().setUserID(userId);
        UserManager.getInstance().setUserEmail(userEmail);
        UserManager.getInstance().setUserDeposit(deposit);
        UserManager.getInstance().setUserBalance(balance);
        // A null status leaves whatever status UserManager already held.
        if (userStatus != null) {
            UserManager.getInstance().setUserStatus(userStatus);
        }
        YLActivityManager.goToMainActivity(activity, false);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_password;
    }
}
