/*
 * Appends log lines to a daily text file in a Logs folder. The folder lives in the app's external
 * files directory, or in the internal files directory when external storage is removable and not
 * mounted. init must be called first; until then every write only logs an error to Logcat and
 * drops the message. Each call opens the file in append mode, writes one line and closes it.
 * writeToFile is synchronized, so concurrent lines do not interleave.
 */
package com.evnotro.ble.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {
    private static String TAG = "LogToFile";

    /**
     * SimpleDateFormat is not thread-safe; both formats are used only inside the synchronized
     * writeToFile.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static String logPath;

    private static final char VERBOSE = 'v';
    private static final char DEBUG = 'd';
    private static final char INFO = 'i';
    private static final char WARN = 'w';
    private static final char ERROR = 'e';

    public static void init(Context context) {
        logPath = getFilePath(context) + "/Logs";
    }

    private static String getFilePath(Context context) {
        String externalStorageState = Environment.getExternalStorageState();
        // External storage is chosen when it is mounted, or when it is built in and not removable,
        // whatever state it reports.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState) || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null).getPath();
        }
        return context.getFilesDir().getPath();
    }

    public static void v(String tag, String msg) {
        writeToFile(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToFile(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToFile(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToFile(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToFile(ERROR, tag, msg);
    }

    private static synchronized void writeToFile(char type, String tag, String msg) {
        if (logPath == null) {
            Log.e(TAG, "logPath == null \uff0c\u672a\u521d\u59cb\u5316LogToFile");
            return;
        }

        // \u65e5\u5fd7\u660e\u7ec6\u6587\u4ef6
        String fileName = logPath + "/log_" + dateFormat.format(new Date()) + ".txt";
        // \u65e5\u5fd7\u660e\u7ec6\u5185\u5bb9
        String log = logDateFormat.format(new Date()) + " " + type + " " + tag + " " + msg + "\n";

        // \u6dfb\u52a0log
        File dir = new File(logPath);
        // Creates the folder, with any missing parents, on the first write.
        if (!dir.exists()) dir.mkdirs();

        BufferedWriter bw = null;
        try {
            // Append mode adds to the current day's file, and the yyyy-MM-dd part of the name
            // starts a new file each day. Each line holds a timestamp, the level letter, the tag
            // and the message, separated by spaces.
            FileOutputStream fos = new FileOutputStream(fileName, true);
            // Without an explicit charset, the writer uses the platform default encoding.
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(log);

        } catch (FileNotFoundException e) {
            // I/O failures only print a stack trace; the line is lost and the caller is not told.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the writer flushes the line and closes the underlying file stream.
                if (bw != null) bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
