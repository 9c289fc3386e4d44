/*
 * Started service that moves itself into and out of the foreground on command, showing an ongoing
 * notification while it is there. Callers send an Intent whose FLAG extra is FLAG_START or
 * FLAG_REMOVE. onStartCommand checks that value against isForeground, so a repeated start or
 * remove changes nothing. createNotification registers the channel on Android 8 and later, builds
 * the notification and attaches a PendingIntent that opens MainActivity. onDestroy leaves the
 * foreground if the service is still there, and onBind returns null, so the service cannot be
 * bound.
 */
package com.yl.hawkintl.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.log.YLLog;

public class GpsUpdateService extends Service {
    /**
     * Extra key read in onStartCommand. A missing extra reads as -1, which matches neither
     * FLAG_START nor FLAG_REMOVE.
     */
    public static final String FLAG = "flag";
    public static final int FLAG_START = 0;
    public static final int FLAG_REMOVE = 1;

    /**
     * True between startForeground and the matching stopForeground, so each of these calls is made
     * once per change of state.
     */
    private boolean isForeground = false;
    private static final int NOTIFICATION_ID = 0x00010001;     // 保证该id唯一即可
    private static final String CHANNEL_ID = "ride";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        YLLog.debug("csx","service onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YLLog.debug("csx","service onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YLLog.debug("csx","service onStartCommand");

        // 系统重启粘性服务时intent可能为null
        int flag = intent != null ? intent.getIntExtra(FLAG,-1) : -1;
        // Any other value, including -1 from a null intent or one without the extra, leaves the
        // foreground state as it is.
        if (flag==FLAG_START){
            if (!isForeground){
//        以前台方式运行，在状态栏显示通知
                createNotification();
                isForeground = true;
            }
        }else if (FLAG_REMOVE==flag){
            if (isForeground){
                // Passing true also removes the notification.
                stopForeground(true);
                isForeground = false;
            }
        }
        // START_STICKY lets the system recreate the service after killing it, which is why the
        // intent above can arrive as null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        YLLog.debug("csx","service onDestroy");
        // Leaves the foreground before teardown so the ongoing notification does not outlive the
        // service.
        if (isForeground){
            stopForeground(true);
            isForeground = false;
        }
        super.onDestroy();
    }

    /**
     * 开启前台service
     */
    public void createNotification(){
        // From Android 8 a foreground notification needs a registered channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.notification_title), NotificationManager.IMPORTANCE_LOW));
        }
        // The channel id must match the one registered above, or the notification will not show on
        // Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setShowWhen(true);
        builder.setContentTitle(getString(R.string.notification_title));
        Notification notification = builder.build();
        notification.contentIntent = PendingIntent.getActivity(this, 0, generateIntent(), 0);
        // NOTIFICATION_ID identifies this notification; FLAG_REMOVE or onDestroy later removes it
        // with stopForeground.
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * 通知的intent
     */
    private Intent generateIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(this, MainActivity.class));
        // NEW_TASK is needed because the PendingIntent starts the activity from outside any
        // activity. The launcher action and RESET_TASK_IF_NEEDED bring back the app's existing
        // task when there is one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
}
