/*
 * Chooses the response class for a network message type and parses the JSON into it with
 * JSONUtility, returning the result typed as BaseResponseData. Each supported type has its own
 * branch, and several types share one class.
 */
package com.yl.hawkintl.network.helper;

import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.response.FetchOrderStateInfoResponseData;
import com.yl.hawkintl.network.data.response.GetBTOrderIdResponse;
import com.yl.hawkintl.network.data.response.GetBTTokenResponse;
import com.yl.hawkintl.network.data.response.PayPalClientToken;
import com.yl.hawkintl.network.data.response.PollingUnlockResponseData;
import com.yl.hawkintl.network.data.response.ReturnBTTokenResponse;
import com.yl.hawkintl.network.data.response.UnlockBikeResponseData;
import com.yl.hawkintl.network.enumeration.NetworkMessageType;
import com.yl.hawkintl.utility.JSONUtility;

public class ResponseHelper {

    //TODO Add the new type here
    public static BaseResponseData getResponseData(NetworkMessageType msgType, String json){
        // Branches are tested from top to bottom and the first matching type decides the class. A
        // type with no branch returns null without parsing, so callers must check for null.
        if (NetworkMessageType.MSG_SIGN_UP == msgType){
            // Sign-up, exception input and location upload replies parse as BaseResponseData
            // itself, with no extra fields.
            return JSONUtility.getResponseDataObject(json, BaseResponseData.class);
        }else if (NetworkMessageType.MSG_GET_BT_GETTOKEN == msgType){
            // The Bluetooth token, power instruction, battery and open-lock types all parse into
            // GetBTTokenResponse.
            return JSONUtility.getResponseDataObject(json,GetBTTokenResponse.class);
        }else if (NetworkMessageType.MSG_RESOLVE_COMMAND == msgType){
            // MSG_RESOLVE_COMMAND uses ReturnBTTokenResponse instead.
            return JSONUtility.getResponseDataObject(json,ReturnBTTokenResponse.class);
        }else if (NetworkMessageType.MSG_BLUETOOTH_POWER_INSTRUCTION == msgType){
            return JSONUtility.getResponseDataObject(json,GetBTTokenResponse.class);
        }else if (NetworkMessageType.MSG_GET_BT_BATTERY == msgType){
            return JSONUtility.getResponseDataObject(json,GetBTTokenResponse.class);
        }else if (NetworkMessageType.MSG_GET_BT_OPENLOCK == msgType){
            return JSONUtility.getResponseDataObject(json,GetBTTokenResponse.class);
        }else if (NetworkMessageType.MSG_INPUT_EXCEPTION == msgType){
            return JSONUtility.getResponseDataObject(json, BaseResponseData.class);
        }else if (NetworkMessageType.MSG_UNLOCK_BIKE == msgType){
            // Unlock, order id, polling and order state replies each map to a class of their own.
            return JSONUtility.getResponseDataObject(json, UnlockBikeResponseData.class);
        }else if (NetworkMessageType.MSG_BT_ORDER_ID == msgType){
            return JSONUtility.getResponseDataObject(json, GetBTOrderIdResponse.class);
        }else if (NetworkMessageType.MSG_POLLING_UNLOCK == msgType){
            return JSONUtility.getResponseDataObject(json, PollingUnlockResponseData.class);
        }else if (NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO == msgType){
            return JSONUtility.getResponseDataObject(json, FetchOrderStateInfoResponseData.class);
        }else if (NetworkMessageType.MSG_UPLOAD_LOCATION == msgType){
            return JSONUtility.getResponseDataObject(json, BaseResponseData.class);
        }else if (NetworkMessageType.MSG_FETCH_ORDER_STATE_INFO == msgType){
            return JSONUtility.getResponseDataObject(json, PayPalClientToken.class);
        }
        else {
            return null;
        }
    }

}
