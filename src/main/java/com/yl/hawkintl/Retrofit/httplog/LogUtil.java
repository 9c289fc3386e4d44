package com.yl.hawkintl.Retrofit.httplog;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * @Description: 日志工具
 */
public class LogUtil {
    /**
     * Must run before any logging here. methodOffset(7) skips that many stack frames when choosing
     * which caller to show. Every line is tagged "evnotro".
     */
    public static void init() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(7)
                .tag("evnotro")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

    }

    public static void d(String msg) {
        Logger.d(msg);
    }

    public static void i(String msg) {
        Logger.i(msg);
    }

    public static void w(String msg, Throwable error) {
        // A null error is logged as the text "null".
        Logger.w(msg + "：" + (error != null ? error.toString() : "null"));
    }

    public static void e(String msg, Throwable error) {
        Logger.e(error, msg);
    }

    /**
     * 打印json数据
     */
    public static void json(String msg) {
        Logger.json(msg);
    }
}
