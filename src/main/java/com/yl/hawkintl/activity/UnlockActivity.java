/*
 * Runs one bike unlock and shows its outcome. For the two handled lock types, initView requests an
 * order. Its answer stores the Bluetooth settings, starts a status poll every five seconds and
 * arms a timeout of delayTime seconds; for the Bluetooth lock it also starts a Bluetooth unlock.
 * The poll, the timeout, a Bluetooth error and the static push listener all feed
 * updateUnlockResultViews, where the first result wins, the others are stopped and a three-second
 * countdown to the main page begins. onDestroy clears the queued tasks and, unless the unlock
 * succeeded, drops the stored order.
 */
package com.yl.hawkintl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotro.ble.BleUnLockState;
import com.evnotro.ble.listener.OnUnLockLister;
import com.evnotro.ble.response.DeviceInfo;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.enumeration.OrderState;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.activity.YLActivityManager;
import com.yl.hawkintl.manager.bluetooth.exception.BlueToothExceptionUtility;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.network.data.request.UnlockBikeRequestData;
import com.yl.hawkintl.network.data.response.PollingUnlockResponseData;
import com.yl.hawkintl.network.data.response.UnlockBikeResponseData;
import com.yl.hawkintl.network.enumeration.LockType;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.receiver.UnLockSuccessListener;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.ServiceRelatedUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

/**
 * 开锁Activity
 */

public class UnlockActivity extends BaseActivity{
    /* 网络请求 */
    private NetworkTask task = new NetworkTask();

