/*
 * Builds server URLs and sends JSON string requests through Volley, attaching token, user-agent
 * and location headers, then parses each reply into a typed object for an INetworkTaskResult
 * callback. handleRequest builds the headers and queues the request on RequestQueueHelper's main
 * queue. Volley then calls either the success listener, which leads to handleResponseSuccess, or
 * the error listener. The token held by TokenManager is shared state: each request reads it,
 * response headers can replace it, and a reply that fails JSON parsing starts handleTokenInvalid,
 * which refreshes it or clears the user. RequestQueueHelper must be initialised with a Context
 * before any request is sent.
 */
package com.yl.hawkintl.network.helper;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yl.hawkintl.activity.CountrySelectActivity;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.data.request.RefreshTokenRequestData;
import com.yl.hawkintl.network.data.response.TokenResponseData;
import com.yl.hawkintl.network.enumeration.NetworkMessageType;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.HeaderUserAgentUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NetworkHelper {

    private static final String HEADER_CHANNEL = "CHANNEL";

    private static final String HEADER_GEO_LOCATION = "";

    public static final String HEADER_DEV = "User-Agent";

    public static final String HEADER_TOKEN_KEY = "X-TOKEN";

    /**
     * One Gson instance is reused for every response parse.
     */
    private static Gson gson = new Gson();

    /**
     * Same as the four-argument form, with no query string.
     */
    public static String buildFormatURL(String partURI, String moduleName, int... version) {
        return buildFormatURL(partURI, null, moduleName, version);
    }

    /**
     * Example: with no version given, module "user" and partURI "login", the result is the server
     * URL followed by "/user/v2/login". Each non-empty key in queryJson is appended as key=value,
     * with values inserted as returned by getString.
     */
    public static String buildFormatURL(String partURI, JSONObject queryJson, String moduleName, int... version) {
        StringBuilder url = new StringBuilder();
        url.append(StaticConfigure.getServerURL());
        url.append("/");
        url.append(moduleName);
        url.append("/");
        url.append("v");
        url.append(getAPIVersion(version));
        url.append("/");
        url.append(partURI);
        if (queryJson != null) {
            Iterator queryIterator = queryJson.keys();
            // The "?" is added once, before the loop, whenever the object has at least one key.
            if(queryIterator.hasNext()){
                url.append("?");
            }
            try {
            // index counts the pairs written so far, so only pairs after the first get a leading
            // "&"; a skipped empty key does not advance it.
            int index=0;
            while (queryIterator.hasNext()) {
                String key = (String) queryIterator.next();
                if (!StringUtility.isEmpty(key)) {
                    String value = queryJson.getString(key);


                    if (index > 0) {
                        url.append("&");
                    }

                    url.append(key);
                    url.append("=");
                    url.append(value);
                    index++;
                }
            }
            }catch (Exception e){
                // A failure while reading a value ends the loop, so the URL keeps only the pairs
                // appended before it.
                e.printStackTrace();
            }
        }
        return url.toString();
    }

    public static String getGoogleRequestURL(String partURI) {
        StringBuilder url = new StringBuilder();
        url.append(StaticConfigure.serverOr("https://maps.googleapis.com") + "/maps/api/directions");
        url.append("/");
        url.append(partURI);
        return url.toString();
    }

    /**
     * Only the first value counts. For example, getAPIVersion(3, 5) returns 3, and null or empty
     * varargs give 2, so paths default to "/v2/".
     */
    public static int getAPIVersion(int... version) {
        int apiVersion;
        if (null == version || version.length == 0) {
            //default version
            apiVersion = 2;
        } else {
            apiVersion = version[0];
        }

        return apiVersion;
    }


    /**
     * A fresh map is built on each call, because handleRequest adds per-request headers to it.
     */
    private static Map<String, String> getBasicHeader() {
        Map<String, String> headers = new ArrayMap<String, String>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Passes a null tokenData, so the token header comes from TokenManager.
     */
    public static void handleRequest(final NetworkMessageType msgType, int methodType, final String url, final String requestDataStr, final Object tag, final INetworkTaskResult callback) {
        handleRequest(msgType,methodType,url,requestDataStr,tag,callback,null);
    }

    /**
     * A non-empty tokenData overrides the stored token for this request only. The method returns
     * once the request is queued, and results arrive later through callback. With a null callback,
     * nothing is reported on either path.
     */
    public static void handleRequest(final NetworkMessageType msgType, int methodType, final String url, final String requestDataStr, final Object tag, final INetworkTaskResult callback,String tokenData) {

        YLLog.debug(YLLog.TAG_NETWORK, "request url = " + url + (TextUtils.isEmpty(requestDataStr) ? "" : ", requestDataStr = " + requestDataStr));

        Map<String, String> headers = NetworkHelper.getBasicHeader();
        if (!StringUtility.isEmpty(tokenData)) {
            headers.put(HEADER_TOKEN_KEY, tokenData);
        }else {
            String token = TokenManager.getInstance().getToken();
            YLLog.debug("header user_token present: " + !StringUtility.isEmpty(token));
            if (!StringUtility.isEmpty(token)) {
                headers.put(HEADER_TOKEN_KEY, token);
            }
        }


        // The User-Agent header is set only when HeaderUserAgentUtility returns a non-empty
        // string.
        String baseUA = HeaderUserAgentUtility.getBaseUA();
        if (!StringUtility.isEmpty(baseUA)) {
            headers.put(HEADER_DEV, baseUA);
            YLLog.debug("header " + HEADER_DEV + ":" + baseUA);
        }

        // With a valid fix, the header has the form
        // "geo:latitude,longitude,altitude;mt=1;u=accuracy".
        if (GpsInfoManager.isCurrentLocationValid()) {
            StringBuilder locationInfo = new StringBuilder()
                    .append("geo:")
                    .append(GpsInfoManager.getCurrentLatitude())
                    .append(",")
                    .append(GpsInfoManager.getCurrentLongitude())
                    .append(",")
                    .append(GpsInfoManager.getCurrentAltitude())
                    .append(";")
                    .append("mt=1")
                    .append(";")
                    .append("u=")
                    .append(GpsInfoManager.getCurrentAccuracy());

            headers.put("Geolocation", locationInfo.toString());
            YLLog.debug("header location: " + locationInfo.toString());
        }else{
            // Without a valid fix, the header is still sent, with empty coordinates:
            // "geo:,,;mt=1;u=" followed by the accuracy.
            StringBuilder locationInfo = new StringBuilder()
                    .append("geo:")
                    .append("")
                    .append(",")
                    .append("")
                    .append(",")
                    .append("")
                    .append(";")
                    .append("mt=1")
                    .append(";")
                    .append("u=")
                    .append(GpsInfoManager.getCurrentAccuracy());

            headers.put("Geolocation", locationInfo.toString());
            YLLog.debug("header location: " + locationInfo.toString());
        }

        StringRequest stringRequest = new StringRequest(methodType, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        YLLog.debug(YLLog.TAG_NETWORK, "response while path = " + Uri.parse(url).getPath() + "\n" + result);
                        handleResponseSuccess(msgType, result, tag, callback);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                YLLog.debug(YLLog.TAG_NETWORK, "response error while path = " + Uri.parse(url).getPath() + "\n" + volleyError.getMessage());
                ToastUtility.showTipForNetworkError();

                // Any Volley error, such as a timeout or a non-2xx status, reaches the callback as
                // SERVER_ERROR with no data.
                if (callback != null) {
                    callback.onNetworkTaskResult(NetworkTaskResult.SERVER_ERROR, null);
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns the map built above, so a retry sends the same headers, including the
                // token read when the request was queued.
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is requestDataStr encoded in the platform default charset; an empty
                // string falls back to Volley's own body.
                if (!StringUtility.isEmpty(requestDataStr)) {
                    return requestDataStr.getBytes();
                } else {
                    return super.getBody();
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {


                // This runs on Volley's network thread before delivery, so any token carried by
                // the response is stored before the listener sees the reply.
                Map<String, String> responseHeaders = response.headers;
                for (Map.Entry<String,String> entry:
                        responseHeaders.entrySet()) {
                    // The token's value is left out of the log.
                    System.out.println("key= "+entry.getKey() + " and value= " + ("X-TOKEN".equalsIgnoreCase(entry.getKey()) ? "██" : entry.getValue()));
                }
                // adopt a token refreshed by the server
                if(responseHeaders != null && responseHeaders.size() > 0){
                    String token = responseHeaders.get("X-TOKEN");
                    if (!StringUtility.isEmpty(token)) {
                        String localToken = TokenManager.getInstance().getToken();
                        // The token is written only when it differs from the stored one, or when
                        // none is stored.
                        if (StringUtility.isEmpty(localToken) || !token.equals(localToken)) {

                            TokenManager.getInstance().setToken(token);
                        }

                    }
                }
                // The base StringRequest decodes the body using the charset from the response
                // headers.
                return super.parseNetworkResponse(response);
            }


        };

        // The timeout starts at 30,000 ms and allows one retry; a multiplier of 1.0 doubles the
        // timeout to 60,000 ms for that retry, so a silent server takes about 90 s to reach the
        // error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // getInstance() throws IllegalStateException if getInstance(Context) has not run yet.
        RequestQueueHelper.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * A parse error gives INVALID_RESPONSE and starts a token refresh, any other exception gives
     * CLIENT_ERROR, and a successful parse passes the object on as SUCCESS.
     */
    private static void handleResponseSuccess(NetworkMessageType msgType, String result, Object tag, INetworkTaskResult callback) {
        try {
            // Gson returns null for an empty body rather than throwing, so SUCCESS can arrive with
            // null data.
            Object respObj = gson.fromJson(result, callback.responseType());
            if (callback != null) {
                callback.onNetworkTaskResult(NetworkTaskResult.SUCCESS, respObj);
            }
        } catch (JsonSyntaxException e) {
            if (callback != null) {
                callback.onNetworkTaskResult(NetworkTaskResult.INVALID_RESPONSE, null);
                YLLog.error("INVALID_RESPONSE");
                // The refresh starts only after the callback has already received
                // INVALID_RESPONSE.
                handleTokenInvalid();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onNetworkTaskResult(NetworkTaskResult.CLIENT_ERROR, null);
                YLLog.error("CLIENT_ERROR");
            }
        }
    }
    /**
     * Does nothing when no token is stored. The refresh is another asynchronous request, so this
     * method returns before the token changes.
     */
    public static void handleTokenInvalid(){
        String token = TokenManager.getInstance().getToken();

        if (!StringUtility.isEmpty(token)) {
            RefreshTokenRequestData requestData = new RefreshTokenRequestData(token);
            new NetworkTask().refreshToken(requestData, new INetworkTaskResult<TokenResponseData>() {
                @Override
                public void onNetworkTaskResult(NetworkTaskResult result, TokenResponseData responseData) {
                    // Any result other than SUCCESS on the refresh call leaves the token and the
                    // user state unchanged.
                    if (NetworkTaskResult.SUCCESS == result) {
                        if (responseData.isSuccessCode()) {
                            // responseData.obj holds the new token string.
                            TokenManager.getInstance().setToken(responseData.obj);
                            YLLog.debug("token", "token refresh success");
                        } else {
                            // A refresh answered with a non-success code clears the stored user
                            // info, calls LocalDataHelper.changeFirst and opens the country
                            // selection screen.
                            UserManager.getInstance().removeUserInfo();
                            LocalDataHelper.changeFirst();
                            Intent intentToCountry = new Intent(MainApplication.getContext(), CountrySelectActivity.class);
                            // Started from the application context: Android requires a new task.
                            intentToCountry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainApplication.getContext().startActivity(intentToCountry);
                        }
                    }
                }

                @Override
                public Class responseType() {
                    return TokenResponseData.class;
                }
            });

        }

    }
}
