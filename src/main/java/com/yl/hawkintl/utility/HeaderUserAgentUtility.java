/*
 * Builds the base User-Agent string Android_<OS
 * release>_countryOrLocation_<country>_appVersion_<MainApplication.appVersion> and logs it before
 * returning it.
 */
package com.yl.hawkintl.utility;

import android.os.Build;

import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.log.YLLog;

public class HeaderUserAgentUtility {

    /**
     * Public and mutable. Whatever value it holds when getBaseUA runs goes into the string, so
     * changing it changes every later header.
     */
    public static String COUNTRY_OR_LOCATON = "Canada";

    /**
     * 获取User-Agent基础串
     *
     * @return baseUA
     */
    public static String getBaseUA() {
        YLLog.debug("csx","UA: "+"Android_" + Build.VERSION.RELEASE + "_countryOrLocation_" + COUNTRY_OR_LOCATON +"_appVersion_"+MainApplication.appVersion);
        StringBuilder sb = new StringBuilder();
        sb.append("Android_")
                .append(Build.VERSION.RELEASE)
                .append("_countryOrLocation_")
                .append(COUNTRY_OR_LOCATON)
        .append("_appVersion_")
        .append(MainApplication.appVersion);
        return sb.toString();
    }
}
