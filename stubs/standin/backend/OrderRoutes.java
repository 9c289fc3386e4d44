// Stand-in for the app's server (which cannot be had): the order/... module. Pre-order lookup,
// creating an order (unlock), its status, detail, track, trip records and ending it.
// Rules: a GSM (3) lock opens when the order's status is polled (unless failUnlock was seeded for
// the bike); a Bluetooth (5) lock opens only when Store.markUnlocked is called (the BLE routes);
// an order not open after Store.UNLOCK_DELAY seconds has failed. The fare is the bike's price per
// started 30 minutes, less the user's next coupon, paid from the balance. In return mode 2 (by BLE
// beacon) a normal close needs the ids of the beacons the app found.
// Paths here are without the "order/" segment, e.g. "v2/orders/5/status".
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static standin.backend.Backend.map;
import static standin.backend.Backend.ok;

class OrderRoutes implements Backend.Routes {
    private final Store store;

    OrderRoutes(Store store) {
        this.store = store;
    }

    @Override
    public Backend.Answer answer(Backend.Call call) {
        if (call.is("GET", "v2/preorder/*")) {
            call.user();
            Store.Bike bike = bike(call.param(0));
            boolean busy = store.activeOrderOf(bike) != null;
            return ok(map("status", busy ? 1 : 0, "bikeType", 0, "lockType", bike.lockType, "lockStatus", busy ? 1 : 0,
                    "number", bike.number, "frontCode", bike.number, "backCode", bike.number, "imei", bike.imei,
                    "price", bike.price, "priceTime", Store.FARE_MINUTES));
        }
        if (call.is("POST", "v2/orders")) {
            return createOrder(call);
        }
        if (call.is("GET", "v2/orders")) {
            return ok(tripRecords(call));
        }
        if (call.is("GET", "v2/orders/latest/detail")) {
            Store.Order order = store.activeOrderOf(call.user());
            return ok(order == null || !Store.isRiding(order) ? map() : latest(order));
        }
        if (call.is("GET", "v2/orders/*/status")) {
            Store.Order order = order(call);
            if (order.state == Store.NONE && order.bike.lockType == Store.GSM) {
                if (order.bike.failUnlock) {
                    store.markUnlockFailed(order.id);
                } else {
                    store.markUnlocked(order.id);
                }
            }
            if (order.state == Store.OPEN_ORDER_ERROR) {
                return ok(map("status", order.state), "The lock did not open, please try another bike");
            }
            return ok(map("status", order.state));
        }
        if (call.is("GET", "v2/orders/*/detail")) {
            return ok(detail(order(call)));
        }
        if (call.is("PUT", "v2/orders/*/geo")) {
            store.addGeo(order(call), call.texts("locations"));
            return ok(null);
        }
        if (call.is("GET", "v2/users/close/chance")) {
            return ok(map("leftChance", call.user().closeChances));
        }
        if (call.is("POST", "v3/orders/*/normal/close")) {
            Store.Order order = ridingOrder(call);
            String beacons = call.query("bleBeacons");
            if (store.returnMode == 2 && (beacons == null || beacons.isEmpty())) {
                throw new Backend.Refusal(400, "Please park the bike next to a parking beacon");
            }
            order.bleBeacons = beacons;
            store.finishOrder(order, Store.FINISHED_NORMAL, store.now());
            return ok(map("success", true));
        }
        if (call.is("POST", "v3/orders/*/force/close")) {
            return forceClose(call);
        }
        return null;
    }

    private Store.Bike bike(String number) {
        Store.Bike bike = number == null ? null : store.bikes.get(number);
        if (bike == null) {
            throw new Backend.Refusal(400, "No bike has the number " + number);
        }
        return bike;
    }

    /** The caller's order named in the path. */
    private Store.Order order(Backend.Call call) {
        Store.User user = call.user();
        Store.Order order = store.orders.get(call.intParam(0));
        if (order == null || order.user != user) {
            throw new Backend.Refusal(400, "No such order");
        }
        store.refresh(order);
        return order;
    }

    private Store.Order ridingOrder(Backend.Call call) {
        Store.Order order = order(call);
        if (!Store.isRiding(order)) {
            throw new Backend.Refusal(400, "This order is not in progress");
        }
        return order;
    }

    /** The bike's number comes as ?code= or as the body {code}. */
    private Backend.Answer createOrder(Backend.Call call) {
        Store.User user = call.user();
        String code = call.query("code");
        if (code == null) {
            code = call.text("code");
        }
        Store.Bike bike = bike(code);
        if (store.activeOrderOf(user) != null) {
            throw new Backend.Refusal(400, "You already have an order in progress");
        }
        if (store.activeOrderOf(bike) != null) {
            throw new Backend.Refusal(400, "This bike is in use");
        }
        Store.Order order = store.createOrder(user, bike);
        return ok(map("orderId", order.id, "lockType", bike.lockType, "imei", bike.imei,
                "bleServerAddr", store.serverUrl, "bleTokenRequest4Device", order.tokenRequest,
                "bleServerAuthCode", order.authCode, "bleScanTimeout", Store.BLE_SCAN_TIMEOUT,
                "bleScanRetry", Store.BLE_SCAN_RETRY, "unlockTimeout", Store.UNLOCK_TIMEOUT,
                "delayTime", Store.UNLOCK_DELAY));
    }

