/*
 * Runs a three-step bike return check, then either ends the rental through the server or offers a
 * limited number of self-service closes. A tap on start or retry runs startReturning(): first GPS
 * and Bluetooth must be on, then the lock is queried over Bluetooth under a 20 s countdown, then
 * the cached in-area flag is checked. A passing area check starts a beacon scan and hands the
 * collected beacon IDs to finishOrderNormal(). At creation the activity refreshes the in-area flag
 * from the order state and fetches the scan rule that creates mBleScanManager. mCurrentPage
 * records which panel is showing, and back navigation reads it.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.polidea.rxandroidble.scan.ScanRecord;
import com.polidea.rxandroidble.scan.ScanResult;
import com.evnotro.ble.listener.OnQueryLockListener;
import com.evnotro.ble.listener.OnReconnectListener;
import com.evnotro.ble.listener.OnScanListener;
import com.evnotro.ble.manager.BleScanManager;
import com.evnotro.ble.util.ByteUtils;
import com.evnotro.ble.util.LogUtils;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.enumeration.OrderState;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.request.FetchOrderStateRequest;
import com.yl.hawkintl.network.data.response.BeaconScanRuleResponseData;
import com.yl.hawkintl.network.data.response.CloseChanceResponse;
import com.yl.hawkintl.network.data.response.FetchOrderStateInfoResponseData;
import com.yl.hawkintl.network.data.response.ForceFinishOrderResponse;
import com.yl.hawkintl.network.data.response.NormalFinishOrderResponse;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.GpsUtility;
import com.yl.hawkintl.utility.ToastUtility;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

public class ReturnBikeActivity extends BaseActivity {

    /**
     * Lock-query timeout timer; set by startCountdown() and nulled when cancelled, finished or
     * destroyed, so a non-null value means a countdown may still fire.
     */
    private CountDownTimer mTimer;
    /**
     * Stays null until fetchBeaconScanRule() gets a non-empty scan keyword; while null, an in-area
     * return finishes with an empty beacon ID string.
     */
    private BleScanManager mBleScanManager;
    private NetworkTask mNetworkTask = new NetworkTask();
    @BindView(R.id.tv_return_status)
    TextView tvReturnStatus;
    @BindView(R.id.iv_return_bike_condition1)
    ImageView ivCondition1;
    @BindView(R.id.iv_return_bike_condition2)
    ImageView ivCondition2;
    @BindView(R.id.iv_return_bike_condition3)
    ImageView ivCondition3;
    @BindView(R.id.btn_return_bike_try_again)
    Button btnReturnBikeTryAgain;
    @BindView(R.id.btn_contact_customer_service)
    Button btnContactCustomerService;
    @BindView(R.id.tv_bottom_hint)
    TextView tvBottomHint;
    @BindView(R.id.rl_finish_order_by_hand1)
    RelativeLayout rlFinishByHand1;
    @BindView(R.id.rl_finish_order_by_hand2)
    RelativeLayout rlFinishByHand2;
    @BindView(R.id.ll_finish_order_by_hand3)
    LinearLayout llFinishByHand3;
    @BindView(R.id.rl_have_left)
    RelativeLayout rlHaveLeft;
    @BindView(R.id.tv_have_left_hint)
    TextView tvHaveLeftHint;
    @BindView(R.id.tv_have_left_bottom_hint)
    TextView tvHaveLeftBottomHint;
    @BindView(R.id.btn_have_left_return)
    Button btnHaveLeftToFinish;

    @BindColor(R.color.btn_normal)
    int mColorGreen;
    @BindColor(R.color.wallet_btn)
    int mColorYellow;

    @BindDrawable(R.mipmap.progressbar_unlock_doing)
    Drawable mDrawableProgressBar;
    @BindDrawable(R.mipmap.icon_test_passed)
    Drawable mDrawablePassed;
    @BindDrawable(R.mipmap.icon_test_failed)
    Drawable mDrawableFailed;
    @BindDrawable(R.mipmap.icon_due_to_test)
    Drawable mDrawableDueTest;

    @BindString(R.string.have_left_hint_prefix)
    String mHaveLeftPrefix;
    @BindString(R.string.have_left_hint_middle)
    String mHaveLeftMiddle;
    @BindString(R.string.have_left_hint_middle_single)
    String mHaveLeftMiddleSingle;
    @BindString(R.string.dollor)
    String mDollor;
    @BindView(R.id.tv_have_left_original_cost)
    TextView tvHaveLeftOriginalCost;

    @BindView(R.id.tv_have_left_cost)
    TextView tvHaveLeftCost;

    private String orderId;
    // 归还状态
    private boolean isInArea = false;
    /**
     * Panel now shown, one of the four constants below; handleBackPressed() uses it to decide
     * between closing and going back.
     */
    private int mCurrentPage = 1;
    // 首页
    private static final int RETURN_PAGE_ONE = 1;
    // 第二页
    private static final int RETURN_PAGE_TWO = 2;
    // 最后一页，手动完成订单页
    private static final int RETURN_PAGE_THREE = 3;
    // 剩余关单机会页面
    private static final int HAVE_LEFT = 4;

    /**
     * Milliseconds, so the lock query gets 20 s before the countdown marks it failed.
     */
    private static final int QUERY_LOCK_STATUS_TIMEOUT = 20 * 1000;

    /**
     * Seconds, not milliseconds; checkIsInArea() multiplies by 1000, so the default 10 becomes a
     * 10000 ms scan.
     */
    private int mScanTimeout = DEFAULT_BEACON_SCAN_TIMEOUT;
    /**
     * Passed to ByteUtils.getImeiFromByteArray() with each scan record; replaced by the server's
     * scan keyword when one arrives.
     */
    private String mBeaconFlag = DEFAULT_BEACON_FLAG;
    /**
     * Underscore-joined beacon IDs gathered during scans, for example "A_B" after IDs A and B; it
     * keeps its IDs across retries within one activity instance.
     */
    private String mBeaconImei = "";
    private static final String DEFAULT_BEACON_FLAG = "0203";
    private static final int DEFAULT_BEACON_SCAN_TIMEOUT = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before anything below touches the annotated views, colours, drawables
        // or strings.
        ButterKnife.bind(this);
        try {
            Intent intent = getIntent();
            // The locally cached in-area flag is the fallback; fetchOrderState() may overwrite it
            // once the server replies.
            isInArea = LocalDataHelper.getIsInArea();
            orderId = intent.getStringExtra("orderId");
            fetchOrderState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so the scan rule is requested even if reading the intent or the
        // order-state request throws.
        fetchBeaconScanRule();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_return_bike;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish() from changing views after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void initView() {
    }

    private void stopRotate(View view) {
        view.clearAnimation();
    }

    private void startRotate(ImageView view) {
        // A linear interpolator keeps the spinner turning at constant speed instead of easing in
        // and out.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_progress);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        // The progress drawable is swapped in first, so the rotation animates the spinner rather
        // than a previous pass or fail icon.
        view.setImageDrawable(mDrawableProgressBar);
        view.startAnimation(operatingAnim);
    }

    /**
     * Bound through ButterKnife; start and retry share one path, and the three have-left buttons
     * drive the self-service close panel.
     */
    @OnClick({R.id.btn_contact_customer_service, R.id.btn_return_bike_try_again, R.id.btn_have_left_return, R.id.btn_have_left_finish_now, R.id.btn_have_left, R.id.btn_start_returning})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contact_customer_service:
                // start Intercom
                Intercom.client().registerUnidentifiedUser();
                if (UserManager.getInstance().isUserSignIn()) {
                    Intercom.client().registerIdentifiedUser(Registration.create().withUserId(UserManager.getInstance().getUserID()));
                }
                Intercom.client().displayConversationsList();
                break;
            case R.id.btn_start_returning:
                startReturning();
                break;
            case R.id.btn_return_bike_try_again:
                startReturning();
                break;
            case R.id.btn_have_left:
                // Switching to HAVE_LEFT makes back navigation return to the first panel instead
                // of closing the activity.
                mCurrentPage = HAVE_LEFT;
                rlHaveLeft.setVisibility(View.VISIBLE);
                rlFinishByHand1.setVisibility(View.GONE);
                // The panel's text and buttons are filled only when the remaining-chance count
                // comes back.
                getRemainingFinishNum();
                break;
            case R.id.btn_have_left_return:
                forceFinishOrder();
                break;
            case R.id.btn_have_left_finish_now:
                finish();
                break;
        }
    }

    /**
     * Ends the order without the lock and area checks, using one of the user's remaining close
     * chances.
     */
    private void forceFinishOrder() {
        showLoadingDialog();
        mNetworkTask.finishOrderByForce(orderId, null, new INetworkTaskResult<ForceFinishOrderResponse>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, ForceFinishOrderResponse data) {
                final boolean isSuccess = NetworkTaskResult.SUCCESS == result;
                // Transport failure only dismisses the dialog and leaves the have-left panel as it
                // was; a server error code shows its message.
                if (isSuccess) {
                    cancelLoadingDialog();
                    if (data.isSuccessCode()) {
                        rlHaveLeft.setVisibility(View.GONE);
                        llFinishByHand3.setVisibility(View.VISIBLE);
                        // The original price is shown struck through and the discounted current
                        // price in enlarged orange HTML, so both amounts are visible on the final
                        // panel.
                        tvHaveLeftOriginalCost.setText(mDollor + data.obj.originalPaidPrice);
                        // 设置取消线
                        tvHaveLeftOriginalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //Strike
                        String hintText = mDollor + "<font color=\"#FD9200\"><big><big>" + data.obj.currentPaidPrice + "</big></big></font>";
                        tvHaveLeftCost.setText(Html.fromHtml(hintText));
                        // Starts the app-wide order check so other screens learn that the order
                        // has ended.
                        OrderManager.getInstance().startCheckTask(MainApplication.getContext());
                    } else {
                        ToastUtility.showTip(data.getMsg());
                    }
                } else {
                    cancelLoadingDialog();
                }
            }

            @Override
            public Class responseType() {
                return ForceFinishOrderResponse.class;
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                handleBackPressed();
                break;
            }
        }
        // Returning false for every item, including home, passes the event on after the back
        // handling has run.
        return false;
    }

    private void handleBackPressed() {
        // Pages one to three close the activity; the only other value set in this class,
        // HAVE_LEFT, returns to the first panel instead.
        if (RETURN_PAGE_ONE == mCurrentPage || RETURN_PAGE_THREE == mCurrentPage || RETURN_PAGE_TWO == mCurrentPage) {
            finish();
        } else {
            mCurrentPage = RETURN_PAGE_ONE;
            rlFinishByHand1.setVisibility(View.VISIBLE);
            rlHaveLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the check screen: retry, customer service and the hint are hidden, steps two and
     * three show the pending icon, and step one spins. Each step then starts the next one only
     * when it passes.
     */
    private void startReturning() {
        rlFinishByHand1.setVisibility(View.GONE);
        rlFinishByHand2.setVisibility(View.VISIBLE);
        btnReturnBikeTryAgain.setVisibility(View.INVISIBLE);
        btnContactCustomerService.setVisibility(View.GONE);
        tvBottomHint.setVisibility(View.INVISIBLE);
        mCurrentPage = RETURN_PAGE_TWO;
        tvReturnStatus.setText(R.string.returning);
        tvReturnStatus.setTextColor(mColorGreen);
        startRotate(ivCondition1);
        ivCondition2.setImageDrawable(mDrawableDueTest);
        ivCondition3.setImageDrawable(mDrawableDueTest);
        // Step one passes only if both GPS and Bluetooth are enabled; if either is off, the flow
        // stops here with the retry button and the GPS/Bluetooth hint.
        if (GpsUtility.isGpsEnable(this) && BleManager.getInstance(this).isBluetoothEnable()) {
            stopRotate(ivCondition1);
            ivCondition1.setImageDrawable(mDrawablePassed);
            startRotate(ivCondition2);
            checkLockStatus();
        } else {
            stopRotate(ivCondition1);
            ivCondition1.setImageDrawable(mDrawableFailed);
            btnReturnBikeTryAgain.setVisibility(View.VISIBLE);
            btnContactCustomerService.setVisibility(View.VISIBLE);
            tvBottomHint.setVisibility(View.VISIBLE);
            tvBottomHint.setText(R.string.return_bike_bottom_gps_and_ble_hint);
        }
    }

    /**
     * The countdown starts before any connection attempt, so a slow reconnect also counts against
     * the 20 s limit.
     */
    private void checkLockStatus() {
        startCountdown(QUERY_LOCK_STATUS_TIMEOUT);
        if (BleManager.getInstance(this).isBluetoothConnected()) {
            queryLockStatus();
        } else {
            // Reconnects with the cached lock type; on success it continues into the lock query,
            // and on error it marks step two failed and shows a toast.
            BleManager.getInstance(this).reconnect(new OnReconnectListener() {
                @Override
                public void onConnected() {
                    queryLockStatus();
                }

                @Override
                public void onError() {
                    queryLockStatusFailed();
                    ToastUtility.showTip("Connect fail, please try again");
                }
            }, LocalDataHelper.getLockType());
        }
    }

    private void checkIsInArea() {
        // Uses whichever in-area value is held now: the cached one, or the server's if the
        // order-state reply has already arrived for an in-progress order.
        if (isInArea) {
            stopRotate(ivCondition3);
            ivCondition3.setImageDrawable(mDrawablePassed);
            // The dialog stays up through the scan and the finish request; finishOrderNormal()
            // dismisses it once a result comes back.
            showLoadingDialog();
            if (mBleScanManager != null) {
                mBleScanManager.scanBeacon(new OnScanListener() {
                    @Override
                    public void onResult(ScanResult result) {
                        ScanRecord record = result.getScanRecord();
                        if (record != null) {
                            String scannedImei = ByteUtils.getImeiFromByteArray(record.getBytes(), mBeaconFlag );
                            // IDs longer than 16 characters are cut to their first 16, so one
                            // beacon read with extra trailing bytes still maps to the same ID.
                            if (scannedImei.length() > 16) {
                                scannedImei = scannedImei.substring(0, 16);
                            }
                            // Substring test against the joined string: an ID already present is
                            // not added twice, and an empty ID is never added because every string
                            // contains the empty string.
                            if (!mBeaconImei.contains(scannedImei)) {
                                if (mBeaconImei.length() == 0) {
                                    mBeaconImei = scannedImei;
                                } else {
                                    mBeaconImei = mBeaconImei + "_" + scannedImei;
                                }
                            }
                            LogUtils.e("BeaconImei: " + mBeaconImei);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                        // The scan has ended, by its timeout or an error (e.g. Bluetooth busy):
                        // the order is finished with whatever IDs were collected.
                        finishOrderNormal(mBeaconImei);
                    }
                }, mScanTimeout * 1000);
            } else {
                // Without a scan manager the order is finished at once with no beacon IDs.
                finishOrderNormal("");
            }
        } else {
            stopRotate(ivCondition3);
            // An out-of-area result fails step three and offers a retry; no finish request is
            // sent.
            ivCondition3.setImageDrawable(mDrawableFailed);
            btnReturnBikeTryAgain.setVisibility(View.VISIBLE);
            btnContactCustomerService.setVisibility(View.VISIBLE);
            tvBottomHint.setVisibility(View.VISIBLE);
            tvBottomHint.setText(R.string.return_bike_bottom_area_hint);
        }
    }

    private void queryLockStatus() {
        BleManager.getInstance(this).queryLockState(new OnQueryLockListener() {
            @Override
            public void onResult(boolean isLocked) {
                // Any lock reply stops the countdown first, so its timeout handler cannot
                // overwrite the result shown below.
                cancelCountdown();
                // Only a locked reply moves on to step three; an unlocked reply gets the same
                // failure display as a query error.
                if (isLocked) {
                    stopRotate(ivCondition2);
                    ivCondition2.setImageDrawable(mDrawablePassed);
                    startRotate(ivCondition3);
                    checkIsInArea();
                } else {
                    queryLockStatusFailed();
                }
            }

            @Override
            public void onError(String message) {
                queryLockStatusFailed();
            }
        });
    }

    /**
     * Asks the server how many self-service closes remain and fills the have-left panel; the
     * dialog is dismissed before any branch.
     */
    private void getRemainingFinishNum() {
        showLoadingDialog();
        mNetworkTask.getRemainingFinishNum(null, new INetworkTaskResult<CloseChanceResponse>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, CloseChanceResponse data) {
                final boolean isSuccess = NetworkTaskResult.SUCCESS == result;
                cancelLoadingDialog();
                if (isSuccess) {
                    if (data.isSuccessCode()) {
                        int leftChance = data.obj.leftChance;
                        String haveLeftHint;
                        // More than one chance uses the plural middle text; one or zero use the
                        // singular. For example, 3 gives prefix + orange "3" + plural text.
                        if (leftChance > 1) {
                            haveLeftHint = mHaveLeftPrefix + "<font color=\"#FD9200\"><big>" + leftChance + "</big></font>" + mHaveLeftMiddle + "\nend your order yourself";
                        } else {
                            haveLeftHint = mHaveLeftPrefix + "<font color=\"#FD9200\"><big>" + leftChance + "</big></font>" + mHaveLeftMiddleSingle + "\nend your order yourself";
                        }
                        tvHaveLeftHint.setText(Html.fromHtml(haveLeftHint));
                        // The hint and the force-close button are made visible only when at least
                        // one chance is left; with 0 this method does not change their visibility.
                        if (leftChance > 0) {
                            tvHaveLeftBottomHint.setText(Html.fromHtml("next time, <font color=\"#FD9200\">Please make sure the bike is on your side</font>"));
                            tvHaveLeftBottomHint.setVisibility(View.VISIBLE);
                            btnHaveLeftToFinish.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtility.showTip(data.getMsg());
                    }
                } else if (data != null) {
                    ToastUtility.showTip(data.getMsg());
                }
            }

            @Override
            public Class responseType() {
                return CloseChanceResponse.class;
            }
        });
    }

    /**
     * One tick per second, but onTick() is empty, so only onFinish() at the end has any effect.
     * Calling this again stops the earlier timer first.
     */
    private void startCountdown(long millisInFuture) {
        // The tick interval is 1 s but onTick does nothing, so only onFinish after millisInFuture
        // has any effect. A timer left from an earlier try is stopped first.
        cancelCountdown();
        mTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 数据超时, 处理超时逻辑
                stopRotate(ivCondition2);
                ivCondition2.setImageDrawable(mDrawableFailed);
                tvReturnStatus.setText(R.string.return_fail);
                tvReturnStatus.setTextColor(mColorYellow);
                btnReturnBikeTryAgain.setVisibility(View.VISIBLE);
                btnContactCustomerService.setVisibility(View.VISIBLE);
                tvBottomHint.setVisibility(View.VISIBLE);
                tvBottomHint.setText(R.string.return_bike_bottom_lock_hint);
                mTimer = null;
            }
        };
        mTimer.start();
    }

    private void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Marks step two, the lock check, as failed and shows the retry and support options; the
     * status text turns yellow.
     */
    private void queryLockStatusFailed() {
        stopRotate(ivCondition2);
        ivCondition2.setImageDrawable(mDrawableFailed);
        btnReturnBikeTryAgain.setVisibility(View.VISIBLE);
        btnContactCustomerService.setVisibility(View.VISIBLE);
        tvBottomHint.setVisibility(View.VISIBLE);
        tvBottomHint.setText(R.string.return_bike_bottom_lock_hint);
        tvReturnStatus.setText(R.string.return_fail);
        tvReturnStatus.setTextColor(mColorYellow);
    }

    /**
     * Sends the current location with the order-state request and, for an order still in progress,
     * takes the server's in-area flag.
     */
    private void fetchOrderState() {
        FetchOrderStateRequest data = new FetchOrderStateRequest();
        List<String> pois = new ArrayList<>();
        // With no valid fix, an empty pois list is sent instead.
        if (GpsInfoManager.isCurrentLocationValid()) {
            StringBuilder headerLocation = new StringBuilder();
            // Builds an entry of the form geo:<latitude>,<longitude>,<altitude>;mt=0;u=<accuracy>.
            headerLocation.append("geo:")
                    .append(GpsInfoManager.getCurrentLatitude())
                    .append(",")
                    .append(GpsInfoManager.getCurrentLongitude())
                    .append(",")
                    .append(GpsInfoManager.getCurrentAltitude())
                    .append(";")
                    .append("mt=0")
                    .append(";")
                    .append("u=").append(GpsInfoManager.getCurrentAccuracy());
            pois.add(headerLocation.toString());
            YLLog.debug("header location: " + headerLocation.toString());
        }
        data.pois = pois;
        mNetworkTask.fetchOrderState(data, orderId, new INetworkTaskResult<FetchOrderStateInfoResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, FetchOrderStateInfoResponseData data) {
                final boolean isSuccess = NetworkTaskResult.SUCCESS == result;
                boolean isOrderInProgress = false;
                if (isSuccess && data != null && data.isSuccessCode() && data instanceof FetchOrderStateInfoResponseData) {
                    YLLog.error("订单状态:" + data);
                    if (data.obj != null) {
                        OrderState state = data.obj.getOrderState();
                        if (state != null) {
                            // Only DOING_EXCEPTION, PARKING and DOING_NORMAL count as in progress;
                            // in any other state the cached in-area flag is kept.
                            switch (state) {
                                case DOING_EXCEPTION:
                                case PARKING:
                                case DOING_NORMAL:
                                    isOrderInProgress = true;
                                    break;
                                default:
                                    isOrderInProgress = false;
                            }
                            if (isOrderInProgress) {
                                isInArea = data.obj.isInArea;
                            }
                        }
                    }
                }
            }

            @Override
            public Class responseType() {
                return FetchOrderStateInfoResponseData.class;
            }
        });

    }

    /**
     * Loads the beacon scan settings; until this succeeds with a keyword, mBleScanManager stays
     * null and the default flag and timeout apply.
     */
    private void fetchBeaconScanRule() {
        showLoadingDialog();
        mNetworkTask.getBeacnScanRule(new INetworkTaskResult<BeaconScanRuleResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, BeaconScanRuleResponseData data) {
                final boolean isSuccess = NetworkTaskResult.SUCCESS == result;
                cancelLoadingDialog();
                if (isSuccess && data != null && data.isSuccessCode()) {
                    if (data.obj != null) {
                        if (!TextUtils.isEmpty(data.obj.scanKeyword)) {
                            // One non-empty keyword sets three things: it builds the scanner,
                            // becomes the parse flag for scan records, and brings in the server's
                            // scan duration.
                            mBleScanManager = new BleScanManager(getApplicationContext(), data.obj.scanKeyword);
                            mScanTimeout = data.obj.scanSeconds;

                            mBeaconFlag = data.obj.scanKeyword;
                        } else {
                            // An empty keyword leaves the scanner unset, so an in-area return
                            // later finishes with no beacon IDs.
                            ToastUtility.showTip("Service is not available now, please try again later.");
                        }
                    }
                }
            }

            @Override
            public Class<BeaconScanRuleResponseData> responseType() {
                return BeaconScanRuleResponseData.class;
            }
        });
    }

    /**
     * Sends the normal finish with the underscore-joined beacon IDs; the loading dialog opened in
     * checkIsInArea() is dismissed here.
     */
    private void finishOrderNormal(String imei) {
        mNetworkTask.finishOrderNormal(orderId, null, imei, new INetworkTaskResult<NormalFinishOrderResponse>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, NormalFinishOrderResponse data) {
                final boolean isSuccess = NetworkTaskResult.SUCCESS == result;
                if (isSuccess) {
                    cancelLoadingDialog();
                    // Only a success code starts the app-wide order check, yet the activity closes
                    // after any server reply.
                    if (data.isSuccessCode()) {
                        ToastUtility.showTip("Finish order success");
                        OrderManager.getInstance().startCheckTask(MainApplication.getContext());
                    } else {
                        ToastUtility.showTip(data.getMsg());
                    }
                    finish();
                } else {
                    cancelLoadingDialog();
                }
            }

            @Override
            public Class responseType() {
                return NormalFinishOrderResponse.class;
            }
        });
    }
}
