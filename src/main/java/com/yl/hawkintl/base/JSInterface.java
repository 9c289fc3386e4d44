/*
 * Bridge exposed to a WebView page. The page calls jsCallNative with a JSON message, which is
 * parsed into JSRequestData and dispatched on its msgType by handleRequest. Each request that
 * needs an answer replies through callJsMethod, which wraps a message type and payload into
 * BaseNativeResponse JSON and calls the page's onNativeCallback function on the WebView's thread.
 * Bluetooth requests reply later from BleManager callbacks, and a broadcast receiver can report a
 * payment result the same way.
 */
package com.yl.hawkintl.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yl.hawkintl.activity.CountrySelectActivity;
import com.yl.hawkintl.activity.RechargeActivityNew;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.enumeration.LockState;
import com.yl.hawkintl.manager.bluetooth.listener.BTStateNotifyOutsideListener;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.request.JSRequestData;
import com.yl.hawkintl.network.data.response.js.BaseNativeData;
import com.yl.hawkintl.network.data.response.js.BaseNativeResponse;
import com.yl.hawkintl.network.data.response.js.JSLocationData;
import com.yl.hawkintl.utility.JSONUtility;

public class JSInterface {

    Context context;
    WebView webView;
    private WechatPayResultReceiver mWechatPayResultReceiver;

    public JSInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    // 添加JavascriptInterface注解(api>=17可以防止注入漏洞）
    @JavascriptInterface
    public void jsCallNative(String responseData){
        // The argument is the raw JSON string from the page; handleRequest then reads msgType, so
        // the message must carry one.
        JSRequestData requestData = JSONUtility.getResponseDataObject(responseData, JSRequestData.class);
        handleRequest(requestData);
    }

    public void handleRequest(JSRequestData requestData) {
        String msgType = requestData.msgType;
        // Unrecognised message types fall through every branch and get no reply.
        if(msgType.equals("fetchToken")) {
            callJsMethod("fetchToken", LocalDataHelper.getToken());
        } else if(msgType.equals("fetchLocation")) {
            JSLocationData jsLocationData = new JSLocationData();
            // Without a valid fix, every field is sent as 0 rather than an error.
            if(!GpsInfoManager.isCurrentLocationValid()) {
                jsLocationData.lat = 0;
                jsLocationData.lon = 0;
                jsLocationData.altitude = 0;
                jsLocationData.accuracy = 0;
            } else {
                jsLocationData.lat = GpsInfoManager.getCurrentLatitude();
                jsLocationData.lon = GpsInfoManager.getCurrentLongitude();
                jsLocationData.altitude = GpsInfoManager.getCurrentAltitude();
                jsLocationData.accuracy = GpsInfoManager.getCurrentAccuracy();
            }

            // locationType is 0 in both cases.
            jsLocationData.locationType = 0;
            callJsMethod("fetchLocation", jsLocationData);
        } else if(msgType.equals("bluetoothConnect")) {
            YLLog.debug("FinishOrderByHand", "第一步，检查蓝牙连接");
            // All three outcomes answer as bluetoothConnect: a successful reconnect gives isOK
            // true, while failure and a missing IMEI both give false.
            BleManager.getInstance(MainApplication.getContext()).h5_retryToConnect(new BTStateNotifyOutsideListener() {
                @Override
                public void reTryToConnectFail() {
                    YLLog.debug("FinishOrderByHand", "检查蓝牙连接结果：reTryToConnectFail");
                    handleBTConnectResult(false);
                }

                @Override
                public void reTryToConnectSuccess() {
                    YLLog.debug("FinishOrderByHand", "检查蓝牙连接结果：reTryToConnectSuccess");
                    handleBTConnectResult(true);
                }

                @Override
                public void no_IMEI() {
                    YLLog.debug("FinishOrderByHand", "检查蓝牙连接结果：no_IMEI");
                    handleBTConnectResult(false);
                }
            }, LocalDataHelper.getLockType());
        } else if(msgType.equals("checkBluetoothLockState")) {
            YLLog.debug("FinishOrderByHand", "第二步，检查关锁状态");
            BleManager.getInstance(MainApplication.getContext()).h5_fetch_lock_state(lockState -> {
                YLLog.debug("FinishOrderByHand", "检查关锁状态结果：" + lockState.toString());
                BaseNativeData baseNativeData = new BaseNativeData();
                // isOK is always true here, and isLock is true only for LOCKED, so any other state
                // reads as unlocked.
                baseNativeData.isOK = true;
                baseNativeData.isLock = LockState.LOCKED == lockState;
                callJsMethod("checkBluetoothLockState", baseNativeData);
            });
        } else if(msgType.equals("finishCurrentPage")) {
            YLLog.debug("FinishOrderByHand", "第三步，关闭 H5 页面");
            // When the bridge was built with a non-Activity context, the message is ignored.
            if(context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if(msgType.equals("goToRechargePage")) {
            Intent intent = new Intent(context, RechargeActivityNew.class);
            context.startActivity(intent);
        }
    }

    private void callJsMethod(String messageType, Object data) {
        // jsCallNative runs on a WebView background thread, while loadUrl must be called on the UI
        // thread, so the reply is posted to the WebView.
        webView.post(new Runnable() {
            @Override
            public void run() {
                BaseNativeResponse baseNativeResponse = new BaseNativeResponse();
                baseNativeResponse.msgType = messageType;
                baseNativeResponse.data = data;
                String responseString = JSONUtility.getRequestFormatString(baseNativeResponse);
                // 转义后放入单引号包裹的 JS 字符串
                if (responseString != null) {
                    // Backslashes are doubled before quotes are escaped so the added backslashes
                    // are not doubled again: a'b\ first becomes a'b\\, then a\'b\\.
                    responseString = responseString.replace("\\", "\\\\").replace("'", "\\'");
                }
                // A null JSON string is concatenated as the literal text null.
                webView.loadUrl("javascript:onNativeCallback('"+ responseString +"')");
            }
        });
    }

    private void handleBTConnectResult(boolean isOK) {
        // Shared reply for every bluetoothConnect outcome.
        BaseNativeData baseNativeData = new BaseNativeData();
        baseNativeData.isOK = isOK;
        callJsMethod("bluetoothConnect", baseNativeData);
    }

    /**
     * 请求微信支付结果
     */
    public class WechatPayResultReceiver extends BroadcastReceiver {

        public static final String ACTION_WECHAT_PAY_RESULT = "wechatPayResult";
        public static final String EXTRA_WECHAT_PAY_RESULT = "wechatPayResult";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_WECHAT_PAY_RESULT.equals(action)) {
                // The receiver unregisters itself on the first matching broadcast, so each
                // registration reports one result. A missing extra counts as failure.
                context.unregisterReceiver(mWechatPayResultReceiver);// 销毁广播接收器
                BaseNativeData baseNativeData = new BaseNativeData();
                baseNativeData.isOK = intent.getBooleanExtra(EXTRA_WECHAT_PAY_RESULT, false);
                callJsMethod("wechatPay", baseNativeData);
            }
        }
    }

    private void switchActivity(Intent intent) {
        // Signed-out users are sent to country selection instead of the requested screen.
        if(!UserManager.getInstance().isUserSignIn()){
            Intent countrySelectIntent = new Intent(context,CountrySelectActivity.class);
            context.startActivity(countrySelectIntent);
        } else {
            context.startActivity(intent);
        }
    }
}
