/*
 * Finds a process name by pid. It looks in the list of running app processes that ActivityManager
 * gives through the application context. When there is no context or manager, no list, or no entry
 * with that pid, it reads /proc/<pid>/cmdline instead.
 */
package com.yl.hawkintl.utility;

import android.app.ActivityManager;
import android.content.Context;

import com.yl.hawkintl.base.MainApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

public class AppUtility {

    /**
     * Name of the process with this pid (the package name for the app's main process), from the
     * running processes ActivityManager lists, else from /proc/pid/cmdline; null if neither
     * knows it.
     */
    public static String getProcessName(int pid) {
        Context context = MainApplication.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The list covers only processes the system reports to this app, so a pid missing from
            // it still gets the /proc lookup.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return readCmdline(pid);
    }

    /**
     * The first NUL-terminated word of /proc/pid/cmdline, or null.
     */
    private static String readCmdline(int pid) {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            // Only the first 256 bytes are read, so a longer name comes back cut at 256 bytes.
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            // Stops when the buffer is full or read returns 0 or -1 at end of file. A short read
            // therefore does not lose the rest of the name.
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            int end = 0;
            // Arguments in cmdline are separated by NUL bytes, so the bytes before the first NUL
            // are the process name. With no NUL, all bytes read are used.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            String name = new String(buffer, 0, end, Charset.forName("UTF-8")).trim();
            // An empty cmdline gives null rather than "".
            return name.isEmpty() ? null : name;
        } catch (IOException e) {
            // Covers a pid with no /proc entry, such as a process that has already ended, and a
            // file that cannot be read.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
