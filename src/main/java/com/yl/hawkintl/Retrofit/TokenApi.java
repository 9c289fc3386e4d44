package com.yl.hawkintl.Retrofit;

import com.yl.hawkintl.base.BasecallMode;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * @Description: 获取token的接口
 */
public interface TokenApi {
    //每次请求的accestoken
    @GET("/user/v2/users/token")
    Call<BasecallMode<String>> getToken();
}
