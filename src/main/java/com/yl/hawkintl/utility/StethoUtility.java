/*
 * Starts the Stetho debugging library and adds its OkHttp network interceptor, both through
 * reflection, so neither method needs the library at compile time. If a class or method can't be
 * found or invoked, the exception is printed and the app carries on without Stetho.
 */
package com.yl.hawkintl.utility;

import android.content.Context;

import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class StethoUtility {

    public static void init(Context context) {
        try {
            Class<?> clazz = Class.forName("com.facebook.stetho.Stetho");
            // Found as a static method, so it is invoked with a null target.
            Method method = clazz.getMethod("initializeWithDefaults", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static OkHttpClient configureInterceptor(OkHttpClient okHttpClient) {
        try {
            Class<?> clazz = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            Interceptor interceptor = (Interceptor) clazz.newInstance();
            okHttpClient = okHttpClient.newBuilder().addNetworkInterceptor(interceptor).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the caller's original client comes back unchanged, because the
        // reassignment only runs once the interceptor was built.
        return okHttpClient;
    }

}
