/*
 * Application class that sets up shared state before any activity. It enables multidex in
 * attachBaseContext, then in onCreate keeps static handles to itself and its context, reads the
 * version name, obtains the Bluetooth task, and restores the saved token and user data. It also
 * starts crash reporting and the request queue and initializes Intercom, and saved-token handling
 * runs only in the main process.
 */
package com.yl.hawkintl.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.yl.hawkintl.contant.IntercomContant;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.manager.BlueToothTask;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.helper.NetworkHelper;
import com.yl.hawkintl.network.helper.RequestQueueHelper;
import com.yl.hawkintl.utility.AppUtility;
import com.yl.hawkintl.utility.StringUtility;

import io.fabric.sdk.android.Fabric;
import io.intercom.android.sdk.Intercom;

public class MainApplication extends Application {

    public static String appVersion = "";
    private static Context mContext;
    private static MainApplication application;
    public static boolean isFlashlightOpen = false;
    private static BlueToothTask task;
    public static boolean IS_UPDATE = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        application = MainApplication.this;
        appVersion = getVersionName();
        appVersion = getVersionName();
        task = BlueToothTask.getTask(mContext);
        // Restoring runs before the token check below, which reads the token it loads into
        // TokenManager.
        restoreLocalData();
        Fabric.with(this, new Crashlytics());
        RequestQueueHelper.getInstance(this);

        if(!StringUtility.isEmpty(TokenManager.getInstance().getToken())){
            // Application.onCreate runs in every process of the app, so comparing the current
            // process name with the package name limits the token handling to the main process.
            String proName = AppUtility.getProcessName(android.os.Process.myPid());
            if (getPackageName().equals(proName)) {
                NetworkHelper.handleTokenInvalid();
            }
        }

        initIntercom();
        checkLocationPermission();
    }

    private void checkLocationPermission() {
    }

    private void initIntercom(){
        Intercom.initialize(this, IntercomContant.API_KEY, IntercomContant.APP_ID);
    }

    /**
     * Both static getters return null until onCreate has run.
     */
    public static MainApplication getInstance() { return  application; }

    public static Context getContext() { return mContext; }

    public String getVersionName() {
        // 获取packagemanager的实例
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup leaves appVersion null rather than the empty default.
            return null;
        }
        String version = packInfo.versionName;
        YLLog.error("version:" + version);
        return version;
    }

    public static BlueToothTask getBTTask(){
        return task;
    }

    private void restoreLocalData(){
        TokenManager.getInstance().setToken(LocalDataHelper.getToken(),false);
        UserManager.getInstance().restoreLocalData();
    }

    /**
     *  解决方法数超65535问题
     * @param base 上下文
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are loaded before onCreate touches
        // any class in them.
        MultiDex.install(this);
    }
}
