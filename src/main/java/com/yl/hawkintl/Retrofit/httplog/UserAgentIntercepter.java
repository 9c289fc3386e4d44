/*
 * Adds token, user-agent and location headers to requests on this client and retries once after a
 * 401. On a 401 it fetches a fresh token with a blocking call, then rebuilds the original request
 * so that addHeaders picks up whatever TokenManager now holds. If the token service answers with a
 * non-200 code, the stored user is cleared and the country selection screen is opened.
 */
package com.yl.hawkintl.Retrofit.httplog;

import android.content.Intent;

import com.yl.hawkintl.Retrofit.RetrofitUtils;
import com.yl.hawkintl.Retrofit.TokenApi;
import com.yl.hawkintl.activity.CountrySelectActivity;
import com.yl.hawkintl.base.BasecallMode;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.utility.HeaderUserAgentUtility;
import com.yl.hawkintl.utility.StringUtility;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentIntercepter implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder = addHeaders(requestBuilder);
        Request request = requestBuilder.build();
        Response response = chain.proceed(request);
        //401代表token失效，需要重新获取
        if (isTokenExpired(response)) {
            //同步请求方式，获取最新的Token
            getNewToken();
            //使用新的token重新发送请求
            requestBuilder = originalRequest.newBuilder();
            // Rebuilt from originalRequest rather than request, because addHeader appends: the old
            // X-TOKEN does not carry into the retry.
            requestBuilder = addHeaders(requestBuilder);
            Request newRequest = requestBuilder.build();
            // The first response is closed before proceeding again so that its body and connection
            // are released.
            response.close();
            response = chain.proceed(newRequest);
            // The retried response is returned whatever its code, so each request is retried at
            // most once.
            return response;
        }
        return response;
    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) {
        int code = response.code();
        return code == 401;
    }

    /**
     * 同步请求方式，获取最新的Token
     */
    String getNewToken() {
        // 通过一个特定的接口获取新的token，此处要用到同步的retrofit请求
        final TokenApi tokenApi = RetrofitUtils.getInstance().createApi(StaticConfigure.getServerURL() + "/", TokenApi.class);
        BasecallMode<String> tokenResponse = null;
        String newToken = null;
        try {
            // execute blocks the thread that is already running the intercepted call.
            tokenResponse = tokenApi.getToken().execute().body();
            // An HTTP error status gives no body: the token is left as it is.
            if (tokenResponse == null) {
                return null;
            }
            // Only code 200 in the wrapped body counts as success; any other code logs the user
            // out locally.
            if (tokenResponse.getCode() == 200) {
                newToken = tokenResponse.getObj();
                TokenManager.getInstance().setToken(newToken);
            } else {
                UserManager.getInstance().removeUserInfo();
                LocalDataHelper.changeFirst();
                // Started from the application context: Android requires a new task.
                MainApplication.getContext().startActivity(new Intent(MainApplication.getContext(), CountrySelectActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (IOException e) {
            // A network failure leaves the stored token unchanged and returns null.
            e.printStackTrace();
        }
        return newToken;

    }

    private Request.Builder addHeaders(Request.Builder builder) {
        // Headers are appended, and the token or user-agent is left out when empty.
        String token = TokenManager.getInstance().getToken();
        if (!StringUtility.isEmpty(token)) {
            builder.addHeader("X-TOKEN", token);
        }
        if (!StringUtility.isEmpty(HeaderUserAgentUtility.getBaseUA())) {
            builder.addHeader("User-Agent", HeaderUserAgentUtility.getBaseUA());
        }
        if (GpsInfoManager.isCurrentLocationValid()) {
            // The format is geo:<latitude>,<longitude>,<altitude>;mt=1;u=<accuracy>.
            builder.addHeader("Geolocation", "geo:" + GpsInfoManager.getCurrentLatitude() + "," + GpsInfoManager.getCurrentLongitude() + "," + GpsInfoManager.getCurrentAltitude() + (";mt=1;u=" + GpsInfoManager.getCurrentAccuracy()));
        } else {
            // Without a valid fix the three coordinates are left empty, which gives geo:,,;mt=1;u=
            // followed by the accuracy value.
            builder.addHeader("Geolocation", "geo:" + "," + "," + ";mt=1;u=" + GpsInfoManager.getCurrentAccuracy());
        }
        return builder;
    }
}
