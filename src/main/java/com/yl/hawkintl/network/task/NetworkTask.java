/*
 * Builds and dispatches the app's HTTP calls: each public method picks a NetworkMessageType,
 * assembles a request URL and, for some calls, a serialised body, then hands these to
 * NetworkHelper.handleRequest with the caller's tag and INetworkTaskResult callback. Most URLs
 * come from NetworkHelper.buildFormatURL, given a relative path, an optional JSONObject of
 * parameters and a module name such as "user", "order", "activity" or "lockw". The BLE calls
 * instead append a fixed /api/v1/ble path to a base URL supplied by the caller and pass a
 * bluetooth token as an extra trailing argument. Bodies come from
 * JSONUtility.getRequestFormatString applied to the request objects. The class holds no fields, so
 * every instance behaves the same.
 */
package com.yl.hawkintl.network.task;

import android.text.TextUtils;

import com.yl.hawkintl.network.data.request.CreateUserRequest;
import com.yl.hawkintl.network.data.request.EmailVerifyCodeRequest;
import com.yl.hawkintl.network.data.request.ExchangeCouponRequestData;
import com.yl.hawkintl.network.data.request.FetchNearbyBikesRequestData;
import com.yl.hawkintl.network.data.request.FetchOrderStateRequest;
import com.yl.hawkintl.network.data.request.FetchVerifyCodeRequest;
import com.yl.hawkintl.network.data.request.GoogleWalkRequestData;
import com.yl.hawkintl.network.data.request.InitPayRequestData;
import com.yl.hawkintl.network.data.request.InputExceptionRequestData;
import com.yl.hawkintl.network.data.request.LoginGFRequest;
import com.yl.hawkintl.network.data.request.LoginRequest;
import com.yl.hawkintl.network.data.request.PayOrderRequest;
import com.yl.hawkintl.network.data.request.RechargeTokenRequestData;
import com.yl.hawkintl.network.data.request.RefreshTokenRequestData;
import com.yl.hawkintl.network.data.request.ResetPasswordRequest;
import com.yl.hawkintl.network.data.request.ReturnBTTokenRequestData;
import com.yl.hawkintl.network.data.request.StripeCallbackRequestData;
import com.yl.hawkintl.network.data.request.UchainAccountRequestData;
import com.yl.hawkintl.network.data.request.UnlockBikeRequestData;
import com.yl.hawkintl.network.data.request.UploadLocationRequestData;
import com.yl.hawkintl.network.data.request.WithdrawTokenRequestData;
import com.yl.hawkintl.network.data.response.PayCallbackRequestData;
import com.yl.hawkintl.network.enumeration.NetworkMessageType;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.helper.NetworkHelper;
import com.yl.hawkintl.utility.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method follows the same steps (message type, URL, handleRequest). The integer passed right
 * after the message type is chosen per endpoint (0, 1 or 2 here) and handed to handleRequest
 * unchanged.
 */
public class NetworkTask {

    /**
     * There are no fields to initialise; requestBluetoothPowerInstruction is static and needs no
     * instance at all.
     */
    public NetworkTask() {
    }

