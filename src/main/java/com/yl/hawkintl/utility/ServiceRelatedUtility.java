/*
 * Checks whether a service is running, and starts or stops GpsUpdateService based on that check.
 * isServiceWorking scans up to 120 running services from ActivityManager for a matching class
 * name. The start and stop methods use it so they act only when the state would change. Starting
 * sends FLAG_START so the service enters the foreground. Stopping is skipped while OrderManager
 * reports an order in progress.
 */
package com.yl.hawkintl.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.service.GpsUpdateService;

import java.util.List;

public class ServiceRelatedUtility {
    //最大服务数量
    private static final int MAX_SERVICE_NUM = 120;

    /**
     * Must equal GpsUpdateService's fully qualified class name, because isServiceWorking compares
     * against getClassName().
     */
    public static final String GPS_SERVICE_NAME = "com.yl.hawkintl.service.GpsUpdateService";

    public static boolean isServiceWorking(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Returns at most MAX_SERVICE_NUM entries. On Android 8 and later it lists only the
        // calling app's own services.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(MAX_SERVICE_NUM);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String name = serviceList.get(i).service.getClassName();
            YLLog.debug("csx", "service name: " + name);
            if (name.equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启gps服务
     */
    public static void startGpsService(Context context, String serviceName) {
        // serviceName only drives the check; the service started is always GpsUpdateService.
        if (!isServiceWorking(context, serviceName)) {
            YLLog.debug("csx", "startGpsService");
            Intent gpsIntent = new Intent(context, GpsUpdateService.class);
            gpsIntent.putExtra(GpsUpdateService.FLAG,GpsUpdateService.FLAG_START);
            context.startService(gpsIntent);
        }
    }

    /**
     * 关闭gps 二度服务
     */
    public static void stopGpsService(Context context, String serviceName) {
        if (!OrderManager.getInstance().isDoingOrder()&&isServiceWorking(context,serviceName)) {
            YLLog.debug("csx", "stop gps service");
            // stopService ends the service, and its onDestroy then removes the foreground
            // notification.
            context.stopService(new Intent(context, GpsUpdateService.class));
        }
    }
}
