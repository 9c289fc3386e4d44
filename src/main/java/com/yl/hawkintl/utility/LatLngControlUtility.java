/*
 * Keeps a bounded static history of LocationInfo points and turns it into geo strings. Once 300
 * entries are held, addToLocations drops the oldest before adding, so the list never grows past
 * 300. getGeoStr rebuilds the shared geos list through GeoLocationUtil.geoStr on every call.
 */
package com.yl.hawkintl.utility;

import com.yl.hawkintl.network.data.other.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class LatLngControlUtility {

        public static  List<LocationInfo> locations = new ArrayList<>();
        public static  List<String> geos = new ArrayList<>();
    private static int MAX = 300;
    public static boolean addToLocations(LocationInfo info) {
        if (locations.size() >= MAX) {
            locations.remove(0);
        }
        return locations.add(info);
    }

    public static void clearLocations() {
        locations.clear();
    }

    public static List<String> getGeoStr() {
        geos.clear();
        for (LocationInfo info : locations){
            geos.add(GeoLocationUtil.geoStr(info));
        }
        // This is the shared static list, so the next call clears and refills the same object a
        // caller may still hold.
        return geos;
    }
}