    public void fetchNearbyBikes(FetchNearbyBikesRequestData requestData,
                                 INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_NEARBY_BIKES;
        JSONObject jsonObject = null;
        // Any exception from a put is printed and swallowed. Keys put before it stay, later ones
        // are skipped, and the partly filled object still goes to buildFormatURL.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("lat", requestData.lat);
            jsonObject.put("lon", requestData.lon);
            // mt is always "e" here and in requestBeaconList; requestBikeNumAroundBeacon sends "m"
            // under the same key.
            jsonObject.put("mt", "e");
            // Only a zero radius is left out, so a negative radius is still sent as r, while
            // requestBeaconList drops r for any value not above zero. Example: radius 0 gives keys
            // lat, lon and mt; radius 500 adds r=500.
            if (requestData.radius != 0) {
                jsonObject.put("r", requestData.radius);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSONObject goes to buildFormatURL with the path rather than being sent as a body,
        // which is why handleRequest receives null for the body.
        String url = NetworkHelper.buildFormatURL("lock/search-around",
                jsonObject, "lockw");
        // requestData must be non-null, since its fields are read above and its tag is read here.
        NetworkHelper.handleRequest(msgType, 0, url, null, requestData.getTag(), networkTaskCallback);
    }

    public void getBTGetToken(String bluetoothToken, String url, String imei, String authCode, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_GET_BT_GETTOKEN;
        // imei and authCode are concatenated without encoding, so they must already be safe inside
        // a query string. url is the base this path is appended to, while bluetoothToken is handed
        // to handleRequest separately as its last argument.
        String reqURLStr = "/api/v1/ble/token-request?imei=" + imei + "&authCode=" + authCode;
        // Base first, then path: with base B the result is
        // B/api/v1/ble/token-request?imei=...&authCode=..., so a base ending in "/" gives a double
        // slash.
        reqURLStr = url + reqURLStr;
        // The bluetooth token travels in the trailing overload slot, which the non-BLE calls never
        // use.
        NetworkHelper.handleRequest(msgType, 0, reqURLStr, null, tag, networkTaskCallback, bluetoothToken);
    }

    /**
     * lockUrl is the base the path is appended to. bluetoothToken goes in the trailing slot, as in
     * the other BLE calls.
     */
    public void resolveCommand(String bluetoothToken, String lockUrl,ReturnBTTokenRequestData data, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_RESOLVE_COMMAND;
        String reqURLStr = "/api/v1/ble/input";
        reqURLStr = lockUrl + reqURLStr;
        // Unlike the query-string BLE calls, this one serialises data into the body and forwards
        // data's own tag, so data must be non-null.
        NetworkHelper.handleRequest(msgType, 1, reqURLStr, JSONUtility.getRequestFormatString(data), data.getTag(), networkTaskCallback, bluetoothToken);
    }


    /**
     * Static, unlike its sibling BLE calls, and it takes no tag, so handleRequest always receives
     * a null tag for this message type.
     */
    public static void requestBluetoothPowerInstruction(String bluetoothToken, String url, String imei, String authCode, INetworkTaskResult networkTaskCallback){
        NetworkMessageType msgType = NetworkMessageType.MSG_BLUETOOTH_POWER_INSTRUCTION;
        // Same unencoded imei and authCode concatenation as getBTGetToken, but with the
        // power-request path.
        String reqURLStr = "/api/v1/ble/power-request?imei=" + imei + "&authCode=" + authCode;
        reqURLStr = url + reqURLStr;
        NetworkHelper.handleRequest(msgType, 0, reqURLStr, null, null, networkTaskCallback, bluetoothToken);
    }



    public void getBTStatus(String bluetoothToken, String url, String imei, String authCode, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_GET_BT_BATTERY;
        // Built the same way as getBTGetToken, with the lock-status-request path under the
        // MSG_GET_BT_BATTERY type.
        String reqURLStr = "/api/v1/ble/lock-status-request?imei=" + imei + "&authCode=" + authCode;
        reqURLStr = url + reqURLStr;
        NetworkHelper.handleRequest(msgType, 0, reqURLStr, null, tag, networkTaskCallback, bluetoothToken);
    }

    public void getBTOpenLock(String bluetoothToken, String url, String imei, String authCode, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_GET_BT_OPENLOCK;
        // Same pattern again with the unlock-request path; only the path and message type differ
        // from getBTGetToken.
        String reqURLStr = "/api/v1/ble/unlock-request?imei=" + imei + "&authCode=" + authCode;
        reqURLStr = url + reqURLStr;
        NetworkHelper.handleRequest(msgType, 0, reqURLStr, null, tag, networkTaskCallback, bluetoothToken);
    }


    public void inputException(String bluetoothToken, String bluetoothUrl, InputExceptionRequestData data, INetworkTaskResult networkTaskCallback) {
        // TextUtils.isEmpty is true for null and for "", and in either case the method returns
        // before handleRequest, so networkTaskCallback is never invoked for that call.
        if (TextUtils.isEmpty(bluetoothUrl))
            return;
        NetworkMessageType msgType = NetworkMessageType.MSG_INPUT_EXCEPTION;
        // Base URL plus a fixed path with no query string; the exception report itself goes in the
        // body.
        String url = bluetoothUrl + "/api/v1/ble/exception-report";
        NetworkHelper.handleRequest(msgType, 1, url, JSONUtility.getRequestFormatString(data), data.getTag(), networkTaskCallback, bluetoothToken);

    }

    public void unlockBike(UnlockBikeRequestData reqData,
                           INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_UNLOCK_BIKE;
        // Two-argument buildFormatURL form: relative path plus module "order".
        String url = NetworkHelper.buildFormatURL("orders", "order");
        // The whole UnlockBikeRequestData is serialised as the body and its tag forwarded.
        NetworkHelper.handleRequest(msgType, 1, url,
                JSONUtility.getRequestFormatString(reqData), reqData.getTag(), networkTaskCallback);
    }

    public void getBTOrderId(UnlockBikeRequestData reqData,
                             INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_BT_ORDER_ID;
        // The module argument is null here, whereas unlockBike names "order", even though both
        // send the same request type.
        String url = NetworkHelper.buildFormatURL("locks/bluetoothunlock", null);
        NetworkHelper.handleRequest(msgType, 1, url,
                JSONUtility.getRequestFormatString(reqData), reqData.getTag(), networkTaskCallback);
    }

    public void pollingUnLock(Object tag, String orderID,
                              INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_POLLING_UNLOCK;
        // orderID is concatenated into the path unencoded: id 42 gives orders/42/status, and a
        // null id gives orders/null/status.
        String requestUrl = "orders/" + orderID + "/status";
        String url = NetworkHelper.buildFormatURL(requestUrl, "order");
        NetworkHelper.handleRequest(msgType, 0, url,
                null, tag, networkTaskCallback);
    }
    public void googleRequest(GoogleWalkRequestData reqData,
                              INetworkTaskResult networkTaskCallback) {
        // Reuses MSG_POLLING_UNLOCK, as getAppVersion does too, so anything that branches on
        // message type sees this reply under the same type as pollingUnLock.
        NetworkMessageType msgType = NetworkMessageType.MSG_POLLING_UNLOCK;
        // The URL comes from getGoogleRequestURL and reqData.getPath(), not buildFormatURL, so no
        // module name or parameter object is involved.
        String url = NetworkHelper.getGoogleRequestURL(reqData.getPath());
        NetworkHelper.handleRequest(msgType, 0, url,
                null, "", networkTaskCallback);
    }

    public void getAppVersion(Object tag, INetworkTaskResult networkTaskCallback) {
        // Same MSG_POLLING_UNLOCK type as pollingUnLock and googleRequest.
        NetworkMessageType msgType = NetworkMessageType.MSG_POLLING_UNLOCK;
        String requestUrl = "users/app-version";
        String url = NetworkHelper.buildFormatURL(requestUrl, "user");
        NetworkHelper.handleRequest(msgType, 0, url,
                null, tag, networkTaskCallback);
    }

    public void fetchOrderStateInfo(String orderNumber, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // Singular order/ with a null module: orderNumber 42 gives order/42/detail, whereas
        // fetchOrderState builds orders/42/detail under module "order"; both report
        // MSG_FETCH_ORDER_STATE_INFO.
        String requestUrl = "order/" + orderNumber + "/detail";
        String url = NetworkHelper.buildFormatURL(requestUrl, null);
        NetworkHelper.handleRequest(msgType, 0, url,
                null, tag, networkTaskCallback);
    }

    public void fetchOrderState(FetchOrderStateRequest request,
                                String orderNumber, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // Plural orders/ path under module "order"; the tag handed to handleRequest is null.
        String requestUrl = "orders/" + orderNumber + "/detail";
        String url = NetworkHelper.buildFormatURL(requestUrl, "order");
        NetworkHelper.handleRequest(msgType, 0, url,
                null, null, networkTaskCallback);
    }

    public void uploadLocation(UploadLocationRequestData data, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_UPLOAD_LOCATION;
        // Path lines with a null module; the location data goes in the body and its tag is
        // forwarded.
        String url = NetworkHelper.buildFormatURL("lines", null);
        NetworkHelper.handleRequest(msgType, 1, url,
                JSONUtility.getRequestFormatString(data), data.getTag(),
                networkTaskCallback);
    }

    public void getClientCode(PayOrderRequest request, Object tag, INetworkTaskResult networkTaskCallback) {
        // MSG_FETCH_ORDER_STATE_INFO is reused by this and most of the login, account and payment
        // calls below, so the message type alone does not identify which endpoint answered.
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        String url = NetworkHelper.buildFormatURL("payorders", null);
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url,
                requestData, tag, networkTaskCallback);
    }

