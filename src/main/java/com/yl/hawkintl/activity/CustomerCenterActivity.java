/*
 * Shows the signed-in user's account hub and routes each menu row to its own screen or server
 * lookup. onCreate binds the annotated views with ButterKnife, and initView makes the status bar
 * translucent, sets up the toolbar that fades in as content scrolls, registers this activity as
 * click listener for every row, and fetches user info; onResume fetches it again. The user-info
 * response is copied into UserManager, LocalDataHelper and
 * HeaderUserAgentUtility.COUNTRY_OR_LOCATON, and agreement() later reads that country value to
 * build its URL. For customer service, the number is fetched, saved locally and shown in a dialog;
 * tapping it checks the phone permission before realCall dials the saved number.
 */
package com.yl.hawkintl.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseMVPActivity;
import com.yl.hawkintl.base.BasePresenter;
import com.yl.hawkintl.base.IBaseView;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.response.AgreementResponseData;
import com.yl.hawkintl.network.data.response.ServiceResponseData;
import com.yl.hawkintl.network.data.response.SignUpResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.presenter.CustomerCenterPresenterImpl;
import com.yl.hawkintl.utility.ActivityUtility;
import com.yl.hawkintl.utility.HeaderUserAgentUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.view.CustomerCenterView;

public class CustomerCenterActivity extends BaseMVPActivity implements CustomerCenterView {
    @BindView(R.id.tv_customer_version_code)
    TextView tvCustomerVersionCode;
    @BindView(R.id.tv_customer_user_name)
    TextView tvCustomerUserName;
    @BindView(R.id.iv_customer_user_header)
    ImageView ivCustomerUserHeader;
    @BindView(R.id.iv_customer_center_wallet)
    LinearLayout ivCustomerCenterWallet;  // 法币钱包item
    @BindView(R.id.view_consume_wallet)
    RelativeLayout viewConsumeWallet;
    @BindView(R.id.view_consume_token_wallet)
    RelativeLayout viewConsumeTokenWallet;    // 凭证钱包
    @BindView(R.id.iv_customer_center_journey)
    LinearLayout ivCustomerCenterJourney;   // 行程记录 item
    @BindView(R.id.view_consume_journey)
    RelativeLayout viewConsumeJourney;
    @BindView(R.id.iv_customer_center_guide)
    LinearLayout ivCustomerCenterGuide; // 使用指南 item
    @BindView(R.id.view_consume_guide)
    RelativeLayout viewConsumeGuide;
    @BindView(R.id.iv_customer_center_setting)
    LinearLayout ivCustomerCenterSetting; // 设置 item
    @BindView(R.id.view_consume_setting)
    RelativeLayout viewConsumeSetting;
    @BindView(R.id.view_consume_service) // 客服 item
    TextView viewConsumeService;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.view_consume_user_agreement)
    TextView viewConsumeUserAgreement;
    @BindView(R.id.view_consume_privacy_policy)
    TextView viewConsumePrivacyPolicy;
    @BindView(R.id.iv_customer_center_coupon)
    LinearLayout ivCustomerCenterCoupon;
    @BindView(R.id.view_consume_coupon)
    RelativeLayout viewConsumeCoupon;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    /**
     * Kept in a field as well as returned from initPresenter, so the activity can reach its
     * concrete presenter type directly.
     */
    private CustomerCenterPresenterImpl presenter;

    @Override
    public BasePresenter initPresenter() {
        presenter = new CustomerCenterPresenterImpl();
        return presenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_center;
    }

    @Override
    public void initView() {
        // 透明状态栏
        translucentStatusBar();
        // The title starts white, and updateToolbar then sets its alpha, so it is hidden over the
        // header until the user scrolls.
        toolbarTitleTv.setTextColor(ContextCompat.getColor(this,R.color.white));
        tbToolbar.setNavigationIcon(R.mipmap.ic_action_back_light);
        //渐变状态栏
        initScrollState();
        // The version line keeps its layout text when MainApplication.appVersion is empty.
        if (!StringUtility.isEmpty(MainApplication.appVersion))
        tvCustomerVersionCode.setText("Version "+MainApplication.appVersion);
        // All rows share the one onClick below, which tells them apart by view id; the family-card
        // row is instead wired through @OnClick.
        viewConsumeGuide.setOnClickListener(this);
        viewConsumeJourney.setOnClickListener(this);
        viewConsumeService.setOnClickListener(this);
        viewConsumeSetting.setOnClickListener(this);
        viewConsumeWallet.setOnClickListener(this);
        viewConsumeTokenWallet.setOnClickListener(this);
        viewConsumeUserAgreement.setOnClickListener(this);
        viewConsumePrivacyPolicy.setOnClickListener(this);
        viewConsumeCoupon.setOnClickListener(this);

        // Loads fresh account data each time the view is set up; onResume repeats this whenever
        // the screen comes back to the front.
        checkoutUserInfo();
    }


    /**
     * Looks the scroll view and header up again by id, separately from the bound fields, and
     * starts the toolbar fully transparent with updateToolbar(0).
     */
    private void initScrollState() {
        final ScrollView contentSv = findViewById(R.id.sv_content);
        final ViewGroup headerView =  findViewById(R.id.ll_header);
        updateToolbar(0);
        contentSv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The fade finishes once the header has scrolled up by its height minus the
                // toolbar's height. Example: a 600px header and a 150px toolbar give a range of
                // 450, so scrollY 225 yields ratio 0.5.
                int scrollRange = headerView.getHeight() - tbToolbar.getHeight();
                float ratio = (float) contentSv.getScrollY() / scrollRange;
                updateToolbar(ratio);
            }
        });
    }

    /**
     * The title gets the raw ratio as its alpha, while the black background clamps it to 0..255.
     * Example: 0.5 gives (int)(0.5 * 255) = 127; any ratio of 1 or more gives 255.
     */
    private void updateToolbar(float alpha) {
        toolbarTitleTv.setAlpha(alpha);
        toolbar.setBackgroundColor(Color.argb(alpha >= 1 ? 255 : (int) (alpha * 255), 0, 0, 0));
    }

    /**
     * A null response is ignored silently; any other failure, whether a transport error or a
     * server error code, shows the server message as a toast.
     */
    private void checkoutUserInfo() {
        showLoading();
        final NetworkTask networkTask = new NetworkTask();
        networkTask.userInfo(null, new INetworkTaskResult<SignUpResponseData>() {
            @Override
            public Class responseType() {
                return SignUpResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, SignUpResponseData data) {
                cancelLoadingDialog();
                if(data == null){
                    return;
                }
                if(NetworkTaskResult.SUCCESS==result){
                    if(data.isSuccessCode()){
                        handleLoginSuccess(data);
                    }else{
                        ToastUtility.showTip(data.getMsg());
                    }
                }
                else{
                    ToastUtility.showTip(data.getMsg());
                }
            }
        });
    }

    /**
     * Copies the profile into app-wide holders, so that other screens and later requests see the
     * latest values.
     */
    private void handleLoginSuccess(SignUpResponseData data) {
        // Prefixing "" turns the numeric id into the String that UserManager expects.
        String userId = "" + data.obj.id;
        String account = data.obj.email;
        float balance = data.obj.balance;
        float deposit = data.obj.deposit;
        UserStatus userStatus = data.obj.getUserStatus();
        // Sets the shared country value that agreement() reads when it builds the user-agreement
        // URL.
        HeaderUserAgentUtility.COUNTRY_OR_LOCATON = data.obj.countryCode;
        YLLog.debug("1215","countryCode: "+data.obj.countryCode);
        LocalDataHelper.saveUserCurrency(data.obj.currency);
        UserManager.getInstance().setUserID(userId);
        UserManager.getInstance().setUserEmail(account);
        UserManager.getInstance().setUserDeposit(deposit);
        UserManager.getInstance().setUserBalance(balance);
        // A missing status leaves the previously stored status in place instead of clearing it.
        if (userStatus!=null){
            UserManager.getInstance().setUserStatus(userStatus);
        }
    }

    /**
     * Only the rows registered in initView reach this switch; any other id falls through to
     * default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_consume_coupon:
                Intent coupon = new Intent(this, CouponListActivity.class);
                startActivity(coupon);
                break;
            case R.id.view_consume_wallet:  // 法币钱包
                Intent intent = new Intent(this, MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.view_consume_token_wallet:    // 凭证钱包
                Intent tokenIntent = new Intent(this, MyTokenWalletActivity.class);
                startActivity(tokenIntent);
                break;
            case R.id.view_consume_journey: // 行程记录
                Intent jorneyIntent = new Intent(this, TripRecordActivity.class);
                startActivity(jorneyIntent);
                break;
            // The guide row does not open a fixed page: it asks the server for a URL first,
            // through getUserAgreement.
            case R.id.view_consume_guide:   // 使用指南
                getUserAgreement();
                break;
            case R.id.view_consume_service: // 客服
                getServiceNum();
                break;
            case R.id.view_consume_setting: // 通用设置
                Intent settingIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingIntent);
                break;
            // Unlike the guide row, the user-agreement URL is built locally from the stored
            // country code.
            case R.id.view_consume_user_agreement:  // 用户协议
                agreement();
                break;
            case R.id.view_consume_privacy_policy:  // 隐私政策
                Intent privacyPolicy = new Intent(this, AgreementWebActivity.class);
                privacyPolicy.putExtra("url", StaticConfigure.getPrivacyPolicyUrl());
                startActivity(privacyPolicy);
                break;
            default:

        }
    }


    /**
     * Called through the binding's debouncing listener; the switch handles only the family-card
     * id.
     */
    @OnClick(R.id.tv_fmaily_card)
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fmaily_card:
                Intent jumpcard = new Intent();
                jumpcard.setClass(CustomerCenterActivity.this, FamilyCardActivity.class);
                startActivity(jumpcard);
                break;
            default:
                break;
        }
    }

    /**
     * On success the server's obj is passed as the "url" extra to AgreementWebActivity; a null
     * response just closes the loading dialog.
     */
    private void getUserAgreement() {
        showLoading();
        final NetworkTask networkTask = new NetworkTask();
        networkTask.getCustomerAgreement(null, new INetworkTaskResult<AgreementResponseData>() {
            @Override
            public Class responseType() {
                return AgreementResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, AgreementResponseData data) {
                cancelLoadingDialog();
                if(data == null){
                    return;
                }
                if(NetworkTaskResult.SUCCESS==result){
                    if(data.isSuccessCode()){
                        Intent intent = new Intent(CustomerCenterActivity.this, AgreementWebActivity.class);
                        intent.putExtra("url", data.obj);
                        startActivity(intent);
                    }else{
                        ToastUtility.showTip(data.getMsg());
                    }
                }
                else{
                    ToastUtility.showTip(data.getMsg());
                }
            }
        });
    }

    /**
     * The number is saved before the dialog is shown, because realCall reads it back from
     * LocalDataHelper instead of taking it as a parameter.
     */
    private void getServiceNum() {
        showLoading();
        final NetworkTask networkTask = new NetworkTask();
        networkTask.getServiceNum(null, new INetworkTaskResult<ServiceResponseData>() {
            @Override
            public Class responseType() {
                return ServiceResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, ServiceResponseData data) {
                cancelLoadingDialog();
                if(data == null){
                    return;
                }
                if(NetworkTaskResult.SUCCESS==result){
                    if(data.isSuccessCode()){
                        LocalDataHelper.saveServiceNum(data.obj);
                        showServiceDialog(data.obj);
                    }else{
                        ToastUtility.showTip(data.getMsg());
                    }
                }
                else{
                    ToastUtility.showTip(data.getMsg());
                }
            }
        });
    }

    /**
     * The dialog has no buttons; tapping the number text is the only action, and it goes through
     * the permission check before any call.
     */
    private void showServiceDialog(String num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_service_num,null);
        builder.setView(view);
        TextView serviceNum = view.findViewById(R.id.tv_service_num);
        serviceNum.setText(num);
        serviceNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPhonePermissionForCall();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * When MainActivity.checkPermissions() returns false, no runtime check is made and the call is
     * placed directly.
     */
    public void checkPhonePermissionForCall() {
        //check app permission
        if (MainActivity.checkPermissions()) {
            //check call permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code PHONE_CODE must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MainActivity.PHONE_CODE);
            } else {
                realCall();
            }
        } else {
            realCall();
        }

    }

    /**
     * ACTION_CALL dials at once without showing the dialer, which is why CALL_PHONE is checked
     * first. The number comes from the last value saved by getServiceNum.
     */
    public void realCall() {
        Intent intent_call = new Intent(Intent.ACTION_CALL);
        intent_call.setData(Uri.parse("tel:" + LocalDataHelper.getServiceNum()));
        startActivity(intent_call);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MainActivity.PHONE_CODE) {
            // Only one permission is requested, so only grantResults[0] matters; an empty array,
            // which is what a cancelled request produces, counts as denial and closes this screen
            // after the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                realCall();
            } else {
                ToastUtility.showTip("Need Phone Permission");
                finish();
            }
        }
    }

    /**
     * Refreshes the account data each time the user returns here, for example after changing
     * settings or topping up the wallet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkoutUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate, so the layout that holds the annotated ids is
        // already set.
        ButterKnife.bind(this);
    }

    public void agreement() {
        // Uses whatever country code is current; until a user-info response has arrived, that is
        // the value left from earlier.
        ActivityUtility.goToWebActivity(this, StaticConfigure.getUserRegisterUrl(HeaderUserAgentUtility.COUNTRY_OR_LOCATON));
    }

    /**
     * The activity itself is the view the presenter talks to.
     */
    @Override
    public IBaseView initMVPView() {
        return this;
    }
}
