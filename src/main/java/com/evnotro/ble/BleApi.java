/*
 * Retrofit interface listing the server calls the bike app makes around a bluetooth lock, each
 * returning an rx Observable that performs the request once subscribed. Every call sends the
 * caller's CLIENT-TOKEN header. The four GET calls identify the lock by imei and authCode query
 * parameters. The POST calls also carry a geolocation header and send either a query code or a
 * JSON body. The power, status and unlock requests share the BleCommandResponse type. The resolve
 * call returns its own ResolveCommandResponse, and the exception report only a BaseResponseData.
 */
package com.evnotro.ble;

import com.evnotro.ble.request.GsmUnlockRequest;
import com.evnotro.ble.request.ReportExceptionRequest;
import com.evnotro.ble.request.ResolveCommandRequest;
import com.evnotro.ble.response.BaseResponseData;
import com.evnotro.ble.response.BleCommandResponse;
import com.evnotro.ble.response.GetTokenResponse;
import com.evnotro.ble.response.ResolveCommandResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API 網路接口
 */
public interface BleApi {

    /**
     * 單車APP 領車取得BLE唯一碼
     */
    @GET("/ls5/v2/ble/token-request")
    Observable<GetTokenResponse> requestCode(@Header("CLIENT-TOKEN") String clientToken,
                                             @Query("imei") String imei,
                                             @Query("authCode") String authCode);

    /**
     * 單車APP 取得BLE權限碼
     *
     */
    @POST("/ls5/v2/ble/Rt9d07lomP/generate-auth")
    Observable<GetTokenResponse> requestAuth(@Header("CLIENT-TOKEN") String clientToken,
                                             @Header("geolocation") String geolocation,
                                             @Query("code") String code);

    /**
     * 單車APP 把硬體回應送到server分析是否成功
     */

    @POST("/ls5/v2/ble/input")
    Observable<ResolveCommandResponse> resolve(@Header("CLIENT-TOKEN") String clientToken,
                                               @Header("geolocation") String geolocation,
                                               @Body ResolveCommandRequest resolveCommandRequest);

    /**
     * 單車APP 電量請求
     */
    @GET("/ls5/v2/ble/power-request")
    Observable<BleCommandResponse> queryLockPower(@Header("CLIENT-TOKEN") String clientToken,
                                                  @Query("imei") String imei,
                                                  @Query("authCode") String authCode);

    /**
     * 單車APP 狀態請求
     */
    @GET("/ls5/v2/ble/lock-status-request")
    Observable<BleCommandResponse> queryLockStatus(@Header("CLIENT-TOKEN") String clientToken,
                                                   @Query("imei") String imei,
                                                   @Query("authCode") String authCode);


    /**
     * 單車APP解鎖請求
     */
    @GET("/ls5/v2/ble/unlock-request")
    Observable<BleCommandResponse> unlockRequest(@Header("CLIENT-TOKEN") String clientToken,
                                                 @Query("imei") String imei, @Query("authCode") String authCode);

    /**
     * 需上傳例外回報給server
     */
    @POST("/ls5/v2/ble/exception-report")
    Observable<BaseResponseData> reportException(@Header("CLIENT-TOKEN") String clientToken,
                                                   @Header("geolocation") String geolocation,
                                                   @Body ReportExceptionRequest reportExceptionRequest);

    /**
     * GSM unlock is the only call that takes a caller-supplied User-Agent header alongside the
     * token and geolocation. It posts a GsmUnlockRequest body and gets back only a
     * BaseResponseData, so no command comes back from this call.
     */
    @POST("/ls5/v2/ble/gsm-unlock")
    Observable<BaseResponseData> gsmUnlock(@Header("CLIENT-TOKEN") String clientToken,
                                                 @Header("User-Agent") String userAgent,
                                                 @Header("geolocation") String geolocation,
                                                 @Body GsmUnlockRequest gsmUnlockRequest);
}
