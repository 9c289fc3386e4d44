/*
 * Withdraws tokens to an account address. initView fills the address field with the user's stored
 * address and shows the available balance. onClickWithdraw checks the address, asks for
 * confirmation when it differs from the stored one, then validates the amount in check and sends
 * it with requestWithdrawToken. The server's answer is shown in a dialog whose OK button opens the
 * wallet page only after a success.
 */
package com.yl.hawkintl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.request.WithdrawTokenRequestData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.ToastUtility;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 提币界面
 */

public class WithdrawTokenActivity extends BaseActivity {
    @BindView(R.id.tv_available_token_amount)
    TextView tvAvailableTokenAmount;
    @BindView(R.id.edt_withdraw_account)
    TextView edtWithdrawAccount;
    @BindView(R.id.edt_withdraw_token)
    EditText edtWithdrawToken;
    @BindView(R.id.tv_receive_amount)
    TextView tvReceiveAmount;
    @BindView(R.id.btn_withdraw_token)
    Button btnWithdrawToken;

    //当前可用H币数量
    private BigDecimal tokenBalance;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdraw_token;
    }

    @Override
    public void initView() {
        // Focus goes to the amount field so typing starts there.
        edtWithdrawToken.setFocusable(true);
        edtWithdrawToken.setFocusableInTouchMode(true);
        edtWithdrawToken.requestFocus();

        String account = UserManager.getInstance().getUchainAccountAddrss();
        edtWithdrawAccount.setText(account);

        tokenBalance = UserManager.getInstance().getUserTokenBalance();
        // The balance fills the format placeholder of the string resource.
        tvAvailableTokenAmount.setText(String.format(ResourcesUtility.getString(R.string.available_token_amount), tokenBalance));

    }

    public void onClickWithdraw(View view) {
        String withdrawAccount = edtWithdrawAccount.getText().toString().trim();
        if (TextUtils.isEmpty(withdrawAccount)) {
            ToastUtility.showTip(ResourcesUtility.getString(R.string.withdraw_address_is_empty));
            return;
        }

        // An edited address needs confirmation first; the confirmation dialog then runs the same
        // check and request.
        if (!withdrawAccount.equals(UserManager.getInstance().getUchainAccountAddrss())) {
            isChangeAddress();
            return;
        }

        if (!check()) {
            return;
        }
        requestWithdrawToken();
    }

    /**
     * 校验输入数据
     */
    private boolean check() {
        String strWithDrawToken = edtWithdrawToken.getText().toString().trim();
        if (TextUtils.isEmpty(strWithDrawToken)) {
            ToastUtility.showTip(edtWithdrawToken.getHint().toString());
            return false;
        }

        // Text that is not a plain decimal number, such as a lone ".", is asked for again.
        BigDecimal withdrawAmount;
        try {
            withdrawAmount = new BigDecimal(strWithDrawToken);
        } catch (NumberFormatException e) {
            ToastUtility.showTip(edtWithdrawToken.getHint().toString());
            return false;
        }
        // The amount must be strictly above 0.01: 0.01 itself is refused, 0.011 passes.
        if (withdrawAmount.compareTo(new BigDecimal("0.01")) <= 0){
            ToastUtility.showTip(ResourcesUtility.getString(R.string.withdraw_too_small));
            return false;
        }
        // An amount equal to the balance passes: balance 5 with amount 5 is sent, 5.01 opens the
        // limit dialog, whose OK only closes it.
        if (tokenBalance.compareTo(withdrawAmount) < 0) {
            showDialog(ResourcesUtility.getString(R.string.withdraw_exceed_limit_title),ResourcesUtility.getString(R.string.withdraw_exceed_limit_tip),false);
            return false;
        }

        //收取数量一倍等于H币的数量
        tvReceiveAmount.setText(String.format(ResourcesUtility.getString(R.string.receive_hkc_amount), withdrawAmount));
        return true;
    }

    /**
     * 提示地址已被修改，请谨慎操作
     */
    private void isChangeAddress() {
            // OK validates the amount again before sending; Cancel only closes the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(ResourcesUtility.getString(R.string.withdraw_address_change_title))
                    .setMessage(R.string.withdraw_address_is_change)
                    .setPositiveButton(ResourcesUtility.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!check()) {
                                return;
                            }
                            requestWithdrawToken();
                        }
                    })
                    .setNegativeButton(ResourcesUtility.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
    }

    /**
     * 全部提币
     */
    public void onClickAllHkc(View view) {
        // Locale.US keeps "." as the decimal separator so the text parses back as a BigDecimal;
        // with eight places a balance of 12.5 becomes "12.50000000".
        edtWithdrawToken.setText(String.format(Locale.US, "%.8f", tokenBalance));
    }


    /**
     * 网络请求提币
     */
    private void requestWithdrawToken() {

        // The loading dialog is closed at the start of the callback.
        showLoadingDialog();

        // Both callers run check first, so the text parses here.
        BigDecimal hkcNum = new BigDecimal(edtWithdrawToken.getText().toString().trim());
        String account = edtWithdrawAccount.getText().toString().trim();
        WithdrawTokenRequestData requestData = new WithdrawTokenRequestData(account , hkcNum);

        NetworkTask networkTask = new NetworkTask();
        networkTask.withdrawToken(requestData, null, new INetworkTaskResult<BaseResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, BaseResponseData responseData) {
                cancelLoadingDialog();
                // A failed request has no answer; the network error is already shown.
                if (responseData == null) {
                    return;
                }
                // The success dialog's OK opens the wallet; on failure the server's message is
                // shown and OK only closes.
                if (responseData.isSuccessCode()){
                    showDialog(ResourcesUtility.getString(R.string.withdraw_success_tips_title),ResourcesUtility.getString(R.string.withdraw_success_tips),true);
                }else {
                    showDialog(ResourcesUtility.getString(R.string.withdraw_success_tips_title),responseData.getMsg(),false);
                }
            }

            @Override
            public Class responseType() {
                return BaseResponseData.class;
            }
        });
    }

    /**
     * isGoWallet true makes OK open MyTokenWalletActivity; false only closes the dialog.
     */
    private void showDialog(String title, String message,boolean isGoWallet){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ResourcesUtility.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (isGoWallet) {
                            Intent intent = new Intent(context, MyTokenWalletActivity.class);
                            startActivity(intent);
                        }

                    }
                })
                .show();
    }

}
