/*
 * Builds one shared OkHttpClient and turns Retrofit interface classes into callable APIs on it.
 * getInstance creates the singleton on first use, and every createApi call reuses its client. APIs
 * made this way therefore share the header interceptor, logging and timeouts.
 */
package com.yl.hawkintl.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.yl.hawkintl.Retrofit.httplog.HttpLogger;
import com.yl.hawkintl.Retrofit.httplog.UserAgentIntercepter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一设置OKHTTPCLIENT
 */
public class RetrofitUtils {

    private final OkHttpClient okHttpClient;
    private static RetrofitUtils retrofitUtils;

    public static RetrofitUtils getInstance() {
        if (retrofitUtils == null) {
            synchronized (RetrofitUtils.class) {
                if (retrofitUtils == null) {
                    retrofitUtils = new RetrofitUtils();
                }
            }
        }
        return retrofitUtils;
    }

    private RetrofitUtils() {
        // Logs full request and response bodies through HttpLogger, with the X-TOKEN header value
        // hidden in the log.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("X-TOKEN");
        // Each timeout is 100 * 60 = 6000 seconds, which is 100 minutes. UserAgentIntercepter is
        // an application interceptor, so it runs before the network logger and the logged request
        // already carries its headers.
        okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(100 * 60, TimeUnit.SECONDS)
                .readTimeout(100 * 60, TimeUnit.SECONDS)
                .connectTimeout(100 * 60, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(new UserAgentIntercepter())
                .retryOnConnectionFailure(true)
                .build();

    }

    /**
     * Builds a new Retrofit each call on the shared client; BASE_URL must end with '/'. Callbacks run
     * on the main thread, as Retrofit's Android default does.
     */
    public <T> T createApi(String BASE_URL, Class<T> apiClass) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(apiClass);
    }

}
