/*
 * Builds a header string from a LocationInfo in the form "geo:lat,lng,accuracy;mt=1;u=" followed
 * by GpsInfoManager's current accuracy, and logs it before returning it.
 */
package com.yl.hawkintl.utility;

import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.network.data.other.LocationInfo;

public class GeoLocationUtil {
    public static String geoStr(LocationInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append("geo:");
        sb.append(info.lat);
        sb.append(",");
        sb.append(info.lng);
        sb.append(",");
        sb.append(info.accuracy);
        sb.append(";");
        sb.append("mt=");
        // mt is always 1. u takes the manager's current accuracy, not the accuracy stored in info.
        sb.append(1);
        sb.append(";");
        sb.append("u=");
        sb.append(GpsInfoManager.getCurrentAccuracy());
        YLLog.debug("header location: "+sb.toString());
        return sb.toString();
    }
}
