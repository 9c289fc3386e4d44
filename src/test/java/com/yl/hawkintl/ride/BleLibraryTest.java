/*
 * Drives the BLE library's BleLockManager and BleScanManager, and the app's BlueToothManager,
 * against BikeLock and ParkingBeacon devices and the backend. What the listeners report is
 * recorded as strings in heard and awaited with waitFor or waitUntil. lockAndOrder signs in and
 * builds the library with the backend url and a token supplier, and order() creates an order for a
 * bike and describes it as a DeviceInfo. The tests then query, connect, unlock, scan or
 * disconnect, and check heard, the lock's state and the server's order state.
 */
package com.yl.hawkintl.ride;

import static com.yl.hawkintl.ride.RideTest.BIKE;
import static com.yl.hawkintl.ride.RideTest.EMAIL;
import static com.yl.hawkintl.ride.RideTest.LAT;
import static com.yl.hawkintl.ride.RideTest.LNG;
import static com.yl.hawkintl.ride.RideTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.evnotro.ble.BleUnLockState;
import com.evnotro.ble.entity.GeoLocation;
import com.evnotro.ble.listener.OnBleLockListener;
import com.evnotro.ble.listener.OnGsmUnlockListener;
import com.evnotro.ble.listener.OnQueryLockListener;
import com.evnotro.ble.listener.OnReconnectListener;
import com.evnotro.ble.listener.OnScanListener;
import com.evnotro.ble.listener.OnUnLockLister;
import com.evnotro.ble.manager.BleLockManager;
import com.evnotro.ble.manager.BleScanManager;
import com.evnotro.ble.request.GsmUnlockRequest;
import com.evnotro.ble.response.DeviceInfo;
import com.evnotro.ble.util.ByteUtils;
import com.evnotro.ble.util.LogUtils;
import com.polidea.rxandroidble.scan.ScanResult;
import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.bluetooth.constant.BlueToothContant;
import com.yl.hawkintl.manager.bluetooth.enumeration.BluetoothConnectState;
import com.yl.hawkintl.manager.bluetooth.listener.IBlueToothListener;
import com.yl.hawkintl.manager.bluetooth.manager.BlueToothManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Store;
import standin.beacon.ParkingBeacon;
import standin.lock.BikeLock;

/**
 * The BLE library's public calls that the app itself never makes, and those of the app's own older
 * Bluetooth manager, called as a caller would, with the lock, beacon and server stand-ins.
 */
public class BleLibraryTest extends AppTestBase {
    /** What the library told its listeners, in order. */
    final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Read through the supplier lambda in lockAndOrder, so the library sees the field's current
     * value whenever it asks.
     */
    String token;
    /**
     * The order made by order(), whose state the tests read back from the backend.
     */
    Store.Order order;
    BleLockManager library;

