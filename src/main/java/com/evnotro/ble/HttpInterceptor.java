package com.evnotro.ble;

import com.evnotro.ble.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the library and the status the server answered.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.d("request " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtils.d("response " + response.code() + " " + request.url());
        return response;
    }
}
