/*
 * The JSON envelope of the Retrofit answers; Gson fills code, message and obj, and callers check
 * getCode() against 200 before reading obj.
 */
package com.yl.hawkintl.base;

import com.google.gson.annotations.SerializedName;

/**
 * Retrofit 接口的返回: {code, message, obj}; code 200 is success.
 */
public class BasecallMode<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * Takes the type each call declares; it is null when the answer carries no obj.
     */
    @SerializedName("obj")
    private T obj;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getObj() {
        return obj;
    }
}