    public void putOrderId(int id, PayCallbackRequestData data, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        String requestUrl = "payment/confirm";
        // Three-argument form with a null parameter object and module "user". It is sent with code
        // 2, as are putStripeId, putOrderGeo and refundDeposit.
        String url = NetworkHelper.buildFormatURL(requestUrl, null, "user");
        String requestData = JSONUtility.getRequestFormatString(data);
        NetworkHelper.handleRequest(msgType, 2, url, requestData,
                tag, networkTaskCallback);
    }

    public void putStripeId(StripeCallbackRequestData data, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // Same shape as putOrderId, with the pre-authorization path and a
        // StripeCallbackRequestData body.
        String requestUrl = "payment/pre-authorization";
        String url = NetworkHelper.buildFormatURL(requestUrl, null, "user");
        String requestData = JSONUtility.getRequestFormatString(data);
        NetworkHelper.handleRequest(msgType, 2, url, requestData,
                tag, networkTaskCallback);
    }


    public void putOrderGeo(String orderId, UploadLocationRequestData data, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // orderId is concatenated into the path, so id 7 gives orders/7/geo. The tag is null.
        String requestUrl = "orders/" + orderId + "/geo";
        String url = NetworkHelper.buildFormatURL(requestUrl, null, "order");
        String requestData = JSONUtility.getRequestFormatString(data);
        NetworkHelper.handleRequest(msgType, 2, url,
                requestData, null, networkTaskCallback);
    }

