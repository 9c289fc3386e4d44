/*
 * Scanner screen built on CaptureActivity that turns a scanned or typed bike id into an unlock.
 * When the scanner was opened from the main screen, turnToUnlock extracts the id and getLockType
 * asks the server for the lock type and IMEI. handleResult stores both; for a Bluetooth lock it
 * first requests that Bluetooth be enabled if it is off. goToUnLock then opens UnlockActivity and
 * finishes. Typed ids come back from QRInputIdActivity through onActivityResult.
 */
package com.yl.hawkintl.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lifeng.android.scanner.CaptureActivity;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.enumeration.QRSourceType;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.network.data.response.GetLockTypeResponseData;
import com.yl.hawkintl.network.enumeration.LockType;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.BlueToothControlUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.ToastUtility;

public class QRCodeActivity extends CaptureActivity {

    /**
     * turnToUnlock ignores every result while this is false; nothing here sets it.
     */
    private boolean isShibie = true;

    private ProgressDialog loadingDialog;
    private LockType lockType;
    private String imei;

    public Toolbar toolbar;
    public TextView toolbarTitleTv;
    private String bikeId;
    /**
     * Records where the scanner was opened from. It is read once in onCreate and defaults to
     * FROM_MAIN_ACTIVITY when the extra is absent.
     */
    private int sourceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra(QRSourceType.KEY, QRSourceType.FROM_MAIN_ACTIVITY);
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
        }

        toolbar = findViewById(R.id.tb_toolbar);
        toolbarTitleTv = findViewById(R.id.tv_toolbar_title);

        // Both views come from the layout and may be missing; without a toolbar, no action bar or
        // up arrow is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitleTv != null) {
            toolbarTitleTv.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickBack(View v) {
        finish();
    }

    /**
     * Clearing the field lets showLoadingDialog create a fresh dialog next time. While it is
     * non-null, repeated show calls reuse the open one.
     */
    protected void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(this, "", ResourcesUtility.getString(R.string.loading), true, false);
        }
    }


    @Override
    protected int getContentViewID() {
        return R.layout.activity_qrcode;
    }

    /**
     * The parameter sourceType shadows the field. The parameter (1 for a scan, 2 for a typed id)
     * picks whether to parse, while this.sourceType decides whether to go on to the lookup.
     */
    @Override
    public void turnToUnlock(String bikeId, int sourceType) {
        if (!isShibie) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        if (sourceType == 1) {// scanned code carries the bike id after "number="
            String[] lists = bikeId.split("number=");
            // For example, "...number=123" splits into two parts and the id becomes "123". Text
            // without the marker, or ending with it, leaves fewer than two parts, and text with
            // the marker twice leaves three; both are rejected.
            if (lists.length != 2) {
                stop();
                ToastUtility.showTip(getResources().getString(R.string.be_sure_QR_code_bike));
                // The scanner is stopped for the tip, and resetCode runs 3000 ms later through a
                // Handler on the current thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetCode();
                    }
                }, 3000);
                return;
            }
            bikeId = lists[1];
        }
        // Stored so that goToUnLock can still use the id after the Bluetooth-enable round trip in
        // onActivityResult.
        this.bikeId = bikeId;
        intent.putExtra("carId", bikeId);
        // Only a scanner opened from the home screen starts the lock-type lookup, for a scanned
        // and a typed id alike.
        if (this.sourceType == QRSourceType.FROM_MAIN_ACTIVITY) {
            getLockType(bikeId, intent);
        }
    }

    private void getLockType(String bikeId, Intent intent) {
        showLoadingDialog();
        new NetworkTask().getLockType(bikeId, new INetworkTaskResult<GetLockTypeResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, final GetLockTypeResponseData getLockTypeResponseData) {
                // The dialog closes on every outcome. A null response shows no tip, and a failed
                // request shows the response's msg just like a rejected one.
                cancelLoadingDialog();
                if (getLockTypeResponseData != null) {
                    if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                        if (getLockTypeResponseData.isSuccessCode()) {
                            handleResult(getLockTypeResponseData);
                        } else {
                            ToastUtility.showTip(getLockTypeResponseData.getMsg());
                        }
                    } else {
                        ToastUtility.showTip(getLockTypeResponseData.getMsg());
                    }
                }
            }

            @Override
            public Class responseType() {
                return GetLockTypeResponseData.class;
            }
        });

    }

    private void handleResult(GetLockTypeResponseData getLockTypeResponseData) {
        // lockType must be set before goToUnLock, which reads its value; every path to goToUnLock
        // passes through here first.
        lockType = LockType.getEnum(getLockTypeResponseData.obj.lockType);
        imei = getLockTypeResponseData.obj.imei;
        LocalDataHelper.saveLockType(getLockTypeResponseData.obj.lockType);
        YLLog.error("locktype" +LocalDataHelper.getLockType());
        // Lock types other than WULIAN_BT and WULIAN_GPS fall through both branches, so the screen
        // stays open and nothing is started.
        if (getLockTypeResponseData.obj.lockType == LockType.WULIAN_BT.getValue()) {//code is bluetooth
            LocalDataHelper.saveOrderIMEI(getLockTypeResponseData.obj.imei);
            LocalDataHelper.saveBTXToken(LocalDataHelper.getToken());
            if (BlueToothControlUtility.getBTAble(getApplicationContext())) {
                goToUnLock(bikeId, imei);
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // 0xBC is the request code that onActivityResult checks to retry the unlock once
                // the user answers.
                startActivityForResult(enableBtIntent, 0xBC);
            }


        } else if (getLockTypeResponseData.obj.lockType == LockType.WULIAN_GPS.getValue()) {//code is GPS
            //go to unlock
            goToUnLock(bikeId, imei);
        }
    }

    private void goToUnLock(String carId, String imei) {
        if (TextUtils.isEmpty(carId)) {
            return;
        }

        Intent intent = new Intent(this, UnlockActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("lockType", this.lockType.getValue());
        intent.putExtra("imei", imei);
        startActivity(intent);
        finish();
    }

    private void requestBikeNumber(String bikeId, Class type) {
    }

    @Override
    protected void showDialog() {
        // Manual entry: the scanner stops, and QRInputIdActivity opens with the current flashlight
        // state under request code 0x01.
        stop();
        Intent intent = new Intent(this, QRInputIdActivity.class);
        intent.putExtra("isFlashlightOpen", isFlashlightOpen);
        startActivityForResult(intent, 0x01);
    }

    @Override
    public void updateLightStatus(boolean isOpened, boolean isFromActivity) {
        super.updateLightStatus(isOpened, isFromActivity);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, the inherited flag and the light state are reloaded from
        // MainApplication's shared flag.
        isFlashlightOpen = MainApplication.isFlashlightOpen;
        updateLightStatus(MainApplication.isFlashlightOpen, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0x01 carries a typed id from QRInputIdActivity, which is passed with source 2, so no
        // "number=" parsing happens. 0xBC rechecks Bluetooth whatever the result code and shows a
        // tip if it is still off.
        if (requestCode == 0x01) {
            if (resultCode == RESULT_OK) {
                String bicycleNumber = data.getStringExtra("carId");
                turnToUnlock(bicycleNumber, 2);
            }
        } else if (requestCode == 0xBC) {
            if (BlueToothControlUtility.getBTAble(getApplicationContext())) {
                goToUnLock(bikeId, imei);
            } else {
                ToastUtility.showTip(ResourcesUtility.getString(R.string.please_keep_bluetooth));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The shared flag is reset so the next scanner starts with the light reported as off.
        MainApplication.isFlashlightOpen = false;
        super.onDestroy();
    }
}
