// Stand-in for the app's server (which cannot be had): the Bluetooth lock API that the BLE library
// (com.evnotro.ble) calls under /ls5/v2/ble/, with the library's envelope {code, msg, obj} (code 0
// is success). It reads the frames the lock sent (input) and makes the commands the app writes to
// the lock, in the frame layout of the lock stand-in (standin.lock.BikeLock): byte 0 the kind,
// bytes 1-4 the session token of the lock's last token answer, byte 5 a value.
// Every call names the lock (imei) and the order's authCode, and carries the CLIENT-TOKEN of the
// order's user. Rules: the lock's unlock answer opens the order's ride (Store.markUnlocked), as
// does gsm-unlock (the server opens the lock over GSM); the rider shutting the lock parks the ride
// (PARKING, Store.markLocked) until the lock opens again or the bike is returned.
// Paths here are without the "ls5/" segment, e.g. "v2/ble/input".
package standin.backend;

import static standin.backend.Backend.map;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.lock.BikeLock;

class BleRoutes implements Backend.Routes {
    private final Store store;
    /** The session token each lock (by imei) gave in its last token answer, as hex. */
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();

    BleRoutes(Store store) {
        this.store = store;
    }

    @Override
    public Backend.Answer answer(Backend.Call call) {
        try {
            if (call.is("POST", "v2/ble/input")) {
                return input(call);
            }
            if (call.is("GET", "v2/ble/unlock-request")) {
                return command(call, BikeLock.UNLOCK);
            }
            if (call.is("GET", "v2/ble/lock-status-request")) {
                return command(call, BikeLock.STATUS);
            }
            if (call.is("GET", "v2/ble/power-request")) {
                return command(call, BikeLock.BATTERY);
            }
            if (call.is("POST", "v2/ble/gsm-unlock")) {
                store.markUnlocked(order(call, call.text("imei"), call.text("authCode")).id);
                return answer(0, "success", null);
            }
            if (call.is("POST", "v2/ble/exception-report")) {
                order(call, call.text("imei"), call.text("authCode"));
                return answer(0, "success", null);
            }
        } catch (Backend.Refusal refusal) {
            return answer(refusal.code, refusal.getMessage(), null);
        }
        return null;
    }

    /** What the lock sent: obj.name tells the library which answer it was. */
    private Backend.Answer input(Backend.Call call) {
        String imei = call.text("imei");
        Store.Order order = order(call, imei, call.text("authCode"));
        String data = call.text("dataFromDevice");
        int kind = data == null || data.length() < 12 ? -1 : Integer.parseInt(data.substring(0, 2), 16);
        String name;
        if (kind == BikeLock.TOKEN_ANSWER) {
            tokens.put(imei.toUpperCase(), data.substring(2, 10));
            name = "TOKEN_RESPONSE";
        } else if (kind == BikeLock.UNLOCKED) {
            store.markUnlocked(order.id);
            name = "UNLOCK_RESPONSE";
        } else if (kind == BikeLock.STATUS_ANSWER) {
            name = "LOCK_STATUS_RESPONSE," + (data.startsWith("01", 10) ? "closed" : "open");
        } else if (kind == BikeLock.BATTERY_ANSWER) {
            name = "POWER_RESPONSE";
        } else if (kind == BikeLock.SHUT) {
            store.markLocked(order);
            name = "LOCKED";
        } else {
            return answer(-9999, "Unknown data from the lock: " + data, null);
        }
        return answer(0, "success", map("name", name));
    }

    /** obj.data4Device: the command frame, with the lock's session token. */
    private Backend.Answer command(Backend.Call call, int kind) {
        String imei = call.query("imei");
        order(call, imei, call.query("authCode"));
        String token = tokens.get(imei.toUpperCase());
        if (token == null) {
            throw new Backend.Refusal(1, "The lock has not given a token yet");
        }
        StringBuilder frame = new StringBuilder(String.format("%02X", kind)).append(token);
        while (frame.length() < 2 * BikeLock.FRAME_LENGTH) {
            frame.append("00");
        }
        return answer(0, "success", map("data4Device", frame.toString()));
    }

    /** The opening or riding order on this lock, if the caller's token and authCode are its own. */
    private Store.Order order(Backend.Call call, String imei, String authCode) {
        Store.User user = store.userOfToken(call.header("CLIENT-TOKEN"));
        if (user == null) {
            throw new Backend.Refusal(401, "Please sign in again");
        }
        Store.Order order = imei == null ? null : store.activeOrderOfImei(imei);
        if (order == null || order.user != user || !order.authCode.equals(authCode)) {
            throw new Backend.Refusal(1, "No order of yours is open on this lock");
        }
        return order;
    }

    private static Backend.Answer answer(int code, String msg, Object obj) {
        Map<String, Object> envelope = map("code", code, "msg", msg);
        if (obj != null) {
            envelope.put("obj", obj);
        }
        return new Backend.Answer(Backend.GSON.toJson(envelope));
    }
}