    /** Kilometres to the metre. */
    private static double km(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    private long endOrNow(Store.Order order) {
        return Store.isActive(order) ? store.now() : order.endTime;
    }

    private String time(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** OrderStateInfo: while riding, paidPrice is the fare so far. */
    private Map<String, Object> detail(Store.Order order) {
        long end = endOrNow(order);
        double price = Store.isActive(order) ? store.fare(order, end) : order.paidPrice;
        return map("id", String.valueOf(order.id), "userId", String.valueOf(order.user.id), "bikeNo", order.bike.number,
                "balance", order.user.balance, "imei", order.bike.imei, "startTime", time(order.startTime),
                "endTime", Store.isActive(order) ? "" : time(order.endTime), "rideTime", store.rideMinutes(order, end),
                "lockType", order.bike.lockType, "paidPrice", price, "couponReduce", order.couponReduce,
                "basePrice", order.bike.price, "currency", order.user.currency, "distanceUnit", "km",
                "rideDistance", km(order.distanceKm), "orderStatus", order.state, "cityCode", "",
                "countryCode", order.user.countryCode, "isInArea", store.inArea, "startLat", order.startLat,
                "startLng", order.startLng, "orderPriceRule", map("returnBackModeCode", store.returnMode),
                "endLat", order.endLat, "endLng", order.endLng, "taxRates", store.taxRate, "taxType", store.taxType);
    }

    /** UserOrderStateInfo: its price is an int field, so the bike's price goes rounded. */
    private Map<String, Object> latest(Store.Order order) {
        long end = endOrNow(order);
        return map("id", String.valueOf(order.id), "userId", String.valueOf(order.user.id), "bikeNo", order.bike.number,
                "balance", order.user.balance, "imei", order.bike.imei, "startTime", time(order.startTime),
                "endTime", "", "rideTime", store.rideMinutes(order, end), "rideDistance", km(order.distanceKm),
                "lockType", order.bike.lockType, "lockImei", order.bike.imei, "orderStatus", order.state,
                "price", (int) Math.round(order.bike.price), "currency", order.user.currency, "distanceUnit", "km",
                "paidPrice", store.fare(order, end), "priceUnit", Store.FARE_MINUTES, "timeUnit", Store.FARE_MINUTES,
                "length", 0, "cityCode", "", "countryCode", order.user.countryCode, "startLat", order.startLat,
                "startLng", order.startLng, "endLat", order.endLat, "endLng", order.endLng,
                "createTime", order.createTime, "updateTime", store.now());
    }

    /** The user's finished rides, newest first; pageIndex starts at 1. */
    private Map<String, Object> tripRecords(Backend.Call call) {
        Store.User user = call.user();
        List<Store.Order> rides = new ArrayList<Store.Order>();
        double total = 0;
        for (Store.Order order : store.orders.values()) {
            store.refresh(order);
            if (order.user == user && order.state >= Store.FINISHED_NORMAL && order.state <= Store.FINISHED_HAND) {
                rides.add(0, order);
                total += order.distanceKm;
            }
        }
        int size = Math.max(1, (int) call.query("pageSize", 10));
        int first = (Math.max(1, (int) call.query("pageIndex", 1)) - 1) * size;
        List<Object> page = new ArrayList<Object>();
        for (int i = first; i < rides.size() && page.size() < size; i++) {
            Store.Order order = rides.get(i);
            page.add(map("id", order.id, "bikeNo", order.bike.number, "createTime", order.createTime,
                    "rideTime", store.rideMinutes(order, order.endTime), "rideDistance", km(order.distanceKm),
                    "paidPrice", order.paidPrice));
        }
        // no "orders" for a page past the last ride: that is how the app knows the list ended or is empty
        return map("orders", page.isEmpty() ? null : page, "totalDistance", km(total));
    }

    /**
     * Ends the ride by hand, using one chance: originalPaidPrice is the fare up to now,
     * currentPaidPrice (what is paid) the fare up to the last position the app sent.
     */
    private Backend.Answer forceClose(Backend.Call call) {
        Store.Order order = ridingOrder(call);
        Store.User user = order.user;
        if (user.closeChances <= 0) {
            throw new Backend.Refusal(400, "You have no chances left to end an order yourself");
        }
        user.closeChances--;
        Store.Coupon coupon = store.nextCoupon(user);
        double original = store.fare(order, store.now()) - (coupon == null ? 0 : coupon.value);
        store.finishOrder(order, Store.FINISHED_HAND, order.lastGeoTime);
        return ok(map("success", true, "originalPaidPrice", Store.round2(Math.max(0, original)),
                "currentPaidPrice", order.paidPrice, "leftChance", user.closeChances));
    }
}
