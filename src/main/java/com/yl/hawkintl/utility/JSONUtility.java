package com.yl.hawkintl.utility;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yl.hawkintl.log.YLLog;

/**
 * Gson in and out for request bodies, server answers and the web bridge's messages.
 */
public class JSONUtility {

    private static final Gson GSON = new Gson();

    /**
     * The JSON text of data (transient fields and nulls left out).
     */
    public static String getRequestFormatString(Object data) {
        return GSON.toJson(data);
    }

    /**
     * json parsed into a clazz, or null when json is null, empty or not JSON of that shape.
     */
    public static <T> T getResponseDataObject(String json, Class<T> clazz) {
        if (StringUtility.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            YLLog.error("JSONUtility", "cannot parse " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