    public void fetchTripRecord(int page, int pageSize, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_TRIP_RECORD;
        JSONObject jsonData = new JSONObject();
        try {
            // page is sent unchanged as pageIndex, with no conversion to an offset as in
            // fetchConsumeDetailList.
            jsonData.put("pageIndex", page);
            jsonData.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paging values go to buildFormatURL alongside the orders path and module "order", with a
        // null body.
        String url = NetworkHelper.buildFormatURL("orders", jsonData, "order");
        NetworkHelper.handleRequest(msgType, 0, url,
                null, tag, networkTaskCallback);
    }

    public void getEmailVerifyCode(EmailVerifyCodeRequest request, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // The send-email-validation path; the body is serialised from EmailVerifyCodeRequest, the
        // same type reset_pw_email sends.
        String url = NetworkHelper.buildFormatURL("users/send-email-validation", "user");
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url,
                requestData, tag, networkTaskCallback);
    }

    public void fetchVerifyCode(FetchVerifyCodeRequest request, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // The email-validation path, carrying the verify code request as the body.
        String url = NetworkHelper.buildFormatURL("users/email-validation", "user");
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url,
                requestData, tag, networkTaskCallback);
    }

    public void login(LoginRequest request, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // Credentials travel in the body serialised from LoginRequest, not in the URL.
        String url = NetworkHelper.buildFormatURL("users/login", "user");
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url,
                requestData, tag, networkTaskCallback);
    }

    public void login_third_party(LoginGFRequest request, String type, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // type is appended to the path unencoded, so type "x" gives users/login-third-party/x. The
        // tag is null.
        String url = NetworkHelper.buildFormatURL("users/login-third-party/" + type, "user");
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url,
                requestData, null, networkTaskCallback);
    }

    public void refreshToken(RefreshTokenRequestData requestData,
                             INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_REFRESH_TOKEN;
        // Three-argument form with a null parameter object and module "user"; sent with code 0, no
        // body, and the tag taken from requestData.
        String url = NetworkHelper.buildFormatURL("users/token", null, "user");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                requestData.getTag(), networkTaskCallback);
    }

    public void getLockType(String code, INetworkTaskResult networkTaskCallback) {
        // Reuses MSG_REFRESH_TOKEN, as getNotificationBar does. code goes straight into the path,
        // so "ABC" gives preorder/ABC under module "order".
        NetworkMessageType msgType = NetworkMessageType.MSG_REFRESH_TOKEN;
        String url = NetworkHelper.buildFormatURL("preorder/" + code, null, "order");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                null, networkTaskCallback);
    }

    public void getNotificationBar(INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_REFRESH_TOKEN;
        // Module "activity" with path notice; no parameters and a null tag.
        String url = NetworkHelper.buildFormatURL("notice", null, "activity");
        NetworkHelper.handleRequest(msgType,  0, url, null,
                null, networkTaskCallback);
    }

    public void createUser(CreateUserRequest request, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // The signup path under module "user", with the body serialised from CreateUserRequest.
        String url = NetworkHelper.buildFormatURL("users/signup", "user");
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url, requestData, tag,
                networkTaskCallback);
    }


    public void createOrder(String lockID, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // The lock code is written as a query string inside the path itself, unencoded, rather
        // than through a parameter object. With code 1 and a null body, the URL is the only place
        // this method puts the code.
        String url = NetworkHelper.buildFormatURL("orders?code="+ lockID, "order");
        NetworkHelper.handleRequest(msgType, 1, url, null, tag,
                networkTaskCallback);
    }

    public void fetchUserInfo(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_USER_INFO;
        // users/reload with a null module, whereas userInfo requests users/my-info under module
        // "user".
        String url = NetworkHelper.buildFormatURL("users/reload", null);
        NetworkHelper.handleRequest(msgType, 0, url, null, tag,
                networkTaskCallback);
    }

    public void fetchUserCoupons(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_USER_INFO;
        // coupon/list under module "activity"; it shares MSG_FETCH_USER_INFO with fetchUserInfo.
        String url = NetworkHelper.buildFormatURL("coupon/list", "activity");
        NetworkHelper.handleRequest(msgType, 0, url, null, tag,
                networkTaskCallback);
    }

    public void fetchDepositInfo(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_DEPOSIT_INFO;
        // Path deposit with a null module and no body.
        String url = NetworkHelper.buildFormatURL("deposit", null);
        NetworkHelper.handleRequest(msgType, 0, url, null, tag,
                networkTaskCallback);
    }

    public void userInfo(Object tag, INetworkTaskResult networkTaskCallback) {
        // Shares MSG_FETCH_DEPOSIT_INFO with fetchDepositInfo, although it requests users/my-info.
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_DEPOSIT_INFO;
        String url = NetworkHelper.buildFormatURL("users/my-info", "user");
        NetworkHelper.handleRequest(msgType, 0, url, null, tag,
                networkTaskCallback);
    }
    public void getchildren(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FAMILI_CARDLIST;
        // family/getchildren under module "user", reported as MSG_FAMILI_CARDLIST.
        String url = NetworkHelper.buildFormatURL("family/getchildren", "user");
        NetworkHelper.handleRequest(msgType, 0, url, null, tag,
                networkTaskCallback);
    }

    public void pay(InitPayRequestData initPayRequest, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // Path payment under module "user", with the body serialised from InitPayRequestData.
        String url = NetworkHelper.buildFormatURL("payment", "user");
        String requestData = JSONUtility.getRequestFormatString(initPayRequest);
        NetworkHelper.handleRequest(msgType, 1, url, requestData,
                tag, networkTaskCallback);
    }

    public void exchangeCoupon(ExchangeCouponRequestData requestData, Object tag,
                               INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // coupon/exchange under module "activity", with the exchange request serialised as the
        // body.
        String url = NetworkHelper.buildFormatURL("coupon/exchange", "activity");
        String requestStr = JSONUtility.getRequestFormatString(requestData);
        NetworkHelper.handleRequest(msgType, 1, url, requestStr,
                tag, networkTaskCallback);
    }


    public void rechargeToken(RechargeTokenRequestData requestData, Object tag,
                              INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_RECHARGE_TOKEN;
        // Four-argument form with a trailing 2. The same trailing 2 is passed by the
        // token-withdraw, uchain-account, coupon token-exchange and token-wallet calls.
        String url = NetworkHelper.buildFormatURL("token-recharge", "user", 2);
        String requestStr = JSONUtility.getRequestFormatString(requestData);
        NetworkHelper.handleRequest(msgType, 1, url, requestStr,
                tag, networkTaskCallback);
    }

    public void withdrawToken(WithdrawTokenRequestData requestData, Object tag,
                              INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_WITHDRAW_TOKEN;
        String url = NetworkHelper.buildFormatURL("token-withdraw", "user", 2);
        String requestStr = JSONUtility.getRequestFormatString(requestData);
        NetworkHelper.handleRequest(msgType, 1, url, requestStr,
                tag, networkTaskCallback);
    }

    public void getUchainAccountInfo(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_GET_UCHAIN_ACCOUNT_INFO;
        // A read with code 0 and no body, under module "user" with the trailing 2.
        String url = NetworkHelper.buildFormatURL("users/uchain-account", "user", 2);
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void createUchainAccount(UchainAccountRequestData requestData, Object tag,
                                    INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_CREATE_UCHAIN_ACCOUNT;
        // Create and update share UchainAccountRequestData and differ only in path and message
        // type.
        String url = NetworkHelper.buildFormatURL("users/uchain-account/create", "user", 2);
        String requestStr = JSONUtility.getRequestFormatString(requestData);
        NetworkHelper.handleRequest(msgType, 1, url, requestStr,
                tag, networkTaskCallback);
    }

    public void updateUchainAccount(UchainAccountRequestData requestData, Object tag,
                                    INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_UPDATE_UCHAIN_ACCOUNT;
        String url = NetworkHelper.buildFormatURL("users/uchain-account/update", "user", 2);
        String requestStr = JSONUtility.getRequestFormatString(requestData);
        NetworkHelper.handleRequest(msgType, 1, url, requestStr,
                tag, networkTaskCallback);
    }

    public void redeemCoupon(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_TOKEN_EXCHANGE_COUPON;
        // Module "activity" with the trailing 2; sent with code 1 but no body, so this method
        // supplies nothing beyond the URL and tag.
        String url = NetworkHelper.buildFormatURL("coupon/token-exchange",
                "activity", 2);
        NetworkHelper.handleRequest(msgType, 1, url, null,
                tag, networkTaskCallback);
    }

    public void reset_pw_email(EmailVerifyCodeRequest request, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // The forgot-password path takes the same EmailVerifyCodeRequest as getEmailVerifyCode.
        String url = NetworkHelper.buildFormatURL("users/forgot-password", "user");
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url,
                requestData, tag, networkTaskCallback);
    }

    public void reset_pw(ResetPasswordRequest request, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO;
        // The set-password path with the body serialised from ResetPasswordRequest.
        String url = NetworkHelper.buildFormatURL("users/set-password", "user");
        String requestData = JSONUtility.getRequestFormatString(request);
        NetworkHelper.handleRequest(msgType, 1, url,
                requestData, tag, networkTaskCallback);
    }

    public void fetchConsumeDetailList(int page, int pageSize, Object tag,
                                       INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_CONSUME_DETAIL_LIST;
        // jsonData starts null, but JSONObject's no-argument constructor does not throw, so the
        // object exists by the time any put can fail.
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            // currentPage holds an offset, not a page number: page 3 with pageSize 20 gives 40 and
            // page 1 gives 0, so page is 1-based here and page 0 would give a negative offset.
            jsonData.put("currentPage", (page - 1) * pageSize);
            jsonData.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // users/wallet under module "user"; the paging values go to buildFormatURL, not into a
        // body.
        String url = NetworkHelper.buildFormatURL("users/wallet", jsonData, "user");
        NetworkHelper.handleRequest(msgType, 0, url,
                null, tag, networkTaskCallback);
    }

    public void fetchTokenDetailList(int page, int pageSize, Object tag,
                                     INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FETCH_TOKEN_CONSUME_DETAIL_LIST;
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            // Same offset conversion as fetchConsumeDetailList; this method differs only in its
            // message type, the users/token-wallet path and the trailing 2.
            jsonData.put("currentPage", (page - 1) * pageSize);
            jsonData.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = NetworkHelper.buildFormatURL("users/token-wallet", jsonData, "user", 2);
        NetworkHelper.handleRequest(msgType, 0, url,
                null, tag, networkTaskCallback);
    }

    public void refundDeposit(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_REFUND_DEPOSIT;
        // Code 2 with a null body; the refund carries no parameters from this method.
        String url = NetworkHelper.buildFormatURL("payment/deposit/refund", "user");
        NetworkHelper.handleRequest(msgType, 2, url, null,
                tag, networkTaskCallback);
    }

    public void rechargeBack(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_RECHARGE_BACK;
        // payment/info under module "user", reported as MSG_RECHARGE_BACK.
        String url = NetworkHelper.buildFormatURL("payment/info", "user");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void getServiceNum(Object tag, INetworkTaskResult networkTaskCallback) {
        // MSG_RECHARGE_BACK is reused here and by the next three reads (latest order detail,
        // agreement, guide), so the type alone does not say which of them answered.
        NetworkMessageType msgType = NetworkMessageType.MSG_RECHARGE_BACK;
        String url = NetworkHelper.buildFormatURL("users/misc/customer-service-phone", "user");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void getUserOrderState(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_RECHARGE_BACK;
        // The latest order is addressed by a fixed path, so no order id is needed.
        String url = NetworkHelper.buildFormatURL("orders/latest/detail", "order");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void getUserAgreement(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_RECHARGE_BACK;
        String url = NetworkHelper.buildFormatURL("users/misc/agreement", "user");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void getCustomerAgreement(Object tag, INetworkTaskResult networkTaskCallback){
        NetworkMessageType msgType = NetworkMessageType.MSG_RECHARGE_BACK;
        // Although the method names a customer agreement, it requests the users/misc/guide path.
        String url = NetworkHelper.buildFormatURL("users/misc/guide", "user");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void finishOrderNormal(String orderId, Object tag, String bleBeacons,
                                  INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FINISH_ORDER_NORMAL;
        // orderId 15 gives orders/15/normal/close.
        String requestUrl = "orders/" + orderId + "/normal/close";
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so a null
            // bleBeacons leaves the object empty instead of sending a null entry.
            requestData.put("bleBeacons", bleBeacons);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bleBeacons goes to buildFormatURL with the path rather than as a body. The trailing 3 is
        // also used by finishOrderByForce.
        String url = NetworkHelper.buildFormatURL(requestUrl, requestData, "order", 3);
        NetworkHelper.handleRequest(msgType, 1, url, null,
                tag, networkTaskCallback);
    }

    public void finishOrderByForce(String orderId, Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_FINISH_ORDER_BY_FORCE;
        String requestUrl = "orders/" + orderId + "/force/close";
        // Force close sends no beacon data: a null parameter object and a null body.
        String url = NetworkHelper.buildFormatURL(requestUrl, null, "order", 3);
        NetworkHelper.handleRequest(msgType, 1, url, null,
                tag, networkTaskCallback);
    }

    public void getRemainingFinishNum(Object tag, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_GET_CLOSE_CHANCES;
        // users/close/chance is requested under module "order", not "user".
        String url = NetworkHelper.buildFormatURL("users/close/chance", "order");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void requestBeaconList(double lat, double lon, int radius, Object tag,
                                  INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_BEACON_LIST;
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            // put(String, double) throws JSONException for NaN or infinite values, and the catch
            // then skips the later keys, so a NaN lat leaves the object empty.
            jsonRequest.put("lat", lat);
            jsonRequest.put("lon", lon);
            jsonRequest.put("mt", "e");
            // r is added only for a positive radius, so 0 and negative values both omit it.
            if (radius > 0) {
                jsonRequest.put("r", radius);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same parameter layout and module "lockw" as fetchNearbyBikes, but with the
        // ble-beacons/search-around path.
        String url = NetworkHelper.buildFormatURL("ble-beacons/search-around", jsonRequest, "lockw");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                tag, networkTaskCallback);
    }

    public void requestBikeNumAroundBeacon(int beaconId, int radius, INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_BIKE_NUM_AROUND_BEACON;
        // beaconId 12 gives ble-beacons/12/bikes.
        String requestUrl = "ble-beacons/" + beaconId + "/bikes";
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            // mt is "m" here, where the search-around calls send "e", and no lat or lon is sent.
            jsonRequest.put("mt", "m");
            if (radius > 0) {
                jsonRequest.put("r", radius);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = NetworkHelper.buildFormatURL(requestUrl, jsonRequest, "lockw");
        // The tag is null, since this method takes none.
        NetworkHelper.handleRequest(msgType, 0, url, null,
                null, networkTaskCallback);
    }

    public void getBeacnScanRule(INetworkTaskResult networkTaskCallback) {
        NetworkMessageType msgType = NetworkMessageType.MSG_GET_BEACON_SCAN_RULE;
        // A fixed path under module "lockw" with no parameters, no body and a null tag.
        String url = NetworkHelper.buildFormatURL("ble-beacons/rules", null, "lockw");
        NetworkHelper.handleRequest(msgType, 0, url, null,
                null, networkTaskCallback);
    }
}
