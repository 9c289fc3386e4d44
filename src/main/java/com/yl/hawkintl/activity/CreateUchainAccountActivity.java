/*
 * Lets the user either register an address typed into the field or, when the field is left empty,
 * ask the server to create a new account. The click handler shows a loading dialog, sends the text
 * through NetworkTask.createUchainAccount, and waits for the callback. The callback closes the
 * loading dialog and shows a result dialog whose OK button opens MyTokenWalletActivity. Whether
 * the field was empty is recorded before the request, so the callback can choose between the
 * new-account and existing-account success messages.
 */
package com.yl.hawkintl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.network.data.request.UchainAccountRequestData;
import com.yl.hawkintl.network.data.response.UchainAccountResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ResourcesUtility;

public class CreateUchainAccountActivity extends BaseActivity {

    private EditText uchainAddressEdt;
    private Button btnCreateUchainAccount;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_uchain_account;
    }

    @Override
    public void initView() {
        uchainAddressEdt = findViewById(R.id.edt_uchain_account_address);
        btnCreateUchainAccount = findViewById(R.id.btn_create_uchain_account);

        // Making the field focusable in touch mode and requesting focus puts the cursor in the
        // address field as soon as the screen opens.
        uchainAddressEdt.setFocusable(true);
        uchainAddressEdt.setFocusableInTouchMode(true);
        uchainAddressEdt.requestFocus();
    }

    /**
     * Takes a View so it can serve directly as a click handler for the create button; the view
     * itself is not used.
     */
    public void onClickCreateAccount(View view) {
        requestCreateUchainAccount();
    }

    private void requestCreateUchainAccount() {
        showLoadingDialog();
        String address = uchainAddressEdt.getText().toString();
        // Recorded before the request is sent and declared final so the anonymous callback can
        // read it; both null and "" count as empty and mean a new account is wanted.
        final boolean isCreateNewAccount = TextUtils.isEmpty(address);

        // The address goes into the request even when it is empty; the server decides what an
        // empty address means.
        UchainAccountRequestData data = new UchainAccountRequestData(address);
        NetworkTask networkTask = new NetworkTask();
        networkTask.createUchainAccount(data, null, new INetworkTaskResult<UchainAccountResponseData>() {
            @Override
            public Class responseType() {
                return UchainAccountResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, UchainAccountResponseData response) {
                // The loading dialog is dismissed before any result dialog, so the two never
                // stack.
                cancelLoadingDialog();

                // Three outcomes: a server error code shows the server's own message; success with
                // obj.isSuccess false shows the generic failure text; success with obj.isSuccess
                // true picks the message by isCreateNewAccount.
                if (response.isSuccessCode()) {
                    if (response.obj.isSuccess) {
                        if (isCreateNewAccount) {
                            showDialog(ResourcesUtility.getString(R.string.create_uchain_account_success_with_new_account));
                        } else {
                            showDialog(ResourcesUtility.getString(R.string.create_uchain_account_success_with_exist_account));
                        }
                    } else {
                        showDialog(ResourcesUtility.getString(R.string.create_uchain_account_fail));
                    }
                } else {
                    showDialog(response.getMsg());
                }
            }
        });
    }

    private void showDialog(String message) {
        new AlertDialog.Builder(this)
            .setTitle(ResourcesUtility.getString(R.string.create_uchain_account_result_title))
            .setMessage(message)
            .setNegativeButton(ResourcesUtility.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every result dialog, including the failure ones, sends the user to the token
                    // wallet screen when OK is tapped.
                    Intent intent = new Intent(context, MyTokenWalletActivity.class);
                    startActivity(intent);
                }
            })
            .show();
    }
}