    @Before
    public void lockAndOrder() {
        token = signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        giveLocation(LAT, LNG);
        // The adapter must report Bluetooth as enabled before the library scans or connects.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        library = new BleLockManager(app(), backend.url() + "/", () -> token, new OnBleLockListener() {
            @Override
            public GeoLocation onLocationChange() {
                // Always answers the same position, the one given as the device location.
                return new GeoLocation(LAT, LNG, 0, 10, 0);
            }

            @Override
            public void onLocked() {
                heard.add("locked");
            }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onBluetoothEnable(boolean isEnable) {
            }
        });
    }

    /** An order opening on the bike, as POST order/v2/orders makes it. */
    DeviceInfo order(int lockType) {
        backend.addBike(BIKE, LAT, LNG, lockType, 1.5);
        order = backend.store().createOrder(backend.user(EMAIL), backend.store().bikes.get(BIKE));
        DeviceInfo device = new DeviceInfo();
        // The device's address is the backend's url, and the imei, auth code and token request
        // come from the new order.
        device.setAddress(backend.url());
        device.setImei(order.bike.imei);
        device.setAuth(order.authCode);
        device.setTokenRequest(order.tokenRequest);
        return device;
    }

    OnQueryLockListener query = new OnQueryLockListener() {
        @Override
        public void onResult(boolean closed) {
            // "closed" and "open" are recorded separately, so a test can wait for the state it
            // expects.
            heard.add(closed ? "closed" : "open");
        }

        @Override
        public void onError(String msg) {
            heard.add("query failed");
        }
    };

    OnUnLockLister unlock = new OnUnLockLister() {
        @Override
        public void onStateChange(BleUnLockState old, BleUnLockState now) {
            // Only the Unlocked state is recorded, and intermediate states are ignored.
            if (now == BleUnLockState.Unlocked) {
                heard.add("unlocked");
            }
        }

        @Override
        public void onError(BleUnLockState state) {
            heard.add("unlock failed");
        }
    };

    /** How many of the lock's frames the library has dropped: with no listener it has no position to send one with. */
    static long frames() {
        return ShadowLog.getLogsForTag(LogUtils.TAG).stream().filter(log -> log.msg.equals("requestResolveCommand error")).count();
    }

    /** Lets time pass in short steps until the event is heard. */
    void waitFor(String event) {
        waitUntil(() -> {
            // Each poll runs the main looper 100 ms further, so the library's delayed work
            // advances while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return heard.contains(event);
        });
    }

    @Test
    public void aLockIsQueriedInEitherFormAndItsEventsStopReachingAClearedListener() {
        DeviceInfo device = order(Store.BLUETOOTH);
        BikeLock lock = BikeLock.install(order.bike.imei);
        library.queryLockState(query, device);
        // With no link to the lock yet, the query fails.
        waitFor("query failed");

        library.reconnect(device, new OnReconnectListener() {
            @Override
            public void onConnected() {
                heard.add("connected");
            }

            @Override
            public void onError() {
                heard.add("connect failed");
            }
        }, Store.BLUETOOTH);
        waitFor("connected");
        // Both sides must see the link: the library and the lock.
        assertTrue(library.isBluetoothConnected() && lock.isConnected());
        DeviceInfo other = new DeviceInfo();
        other.setImei("0102FFFFFFFFFFFF");
        // With a link open, even a DeviceInfo holding only another imei is answered "closed".
        library.queryLockState(query, other);
        waitFor("closed");

        library.unlock(device, 30000, 3, unlock, Store.BLUETOOTH);
        waitFor("unlocked");
        // The query without a DeviceInfo answers "open" now that the lock is unlocked.
        library.queryLockState(query);
        waitFor("open");
        lock.shut();
        waitFor("locked");
        // Shutting the lock reaches the listener and moves the server's order to PARKING.
        assertEquals(Store.PARKING, backend.orderState(order.id));

        library.unlock(device, 30000, 3, unlock, Store.BLUETOOTH);
        // Cleared after the call, so the earlier "unlocked" and "locked" cannot satisfy the waits
        // below.
        heard.clear();
        waitFor("unlocked");
        library.clearListener();
        // The count of dropped frames before the shut, so a rise proves that the lock's frame
        // arrived while no listener heard it.
        long taken = frames();
        lock.shut();
        waitUntil(() -> frames() > taken);
        // After clearListener, the library no longer calls onLocked.
        assertFalse(heard.contains("locked"));

        library.disconnect();
        waitUntil(() -> !library.isBluetoothConnected() && !lock.isConnected());
    }

    @Test
    public void anUnlockStartedAgainWhileTheFirstStillRunsGetsItsOwnTime() {
        DeviceInfo device = order(Store.BLUETOOTH);
        // The lock is out of reach, so neither unlock can succeed, and only the timing of the
        // failure is checked.
        BikeLock.install(order.bike.imei).setInReach(false);
        library.unlock(device, 30000, 3, unlock, Store.BLUETOOTH);
        idle(20);
        library.unlock(device, 30000, 3, unlock, Store.BLUETOOTH);
        // After idle(20) and idle(29), the first call's window of 30000 has run out, yet no
        // failure is heard; the failure comes only with the idle(1) that completes 30 after the
        // second call.
        idle(29);
        assertFalse(heard.contains("unlock failed"));
        idle(1);
        assertTrue(heard.contains("unlock failed"));
    }

    @Test
    public void aLinkThatDropsOnceDuringAnUnlockIsRetriedAndTheLockOpens() {
        DeviceInfo device = order(Store.BLUETOOTH);
        BikeLock lock = BikeLock.install(order.bike.imei);
        library.unlock(device, 30000, 3, new OnUnLockLister() {
            @Override
            public void onStateChange(BleUnLockState old, BleUnLockState now) {
                // the first link drops as soon as it is up; the lock stays in reach for the retry
                if (now == BleUnLockState.Connected && !heard.contains("dropped")) {
                    heard.add("dropped");
                    lock.setInReach(false);
                    lock.setInReach(true);
                }
                // Every state also goes to the shared unlock listener, which records "unlocked".
                unlock.onStateChange(old, now);
            }

            @Override
            public void onError(BleUnLockState state) {
                unlock.onError(state);
            }
        }, Store.BLUETOOTH);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return heard.contains("unlocked") || heard.contains("unlock failed");
        });
        // There is exactly one drop and then the unlock, and the retry left no failure in heard.
        assertEquals(Arrays.asList("dropped", "unlocked"), heard);
        assertTrue(lock.isOpen());
    }

    /** The app's older Bluetooth manager, made anew, telling its link's state to heard. */
    BlueToothManager olderManager() {
        // BlueToothManager keeps a static instance, and clearing it makes getInstance build a new
        // one with this test's listener instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(BlueToothManager.class, "instance", null);
        BlueToothManager manager = BlueToothManager.getInstance(app(), BlueToothContant.bltServerUUID,
                BlueToothContant.readDataUUID, BlueToothContant.CLIENT_CHARACTERISTIC_CONFIG, BlueToothContant.writeDataUUID);
        manager.initBlueTooth(new IBlueToothListener() {
            @Override
            public void onDeviceConnectCallback(BluetoothConnectState state) {
                // Any state other than CONNECT_STATE counts as disconnected.
                heard.add(state == BluetoothConnectState.CONNECT_STATE ? "connected" : "disconnected");
            }

            @Override
            public void onScanFail() {
            }

            @Override
            public void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
            }

            @Override
            public void onDiscoverServicesCallback() {
            }

            @Override
            public void onDiscoverCharactericsCallback() {
            }

            @Override
            public void onReadDataCallback(byte[] bytes) {
            }

            @Override
            public void onCommandExecuteTimeOut() {
            }
        });
        return manager;
    }

    @Test
    public void theOlderManagerClosesTheLinkItLeavesForAnotherLock() {
        BlueToothManager manager = olderManager();
        BikeLock first = BikeLock.install("0102000000000011");
        BikeLock second = BikeLock.install("0102000000000012");
        manager.connect("0102000000000011");
        waitUntil(() -> heard.contains("connected"));
        manager.connect("0102000000000012");
        // Checked right after the second connect returns: the first link is already closed before
        // the second one is up.
        assertFalse(first.isConnected());
        waitUntil(second::isConnected);
    }

    @Test
    public void theOlderManagerConnectsAnewToALockWhoseLinkDropped() {
        BlueToothManager manager = olderManager();
        BikeLock lock = BikeLock.install("0102000000000013");
        manager.connect("0102000000000013");
        waitUntil(() -> heard.contains("connected"));
        lock.setInReach(false);
        // The drop of the link is reported before the lock comes back in reach.
        waitUntil(() -> heard.contains("disconnected"));
        lock.setInReach(true);
        heard.clear();
        manager.connect("0102000000000013");
        // nothing is connected until the lock answers
        assertTrue(heard.isEmpty());
        waitUntil(() -> heard.contains("connected"));
        // Exactly one "connected" is heard, from the new link.
        assertEquals(Collections.singletonList("connected"), heard);
        assertTrue(lock.isConnected());
    }

    OnGsmUnlockListener gsm = new OnGsmUnlockListener() {
        @Override
        public void onStartUnlock() {
            heard.add("start");
        }

        @Override
        public void onUnlockSuccess() {
            heard.add("opened");
        }

        @Override
        public void onUnlockFailed(String msg) {
            heard.add("refused: " + msg);
        }

        @Override
        public String getUserAgent() {
            return "Android_15_countryOrLocation_Canada_appVersion_1.0";
        }
    };

    @Test
    public void aGsmUnlockOpensTheOrdersLockOrGivesTheServersRefusal() {
        DeviceInfo device = order(Store.GSM);
        GsmUnlockRequest request = new GsmUnlockRequest();
        request.imei = device.getImei();
        request.authCode = device.getAuth();
        library.unlockByGsm(request, gsm);
        waitFor("opened");
        // onStartUnlock is heard before the lock opens.
        assertEquals("start", heard.get(0));
        // The GSM unlock also moves the server's order to DOING_NORMAL.
        assertEquals(Store.DOING_NORMAL, backend.orderState(order.id));

        request.authCode = "00000000";
        library.unlockByGsm(request, gsm);
        // The server's refusal text reaches onUnlockFailed unchanged, after the "refused: " prefix
        // added here.
        waitFor("refused: No order of yours is open on this lock");
    }

    @Test
    public void aScanWithoutTimeLimitPassesOnlyParkingBeaconsUntilItIsStopped() {
        ParkingBeacon.install("0203000000000A01");
        ParkingBeacon.install("0A0B000000000B02");
        // The scanner is given the prefix 0203, and only the beacon whose id starts with it is
        // passed on.
        BleScanManager scanner = new BleScanManager(app(), "0203");
        scanner.scanBeacon(new OnScanListener() {
            @Override
            public void onResult(ScanResult result) {
                // The id is read back from the scan record's bytes with the same prefix.
                heard.add(ByteUtils.getImeiFromByteArray(result.getScanRecord().getBytes(), "0203"));
            }

            @Override
            public void onError(String message) {
                heard.add(message);
            }
        });
        waitFor("0203000000000A01");
        // idle(60) shows that the scan neither ends on a timer nor reports the other beacon or an
        // error.
        idle(60);
        assertEquals(Collections.singletonList("0203000000000A01"), heard);

        scanner.stopScanBeacon();
        ShadowBluetoothLeScanner air = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // Stopping leaves no active scan on the adapter's LE scanner.
        waitUntil(() -> air.getActiveScans().isEmpty());
    }
}