    /**
     * Unlock time limit in seconds, taken from the order answer; it sets both the timeout delay
     * and how many pending polls are allowed before failing.
     */
    private int delayTime = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_unlock;
    }

    /**
     * Static so it can be reached without a reference to this page; setPushListener fills it with
     * a poll restart and onDestroy sets it back to null.
     */
    public static UnLockSuccessListener unLockFailListener;


    private TextView unlockCountdownTv;

    private TextView blueToothTipsTv;

    private LockType lockType;
    private TextView tvCancelUnlockNote;
    private String btImei;
    private String number;
    private LinearLayout llUnlockNote;

    /**
     * Message code of the countdown ticks; onClickOperate removes pending ticks by this code.
     */
    public static int DELAYED_MESSAGE_WHAT = 1000;
    private static final int ONE_THOUSAND_MILLISECONDS = 1000;

    /**
     * 默认开锁类型
     */
    private static final int DEFAULT_LOCK_TYPE = 3;
    /**
     * 轮询开锁间隔为5秒
     */
    private static final int POLLING_INTERVAL = 5; //秒

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        translucentStatusBar();
        number = getIntent().getStringExtra("carId");
        btImei = getIntent().getStringExtra("imei");
        // Without a "lockType" extra the value 3 is looked up; only WULIAN_GPS and WULIAN_BT start
        // an unlock in initView.
        lockType = LockType.getEnum(getIntent().getIntExtra("lockType", DEFAULT_LOCK_TYPE));

        initView();
        setPushListener();
    }


    @Override
    public void initView() {

        unlockStateIv = findViewById(R.id.iv_unlock_state);
        unlockDoingPb = findViewById(R.id.pb_unlock_doing);
        unlockStateTv = findViewById(R.id.tv_unlock_state);
        unlockCountdownTv = findViewById(R.id.tv_unlock_countdown);
        unlockOperateBtn = findViewById(R.id.btn_operate);
        blueToothTipsTv = findViewById(R.id.tv_bluetooth_tips);
        llUnlockNote = findViewById(R.id.ll_unlock_note);
        tvCancelUnlockNote = findViewById(R.id.tv_ble_note_btn);
        tvCancelUnlockNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llUnlockNote.setVisibility(View.GONE);
            }
        });
        // Any other lock type sends no order request, so no poll, timeout or Bluetooth unlock is
        // started.
        if (lockType == LockType.WULIAN_GPS){
            getOrderId();
            blueToothTipsTv.setVisibility(View.GONE);
        }else if (lockType == LockType.WULIAN_BT){
            getOrderId();
            // The Bluetooth tip is shown only for the Bluetooth lock, the only type that also
            // starts a Bluetooth unlock once the order is answered.
            blueToothTipsTv.setVisibility(View.VISIBLE);
        }
    }

    /* ************************************************************************************************ */
    /* 开锁控件 */
    private ImageView unlockStateIv;
    // 开锁订单ID
    private String orderID = "";
    // 开锁状态（转圈动画）
    private ProgressBar unlockDoingPb;
    // 开锁状态（文字）
    private TextView unlockStateTv;
    // 开锁操作控件
    private Button unlockOperateBtn;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlueToothExceptionUtility.cleanAllRunnable();
        // The countdown, poll and timeout still queued, and the push listener, go with the page.
        toMapHandler.removeCallbacksAndMessages(null);
        lockHandler.removeCallbacksAndMessages(null);
        // Null once a result has been shown, because updateUnlockResultViews drops the timeout
        // handler.
        if (unLockOverTimeHandler != null) {
            unLockOverTimeHandler.removeCallbacksAndMessages(null);
        }
        unLockFailListener = null;
        YLLog.error("成功:"+success);
        // After a failure, or when the page is left before any result, the Bluetooth link is
        // closed and the stored order ID and Bluetooth data are removed; after a success they are
        // kept.
        if (!success){
            BleManager.getInstance(this).disconnect();
            LocalDataHelper.removeOrderID();
            LocalDataHelper.removeAboutBTData();
        }
    }

    /* 获取开锁Order_ID ******************************************************************************/
    private void getOrderId() {
        UnlockBikeRequestData unlockBikeRequestData = new UnlockBikeRequestData();
        unlockBikeRequestData.number = number;
        task.unlockBike(unlockBikeRequestData, new INetworkTaskResult<UnlockBikeResponseData>() {
                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result, UnlockBikeResponseData data) {
                        if (NetworkTaskResult.SUCCESS == result) {
                            if (data.isSuccessCode()) {
                                // The auth code, server address, token request, unlock timeout and
                                // scan retry are stored locally before any unlock step starts.
                                LocalDataHelper.saveOrderAuthCode(data.obj.bleServerAuthCode);
                                LocalDataHelper.saveBTBaseURL(data.obj.bleServerAddr);
                                LocalDataHelper.saveTokenRequest(data.obj.bleTokenRequest4Device);
                                LocalDataHelper.saveUnlockTimeout(data.obj.unlockTimeout);
                                LocalDataHelper.saveBleScanRetry(data.obj.bleScanRetry);
                                orderID = data.obj.orderId + "";
                                delayTime = data.obj.delayTime;
                                // Only a non-empty ID is registered as the running order.
                                if (!StringUtility.isEmpty(orderID)){
                                    OrderManager.getInstance().setDoingOrderID(orderID);
                                }
                                // The first poll is posted, not run, so it executes after this
                                // callback returns and after the timeout below is armed.
                                lockHandler.post(lockRunnable);
                                // For a delayTime of 30 the timeout fails the attempt 30 000 ms
                                // from now unless a result comes first.
                                unlockOverTime(data.obj.delayTime);
                                if (lockType == LockType.WULIAN_BT){
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.setAddress(StaticConfigure.getServerURL());
                                    deviceInfo.setAuth(data.obj.bleServerAuthCode);
                                    deviceInfo.setImei(btImei);
                                    deviceInfo.setTokenRequest(data.obj.bleTokenRequest4Device);
                                    // unlockTimeout arrives in seconds and is converted to
                                    // milliseconds, so 20 becomes 20000.
                                    BleManager.getInstance(UnlockActivity.this).unlock(deviceInfo, data.obj.unlockTimeout*ONE_THOUSAND_MILLISECONDS, data.obj.bleScanRetry, new OnUnLockLister(){

                                        @Override
                                        public void onStateChange(BleUnLockState fromState, BleUnLockState toState) {
                                            // Reaching Unlocked is only logged here; the success
                                            // screen comes from the status poll.
                                            if (toState == BleUnLockState.Unlocked){
                                                YLLog.debug("csx", "unlock successfully");
                                            }
                                            YLLog.debug("csx", "fromState: " + fromState + ", toState: " + toState);
                                        }

                                        @Override
                                        public void onError(BleUnLockState state) {
                                            YLLog.debug("csx", "state: " + state);
                                            // Any Bluetooth error ends the attempt as a failure,
                                            // which also stops the poll and the timeout.
                                            updateUnlockResultViews(false);
                                        }
                                    }, LockType.WULIAN_BT.getValue());
                                }
                            } else {
                                // The server refused the order: its message is shown and the page
                                // goes straight to failure, with no poll or timeout started.
                                ToastUtility.showTip(data.getMsg());
                                updateUnlockResultViews(false);
                            }
                        } else {
                            // The order request itself failed on the network.
                            updateUnlockResultViews(false);
                        }
                    }

                    @Override
                    public Class responseType() {
                        return UnlockBikeResponseData.class;
                    }
                });
    }
    //是否开锁成功
    private boolean success  =false;
    // Set once a result is shown
    private boolean resultShown = false;
    /**
     * Shows the final outcome: stops the timeout and the poll, sets icon, text and button for
     * success or failure, then starts the countdown to the main page.
     */
    private void updateUnlockResultViews(boolean success) {
        // The first result stands: a poll answer, Bluetooth error or push that comes after it is
        // not shown again.
        if (resultShown) {
            return;
        }
        resultShown = true;
        // Kept for onClickOperate and onDestroy, which decide where to go and whether the stored
        // order is dropped.
        this.success = success;
        llUnlockNote.setVisibility(View.GONE);
        YLLog.error("成功:"+this.success);
        if (!this.success){
            // Only a failure closes the Bluetooth link here; a success keeps it.
            BleManager.getInstance(this).disconnect();
        }
        // 开锁中控件停止动画，并隐藏。操作按钮需在结果中显示
        unlockDoingPb.setVisibility(View.GONE);
        blueToothTipsTv.setVisibility(View.GONE);
        unlockCountdownTv.setVisibility(View.VISIBLE);
        unlockOperateBtn.setVisibility(View.VISIBLE);

        // 取消订单超时操作
        if (unLockOverTimeHandler != null && unLockOverTimeRunnable != null) {
            unLockOverTimeHandler.removeCallbacks(unLockOverTimeRunnable);
            // Nulled so later calls and onDestroy skip it.
            unLockOverTimeHandler = null;
            unLockOverTimeRunnable = null;
        }

        // 关闭轮询任务
        if (lockHandler != null && lockRunnable != null) {
            // Only a queued poll is removed; an answer to a request already sent may still arrive
            // and is then ignored by the resultShown guard.
            lockHandler.removeCallbacks(lockRunnable);
        }

        // 设置开锁结果
        if (this.success) {

            unlockStateIv.setImageResource(R.mipmap.ic_unlock_success);
            unlockStateTv.setText(ResourcesUtility.getString(R.string.unlock_success));
            unlockOperateBtn.setText(ResourcesUtility.getString(R.string.skip_to_main_page));

            // On success only, the GPS update service is started by its class name.
            ServiceRelatedUtility.startGpsService(this, "com.yl.hawkintl.service.GpsUpdateService");
        } else {
            unlockStateIv.setImageResource(R.mipmap.ic_unlock_failed);
            unlockStateTv.setText(ResourcesUtility.getString(R.string.unlock_fail));
            unlockOperateBtn.setText(ResourcesUtility.getString(R.string.try_again));
        }

        // First tick of the countdown handled by toMapHandler.
        sendMessageDelayed();
    }

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates the activity.
     */
    private Handler toMapHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each one-second tick lowers the count: 3 becomes 2 and 1, which reschedule, then 0
            // opens the main page, about three seconds after the result.
            countdownTime -= 1;
            if (countdownTime > 0) {
                UnlockActivity.this.sendMessageDelayed();
            } else {
                // 跳转地图页
                YLActivityManager.goToMainActivity(context, false);
            }
        }
    };

    /**
     * Ticks left before the automatic move to the main page.
     */
    private int countdownTime = 3;

    private void sendMessageDelayed() {
        toMapHandler.sendEmptyMessageDelayed(DELAYED_MESSAGE_WHAT, ONE_THOUSAND_MILLISECONDS);
    }

    /* ************************************************************************************************ */
    /* 轮询开锁 */
    private int count = 1;
    private Handler lockHandler = new Handler();
    /**
     * Asks the server for the order status once; a still-pending status reposts this runnable
     * after POLLING_INTERVAL seconds, while the other handled answers end the attempt.
     */
    private Runnable lockRunnable = new Runnable() {
        public void run() {
            task.pollingUnLock(null, orderID, new INetworkTaskResult<PollingUnlockResponseData>() {
                @Override
                public void onNetworkTaskResult(NetworkTaskResult result, PollingUnlockResponseData data) {
                    if (NetworkTaskResult.SUCCESS == result) {
                        if (data.isSuccessCode()) {
                            // A status other than the three checked below neither shows a result
                            // nor reposts the poll, leaving the timeout to decide.
                            int status = data.obj.status;
                            // 开锁成功
                            if (status == OrderState.DOING_NORMAL.getValue()) {
                                updateUnlockResultViews(true);
                                // 尚未开锁，继续轮询直至超时
                            } else if (status == OrderState.NONE.getValue()) {
                                // count starts at 1 and rises after each pending answer, so with
                                // delayTime 30 the limit is 30 / 5 = 6: polls at 0, 5, 10, 15 and
                                // 20 s repost, and the sixth, at 25 s, fails. Integer division
                                // makes a delayTime under 5 give 0, so the first pending answer
                                // already fails.
                                if (count >= delayTime / POLLING_INTERVAL) {
                                    updateUnlockResultViews(false);
                                    LocalDataHelper.removeOrderID();
                                    LocalDataHelper.removeAboutBTData();
                                } else {
                                    lockHandler.postDelayed(lockRunnable, POLLING_INTERVAL * ONE_THOUSAND_MILLISECONDS);
                                }
                                count++;
                                // 开锁失败
                            } else if (status == OrderState.OPEN_ORDER_ERROR.getValue()) {
                                // The server reports the unlock failed: failure screen, its
                                // message, and the stored order is dropped.
                                updateUnlockResultViews(false);
                                ToastUtility.showTip(data.getMsg());
                                LocalDataHelper.removeOrderID();
                                LocalDataHelper.removeAboutBTData();
                            }
                            // 服务器接口返回失败
                        } else {
                            // The server answered with an error code.
                            updateUnlockResultViews(false);
                            LocalDataHelper.removeOrderID();
                            LocalDataHelper.removeAboutBTData();
                        }
                        // 网络请求失败
                    } else {
                        // The poll request failed on the network.
                        updateUnlockResultViews(false);
                        LocalDataHelper.removeOrderID();
                        LocalDataHelper.removeAboutBTData();
                    }
                }

                @Override
                public Class responseType() {
                    return PollingUnlockResponseData.class;
                }
            });
        }
    };

    /* 开锁超时操作 ****************************************************************************************/
    private Handler unLockOverTimeHandler = new Handler();
    /**
     * Fires delayTime seconds after the order answer unless updateUnlockResultViews removed it
     * first.
     */
    private Runnable unLockOverTimeRunnable = () -> {
        success = false;
        updateUnlockResultViews(false);
        LocalDataHelper.removeOrderID();
        LocalDataHelper.removeAboutBTData();
    };

    /**
     * 点击，成功时进入地图页面，失败时关闭当前页面
     */
    public void onClickOperate(View view) {
        // The tap leaves the page itself, so the countdown to the main page stops.
        toMapHandler.removeMessages(DELAYED_MESSAGE_WHAT);
        // True only after updateUnlockResultViews(true); a success goes to the main page, anything
        // else just closes this page.
        if (success) {
            YLActivityManager.goToMainActivity(context, false);
        } else {
            finish();
        }
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it never closes this page; other keys get the default
        // handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setPushListener() {
        // Removing first keeps a queued delayed poll from running alongside this one; the
        // immediate poll then continues the chain if the status is still pending.
        unLockFailListener = () -> {
                lockHandler.removeCallbacks(lockRunnable);
                lockHandler.post(lockRunnable);
        };
    }

    private void unlockOverTime(int delayTime){
        // delayTime is in seconds and converted to milliseconds for the delay.
        unLockOverTimeHandler.postDelayed(unLockOverTimeRunnable, delayTime *  ONE_THOUSAND_MILLISECONDS);
    }
}
