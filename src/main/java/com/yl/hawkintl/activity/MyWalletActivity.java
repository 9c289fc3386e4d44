/*
 * Shows the user's cash balance and deposit state, and routes the user to recharge, pay a deposit
 * or ask for a refund. On each resume it draws from the values cached in UserManager and also
 * requests fresh user info; a successful reply is written into UserManager, and the same drawing
 * then runs again. Which of the two deposit panels appears depends on the user status. The refund
 * flow sends a refund request and, on success, passes the cached deposit to the refund screen and
 * closes this one.
 */
package com.yl.hawkintl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.activity.YLActivityManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.response.SignUpResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.HeaderUserAgentUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.ToastUtility;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_wallet_balance)
    TextView tvWalletBalance;
    @BindView(R.id.tv_wallet_deposit_num)
    TextView tvWalletDepositNum;
    @BindView(R.id.btn_recharge_wallet)
    Button btnRechargeWallet;
    @BindView(R.id.ib_red_packet)
    ImageButton ibRedPacket;
    @BindView(R.id.tv_wallet_return_deposit)
    TextView tvWalletReturnDeposit;
    @BindView(R.id.tv_wallet_goto_deposit)
    TextView tvWalletGotoDeposit;
    @BindView(R.id.ll_wallet_no_deposit)
    LinearLayout llWalletNoDeposit;
    @BindView(R.id.ll_wallet_deposit)
    LinearLayout llWalletDeposit;

    /**
     * Cached copies refreshed by fetchUserStatusUI(); deposit is the value that refundDeposit()
     * forwards to the next screen.
     */
    private float deposit = 0;
    private float balance = 0;
    /**
     * This starting value is replaced by the first fetchUserStatusUI(), which onResume runs before
     * the user can interact.
     */
    private UserStatus userStatus = UserStatus.REALNAMED;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        // Both deposit links share this activity's onClick(), which tells them apart by view id.
        tvWalletGotoDeposit.setOnClickListener(this);
        tvWalletReturnDeposit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkoutUserInfo();
        // Draws from the cache at once; handleLoginSuccess() draws again when the reply arrives.
        fetchUserStatusUI();
    }

    public void fetchUserStatusUI() {

        balance = UserManager.getInstance().getUserBalance();

        deposit = UserManager.getInstance().getUserDeposit();
        userStatus = UserManager.getInstance().getUserStatus();

        // "" + balance gives the float's text: for example, 12.5f shows "12.5" and 10f shows
        // "10.0".
        tvWalletBalance.setText("" + balance);

        // Both panels are hidden first, so after the branch below at most one is visible. Any
        // status other than the five checked leaves both hidden.
        llWalletDeposit.setVisibility(View.GONE);
        llWalletNoDeposit.setVisibility(View.GONE);

        // Real-name verified but no deposit yet: show the no-deposit panel.
        if (userStatus == UserStatus.REALNAMED) {//已实名
            YLLog.error("REALNAMED");
            llWalletNoDeposit.setVisibility(View.VISIBLE);
        } else if (userStatus == UserStatus.ACTIVE || userStatus == UserStatus.AUTHORIZE) {//已激活
            llWalletDeposit.setVisibility(View.VISIBLE);
            tvWalletDepositNum.setText(ResourcesUtility.getString(R.string.deposit) + " "
                    + deposit + ResourcesUtility.getString(R.string.money));
            YLLog.error("ACTIVE");

        } else if (userStatus == UserStatus.REFUND ||
                userStatus == UserStatus.AUTHORIZED) {//申请退款,退款审核
            YLLog.error("REFUND");
            llWalletNoDeposit.setVisibility(View.VISIBLE);
        }

    }


    /**
     * A null reply is ignored, a failed or non-success reply shows the server message, and only
     * success reaches handleLoginSuccess().
     */
    private void checkoutUserInfo() {
        showLoadingDialog();
        new NetworkTask().userInfo(null, new INetworkTaskResult<SignUpResponseData>() {

            @Override
            public Class responseType() {
                return SignUpResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, SignUpResponseData responseData) {
                cancelLoadingDialog();
                if (responseData != null) {
                    if (NetworkTaskResult.SUCCESS == networkTaskResult) {

                        if (responseData.isSuccessCode()) {
                            handleLoginSuccess(responseData);
                        } else {
                            ToastUtility.showTip(responseData.getMsg());
                        }
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Writes the reply into UserManager and then redraws, so the screen reads the new values back
     * from there rather than from these locals. The balance field is also set directly; the
     * deposit and userStatus fields are refreshed by the redraw. A null status in the reply keeps
     * the status stored before.
     */
    private void handleLoginSuccess(SignUpResponseData responseData) {
        String id = "" + responseData.obj.id;
        String email = responseData.obj.email;
        float balance = responseData.obj.balance;

        this.balance = responseData.obj.balance;

        float deposit = responseData.obj.deposit;
        UserStatus userStatus = responseData.obj.getUserStatus();
        // Stored in a static field of HeaderUserAgentUtility, so the value is not limited to this
        // screen.
        HeaderUserAgentUtility.COUNTRY_OR_LOCATON = responseData.obj.countryCode;
        YLLog.debug("1215", "countryCode: " + responseData.obj.countryCode);

        UserManager.getInstance().setUserID(id);
        UserManager.getInstance().setUserEmail(email);
        UserManager.getInstance().setUserDeposit(deposit);
        UserManager.getInstance().setUserBalance(balance);
        if (userStatus != null) {
            UserManager.getInstance().setUserStatus(userStatus);
        }

        fetchUserStatusUI();
    }

    public void recharge(View view) {
        // Reads the status from LocalDataHelper through UserStatus.getEnum, not from UserManager
        // as fetchUserStatusUI() does.
        UserStatus userStatus = UserStatus.getEnum(LocalDataHelper.getUserStatus());

        // Only activated users reach RechargeActivityNew. Everyone else gets a cancelable prompt
        // whose OK button opens the deposit screen.
        if (userStatus == UserStatus.ACTIVE || userStatus == UserStatus.AUTHORIZE) {

            Intent intent = new Intent(this, RechargeActivityNew.class);
            startActivity(intent);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setPositiveButton(ResourcesUtility.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            YLActivityManager.goToDepositActivity(MyWalletActivity.this,
                                    true, null);
                        }
                    });

            builder.setMessage(ResourcesUtility.getString(R.string.please_start_by_paying_the_inital_damage));
            builder.show();
        }
    }

    public void deposit(View view) {
    }

    public void drawBack(View view) {
        requestDepositRefundTips();
    }

    public void requestDepositRefundTips() {
    }

    /**
     * Confirm is on the negative button and starts the refund. Cancel is on the positive button
     * with a null listener, so it only dismisses the dialog.
     */
    public void showRefundDialogNormal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourcesUtility.getString(R.string.deposit_refund));
        builder.setMessage(ResourcesUtility.getString(R.string.refund_deposit_tips));
        builder.setNegativeButton(ResourcesUtility.getString(R.string.confirm), new
                DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refundDeposit();
            }
        });
        builder.setPositiveButton(ResourcesUtility.getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * On success it opens DrowBackDepositActivity with the cached deposit as the string extra
     * "deposit" (for example, 99f becomes "99.0"). It then finishes this screen, so going back
     * does not return here. A non-success code shows the server message, a failed request shows
     * nothing, and the loading dialog closes after either outcome.
     */
    private void refundDeposit() {
        showLoadingDialog();
        new NetworkTask().refundDeposit(null, new INetworkTaskResult<BaseResponseData>() {

            @Override
            public Class responseType() {
                return BaseResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, BaseResponseData responseData) {
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        Intent intent = new Intent(MyWalletActivity.this, DrowBackDepositActivity.class);
                        intent.putExtra("deposit", deposit + "");
                        startActivity(intent);
                        MyWalletActivity.this.finish();

                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                }
                cancelLoadingDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same my_wallet menu as the token wallet, but here menu_detail opens
        // DetailActivity.
        getMenuInflater().inflate(R.menu.my_wallet, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int resId = item.getItemId();
        if (resId == R.id.menu_detail) {
            Intent intent = new Intent(this, DetailActivity.class);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two are ignored.
        switch (v.getId()) {
            case R.id.tv_wallet_return_deposit://退款
                showRefundDialogNormal();
                break;
            case R.id.tv_wallet_goto_deposit:
                YLActivityManager.goToDepositActivity(this, true, null);
                break;
        }
    }

    /**
     * Layout id handed to BaseActivity; it must contain every id bound above for ButterKnife.bind
     * in onCreate to succeed.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_wallet;
    }


}
