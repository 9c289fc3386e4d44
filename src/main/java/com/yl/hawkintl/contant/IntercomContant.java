package com.yl.hawkintl.contant;

/**
 * Intercom 的应用标识 (placeholders: the service is a stand-in here)
 */
public class IntercomContant {

    public static final String API_KEY = "android_sdk-placeholder";

    public static final String APP_ID = "placeholder";
}
