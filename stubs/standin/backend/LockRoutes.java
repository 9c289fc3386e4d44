// Stand-in for the app's server (which cannot be had): the lockw/... module. Bikes and BLE beacons
// around a position, the bikes around a beacon and the beacon scan rule. A bike is listed when it
// is within r metres (1000 when r is not sent) and not held by an order. No token is needed.
// Paths here are without the "lockw/" segment, e.g. "v2/lock/search-around".
package standin.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.backend.Backend.map;
import static standin.backend.Backend.ok;

class LockRoutes implements Backend.Routes {
    /** Bikes this close to a beacon count as parked at it (the app counts the same 25 m). */
    private static final double PARKED_METRES = 25;

    private final Store store;

    LockRoutes(Store store) {
        this.store = store;
    }

    @Override
    public Backend.Answer answer(Backend.Call call) {
        if (call.is("GET", "v2/lock/search-around")) {
            double lat = call.query("lat", Double.NaN);
            double lng = call.query("lon", Double.NaN);
            List<Object> list = new ArrayList<Object>();
            for (Store.Bike bike : freeBikes(lat, lng, radius(call))) {
                list.add(map("latitude", bike.lat, "longitude", bike.lng,
                        "bike", map("id", bike.id, "number", bike.number, "type", 0, "price", bike.price,
                                "status", 0, "ext", new String[0]),
                        "price", bike.price));
            }
            return ok(list);
        }
        if (call.is("GET", "v2/ble-beacons/search-around")) {
            double lat = call.query("lat", Double.NaN);
            double lng = call.query("lon", Double.NaN);
            double radius = radius(call);
            List<Object> list = new ArrayList<Object>();
            for (Store.Beacon beacon : store.beacons) {
                if (within(beacon.lat, beacon.lng, lat, lng, radius)) {
                    list.add(beacon(beacon, freeBikes(beacon.lat, beacon.lng, PARKED_METRES).size()));
                }
            }
            return ok(list);
        }
        if (call.is("GET", "v2/ble-beacons/rules")) {
            return ok(map("scanKeyword", store.beaconKeyword, "scanSeconds", store.beaconSeconds));
        }
        if (call.is("GET", "v2/ble-beacons/*/bikes")) {
            Store.Beacon beacon = null;
            for (Store.Beacon each : store.beacons) {
                if (each.id == call.intParam(0)) {
                    beacon = each;
                }
            }
            if (beacon == null) {
                throw new Backend.Refusal(400, "No such parking spot");
            }
            List<Object> list = new ArrayList<Object>();
            for (Store.Bike bike : freeBikes(beacon.lat, beacon.lng, radius(call))) {
                // "mumber" is the field name BikeNumAroundBeaconResponseData.Bike reads
                list.add(map("latitude", bike.lat, "longitude", bike.lng, "number", bike.number, "mumber", bike.number));
            }
            // bikeNum 0: the app adds the listed bikes within 25 m itself
            return ok(map("bleBeacon", beacon(beacon, 0), "priceRule", map("unitPrice", beacon.unitPrice),
                    "count", list.size(), "list", list));
        }
        return null;
    }

    private static double radius(Backend.Call call) {
        return call.query("r", 1000);
    }

    private static boolean within(double lat1, double lng1, double lat2, double lng2, double metres) {
        if (Double.isNaN(lat2) || Double.isNaN(lng2)) {
            throw new Backend.Refusal(400, "Please send lat and lon");
        }
        return Store.distanceMetres(lat1, lng1, lat2, lng2) <= metres;
    }

    private List<Store.Bike> freeBikes(double lat, double lng, double radius) {
        List<Store.Bike> list = new ArrayList<Store.Bike>();
        for (Store.Bike bike : store.bikes.values()) {
            if (within(bike.lat, bike.lng, lat, lng, radius) && store.activeOrderOf(bike) == null) {
                list.add(bike);
            }
        }
        return list;
    }

    private static Map<String, Object> beacon(Store.Beacon beacon, int bikeNum) {
        return map("id", beacon.id, "name", beacon.name, "latitude", beacon.lat, "longitude", beacon.lng,
                "price", beacon.unitPrice, "bikeNum", bikeNum, "address", beacon.address,
                "remark", beacon.remark, "image", beacon.image);
    }
}
