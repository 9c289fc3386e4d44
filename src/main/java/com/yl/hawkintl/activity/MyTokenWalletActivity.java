/*
 * Shows the user's token balance and gates recharge, withdraw and coupon redemption behind server
 * checks. On each resume it first draws the balance cached in UserManager. It then asks the server
 * for user info, whose reply rewrites the cached token balance and redraws it. It also asks for
 * the chain account info, which stores the account addresses and bind flag in UserManager.
 * recharge() and withdraw() branch on that stored bind flag, and the account reply can also raise
 * a create-account prompt, at most once per process, guarded by a static flag.
 */
package com.yl.hawkintl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.response.SignUpResponseData;
import com.yl.hawkintl.network.data.response.UchainAccountResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

import java.math.BigDecimal;

public class MyTokenWalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_token_wallet_balance)
    TextView tvTokenBalance;
    @BindView(R.id.tv_desc_withdraw_coin)
    TextView tvDescWithdrawCoin;
    @BindView(R.id.tv_redeem_coupon)
    TextView tvRedeemCoupon;

    /**
     * Last value read from UserManager by updateUI(); null when no balance is cached.
     */
    BigDecimal tokenBalance;
    /**
     * Static, so it outlives any single instance. Once the account-info reply has shown the
     * create-account prompt, later resumes and new instances of this screen skip it. recharge()
     * and withdraw() do not consult this flag.
     */
    private static boolean hasShowDialogForCreateAccount = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        // Set before the text so that link spans in the resource can be clicked; getText, unlike
        // getString, keeps those spans.
        tvDescWithdrawCoin.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescWithdrawCoin.setText(getResources().getText(R.string.desc_withdraw_coin));
        // ORs the underline bit into the current flags, so flags already set on the paint stay
        // set.
        tvRedeemCoupon.getPaint().setFlags(tvRedeemCoupon.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkoutUserInfo();
        // Draws the cached balance straight away; handleLoginSuccess() draws it again once the
        // user-info reply arrives.
        updateUI();

        // A separate request whose reply updates the bind flag read by recharge() and withdraw(),
        // and which may raise the create-account prompt.
        checkoutUchainAccountInfo();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reads the cached balance and formats it through StringUtility with 4 as the precision
     * argument. A missing balance is passed as 0f, so the view is still filled in the same way.
     */
    public void updateUI() {

        tokenBalance = UserManager.getInstance().getUserTokenBalance();
        if (tokenBalance == null) {
            tvTokenBalance.setText(StringUtility.convertToString(0f, 4));
        } else {
            tvTokenBalance.setText(StringUtility.convertToString(tokenBalance.doubleValue(), 4));
        }
    }

    /**
     * A null reply only closes the loading dialog. A failed request or a non-success code shows
     * the server message as a toast. Only a successful reply updates the balance.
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
                            ToastUtility.showTip(getBaseContext(), responseData.getMsg());
                        }
                    } else {
                        ToastUtility.showTip(getBaseContext(), responseData.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Takes only the token balance from the user-info reply; other cached user fields are left as
     * they are.
     */
    private void handleLoginSuccess(SignUpResponseData responseData) {
        UserManager.getInstance().setUserTokenBalance(responseData.obj.token);
        updateUI();
    }

    /**
     * Handles replies the same three ways as checkoutUserInfo(); only a successful reply reaches
     * handleUchainAccountInfo().
     */
    private void checkoutUchainAccountInfo() {
        showLoadingDialog();
        new NetworkTask().getUchainAccountInfo(null, new INetworkTaskResult<UchainAccountResponseData>() {

            @Override
            public Class responseType() {
                return UchainAccountResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, UchainAccountResponseData responseData) {
                cancelLoadingDialog();
                if (responseData != null) {
                    if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                        if (responseData.isSuccessCode()) {
                            handleUchainAccountInfo(responseData);
                        } else {
                            ToastUtility.showTip(getBaseContext(), responseData.getMsg());
                        }
                    } else {
                        ToastUtility.showTip(getBaseContext(), responseData.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Stores the account address, recharge address and bind flag together. isSuccess false means
     * no bound account. That raises the prompt only if this process has not yet shown it from
     * here: for example, two resumes that both return false show it once.
     */
    private void handleUchainAccountInfo(UchainAccountResponseData responseData) {
        String address = responseData.obj.address;
        String rechargeAddress = responseData.obj.rechargeAddress;
        boolean isSuccess = responseData.obj.isSuccess;
        UserManager.getInstance().setUchainAccountAddrss(address);
        UserManager.getInstance().setUchainAccountRechargeAddrss(rechargeAddress);
        UserManager.getInstance().setHasBindUchainAccount(isSuccess);

        if (!isSuccess && !hasShowDialogForCreateAccount) {
            hasShowDialogForCreateAccount = true;
            showCreateUchainAccountDialog();
        }
    }

    /**
     * The positive button opens CreateUchainAccountActivity and the negative one just dismisses.
     * This screen stays underneath, so onResume checks the account again when the user comes back.
     */
    private void showCreateUchainAccountDialog() {
        new AlertDialog.Builder(context)
                .setTitle(ResourcesUtility.getString(R.string.create_uchain_account_title))
                .setMessage(R.string.create_uchain_account_tip)
                .setPositiveButton(ResourcesUtility.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(context, CreateUchainAccountActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(ResourcesUtility.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Public with a single View argument, the shape that an XML onClick handler needs. If the flag
     * last stored by handleUchainAccountInfo() says no account is bound, it shows the create
     * prompt instead of the recharge screen.
     */
    public void recharge(View view) {
        if (!UserManager.getInstance().getHasBindUchainAccount()) {
            showCreateUchainAccountDialog();
        } else {
            Intent intent = new Intent(this, RechargeTokenActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same gate as recharge(), leading to WithdrawTokenActivity.
     */
    public void withdraw(View view) {
        if (!UserManager.getInstance().getHasBindUchainAccount()) {
            showCreateUchainAccountDialog();
        } else {
            Intent intent = new Intent(this, WithdrawTokenActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only asks for confirmation; the request itself is the no-argument overload, which the
     * dialog's positive button runs.
     */
    public void redeemCoupon(View view) {
        showRedeemCouponDialog();
    }

    private void showRedeemCouponDialog() {
        new AlertDialog.Builder(context)
                .setTitle(ResourcesUtility.getString(R.string.redeem_coupon_title))
                .setMessage(R.string.redeem_coupon_tip)
                .setPositiveButton(ResourcesUtility.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        redeemCoupon();
                    }
                })
                .setNegativeButton(ResourcesUtility.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }


    /**
     * Sends the redeem request with no parameters. Success shows a fixed confirmation text, any
     * other non-null reply shows the server message, and a null reply shows nothing.
     */
    private void redeemCoupon() {
        showLoadingDialog();

        new NetworkTask().redeemCoupon(null, new INetworkTaskResult<BaseResponseData>() {

            @Override
            public Class responseType() {
                return BaseResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, BaseResponseData responseData) {
                cancelLoadingDialog();
                if (responseData != null) {
                    if (NetworkTaskResult.SUCCESS == result) {
                        if (responseData.isSuccessCode()) {
                            ToastUtility.showTip(getBaseContext(),
                                    ResourcesUtility.getString(R.string.redeem_coupon_success));
                        } else {
                            ToastUtility.showTip(getBaseContext(), responseData.getMsg());
                        }
                    } else {
                        ToastUtility.showTip(getBaseContext(), responseData.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the my_wallet menu, which carries the menu_detail item handled below.
        getMenuInflater().inflate(R.menu.my_wallet, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int resId = item.getItemId();
        // Only menu_detail is acted on here; every item, this one included, is still passed on to
        // super.
        if (resId == R.id.menu_detail) {
            Intent intent = new Intent(this, TokenDetailActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Layout id handed to BaseActivity; every id bound above must exist in it, or ButterKnife.bind
     * in onCreate throws.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_token_wallet;
    }
}
