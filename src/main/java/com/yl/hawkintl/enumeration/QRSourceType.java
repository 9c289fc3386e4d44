package com.yl.hawkintl.enumeration;

/**
 * 扫码页的来源, passed to QRCodeActivity under KEY; the home screen opens it without the extra, which
 * reads as 1.
 */
public class QRSourceType {

    public static final String KEY = "sourceType";

    public static final int FROM_MAIN_ACTIVITY = 1;
}
