package com.yl.hawkintl.Retrofit.httplog;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Collects the lines HttpLoggingInterceptor writes for one call, from "--> METHOD url" to the end
 * of the answer ("<-- END HTTP" or "<-- HTTP FAILED"), and logs them as one message through
 * LogUtil, with JSON bodies decoded from \\uXXXX escapes and indented. Each call runs on its own
 * thread, so lines are collected per thread.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private final ThreadLocal<StringBuilder> callLines = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    @Override
    public void log(String message) {
        StringBuilder lines = callLines.get();
        if (message.startsWith("--> ") && !message.startsWith("--> END")) {
            // A new call starts: anything left from an unfinished one is dropped.
            lines.setLength(0);
        }
        if (isJson(message)) {
            message = formatJson(message);
        }
        lines.append(message).append('\n');
        if (message.startsWith("<-- END HTTP") || message.startsWith("<-- HTTP FAILED")) {
            LogUtil.d(lines.toString());
            lines.setLength(0);
        }
    }

    private static boolean isJson(String message) {
        String trimmed = message.trim();
        return (trimmed.startsWith("{") && trimmed.endsWith("}"))
                || (trimmed.startsWith("[") && trimmed.endsWith("]"));
    }

    private static String formatJson(String json) {
        try {
            return JsonUtil.formatJson(JsonUtil.decodeUnicode(json));
        } catch (RuntimeException e) {
            // A malformed escape: the body is logged as it came.
            return json;
        }
    }
}
