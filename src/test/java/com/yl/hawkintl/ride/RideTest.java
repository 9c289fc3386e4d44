/*
 * Drives the app's unlock flow under Robolectric against a scripted backend: scanning or typing a
 * bike number, GSM and Bluetooth unlocks, the ride-mode map, the ride's track and its fare screen.
 * The static helpers and constants here (scanToUnlock, showsUnlocked, idle, EMAIL, BIKE, LAT, LNG)
 * are also used by ReturnBikeTest, so a change to them affects both classes. Most steps let the
 * app ask for an activity and then build it with startNext. Timers are waited out by advancing the
 * main looper's clock with idle.
 */
package com.yl.hawkintl.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.activity.PayResultActivity;
import com.yl.hawkintl.activity.QRCodeActivity;
import com.yl.hawkintl.activity.QRInputIdActivity;
import com.yl.hawkintl.activity.RechargeActivityNew;
import com.yl.hawkintl.activity.UnlockActivity;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.service.GpsUpdateService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Backend;
import standin.backend.Store;
import standin.lock.BikeLock;

/** Ride jobs: from the home screen's scan button to the unlocked bike, the ride and its fare. */
public class RideTest extends AppTestBase {
    /**
     * Shared with ReturnBikeTest; BIKE has eleven digits, the length the typed-number test
     * accepts.
     */
    static final String EMAIL = "rider@example.com", BIKE = "10000000001";
    /**
     * The rider's location; bikes are added here, and the manual return page reports it.
     */
    static final double LAT = 48.4284, LNG = -123.3656;

    @Before
    public void rider() {
        // BleManager keeps the server address and application of the test that made it first.
        ReflectionHelpers.setStaticField(BleManager.class, "sInstance", null);
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        giveLocation(LAT, LNG);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    static QRCodeActivity openScanner() {
        // Builds a fresh home screen on each call; the scan button asks to start QRCodeActivity,
        // which startNext then builds.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ib_scan_bottom).performClick();
        return startNext(QRCodeActivity.class);
    }

    static String code(String bike) {
        // The QR payload form that the scanner accepts, with the bike number in the number query
        // parameter.
        return "https://hawk.example/bike?number=" + bike;
    }

    static Intent nextStarted() {
        // Waits for the next activity request without taking it, so callers can read it or build
        // it afterwards.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).peekNextStartedActivity();
    }

    static UnlockActivity scanToUnlock(String bike) {
        // The decoded text makes the scanner look up the lock before it asks for UnlockActivity,
        // so the wait has to come before startNext.
        openScanner().handleDecodedText(code(bike));
        nextStarted();
        return startNext(UnlockActivity.class);
    }

    /** Lets the main looper's clock run on, as time passes on a device. */
    static void idle(long seconds) {
        // Runs the timers posted on the main looper that fall due within the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** How many frames of the lock the app has passed to the server. */
    int inputs() {
        // Counts the input requests the backend has recorded in this test.
        return (int) backend.requests().stream().filter("POST /ls5/v2/ble/input"::equals).count();
    }

    BikeLock bluetoothBike() {
        // Bluetooth lock type; the lock has to be installed under the IMEI the backend gave the
        // bike before any scan.
        backend.addBike(BIKE, LAT, LNG, Store.BLUETOOTH, 1.5);
        return BikeLock.install(backend.store().bikes.get(BIKE).imei);
    }

    /**
     * Once the lock has opened the order on the server, the unlock screen's next poll (5 s after
     * the last poll's answer) brings the result it shows.
     */
    static void showsUnlocked(UnlockActivity unlock, Backend backend) {
        // the order that the unlock screen asks the server for, once it is there
        waitUntil(() -> backend.lastOrderId(EMAIL) != 0 && backend.orderState(backend.lastOrderId(EMAIL)) == Store.DOING_NORMAL);
        // Lets the last poll's answer land, so the 5 s that follow reach the next poll.
        waitForAnswers();
        idle(5);
        waitUntil(() -> texts(unlock).contains("Unlocked, enjoy your ride"));
    }

    /** A Bluetooth bike unlocked from the home screen; the user goes to the map in ride mode. */
    MainActivity rideBluetoothBike() {
        UnlockActivity unlock = scanToUnlock(BIKE);
        showsUnlocked(unlock, backend);
        // The result button leads to the map in ride mode.
        unlock.findViewById(R.id.btn_operate).performClick();
        return startNext(MainActivity.class);
    }

    @Test
    public void aScannedBikeCodeLooksUpTheLockAndOpensTheUnlockScreen() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        QRCodeActivity scanner = openScanner();

        // Text that is not a bike code gives a toast and no lookup.
        scanner.handleDecodedText("hello");
        assertEquals("Please scan the QR code on the bike", ShadowToast.getTextOfLatestToast());
        // A decode straight after the first one is refused and returns false; once 3 s of looper
        // time have passed, the same code is accepted.
        assertFalse(scanner.handleDecodedText(code(BIKE)));
        idle(3);
        assertTrue(scanner.handleDecodedText(code(BIKE)));

        Intent unlock = nextStarted();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(BIKE, unlock.getStringExtra("carId"));
        assertEquals(Store.GSM, unlock.getIntExtra("lockType", 0));
        // The intent carries the bike number, the lock type and the IMEI from the lookup.
        assertEquals(backend.store().bikes.get(BIKE).imei, unlock.getStringExtra("imei"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aTypedBikeNumberOfElevenDigitsGoesTheSameWay() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        QRCodeActivity scanner = openScanner();
        scanner.findViewById(R.id.btn_input_bike_id).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(QRInputIdActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Clears the application's record of started activities, so that nextStarted waits for the
        // UnlockActivity request and not this one.
        shadowOf(app()).clearNextStartedActivities();
        QRInputIdActivity input = Robolectric.buildActivity(QRInputIdActivity.class, asked.intent).setup().get();
        EditText number = input.findViewById(R.id.niv_input_bike_id);
        View confirm = withText(input.getWindow().getDecorView(), "Confirm");

        // Ten digits: the confirm tap leaves the input screen open.
        number.setText("1000000000");
        confirm.performClick();
        assertFalse(input.isFinishing());
        number.setText(BIKE);
        confirm.performClick();
        assertTrue(input.isFinishing());

        // Hands the input screen's result back to the scanner, as the system would; the scanner
        // then looks up the bike.
        shadowOf(scanner).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        Intent unlock = nextStarted();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(BIKE, unlock.getStringExtra("carId"));
    }

    @Test
    public void aGsmBikeUnlocksWhenItsLockOpensAndTheMapShowsTheRide() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        UnlockActivity unlock = scanToUnlock(BIKE);

        waitUntil(() -> texts(unlock).contains("Unlocked, enjoy your ride"));
        assertEquals(Store.DOING_NORMAL, backend.orderState(backend.lastOrderId(EMAIL)));
        // A GSM unlock starts GpsUpdateService to record the ride's track.
        assertEquals(GpsUpdateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        unlock.findViewById(R.id.btn_operate).performClick();
        MainActivity home = startNext(MainActivity.class);
        // Ride mode shows the order detail and hides the scan button.
        assertTrue(home.findViewById(R.id.rl_order_detail).isShown());
        assertFalse(home.findViewById(R.id.ib_scan_bottom).isShown());
    }

    @Test
    public void aGsmLockThatDoesNotOpenFailsTheUnlock() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        // The backend will answer that the lock did not open.
        backend.failUnlock(BIKE);
        UnlockActivity unlock = scanToUnlock(BIKE);

        waitUntil(() -> texts(unlock).contains("Unlock failed"));
        assertTrue(texts(unlock).contains("Try again"));
        assertEquals("The lock did not open, please try another bike", ShadowToast.getTextOfLatestToast());
        // No order is left in progress on the app's side after the failure.
        assertFalse(OrderManager.getInstance().isDoingOrder());
        unlock.findViewById(R.id.btn_operate).performClick();
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void aTapOnTheResultLeavesOnceAndTheCountdownStops() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        UnlockActivity unlock = scanToUnlock(BIKE);
        waitUntil(() -> texts(unlock).contains("Unlocked, enjoy your ride"));

        unlock.findViewById(R.id.btn_operate).performClick();
        // One tap asks for MainActivity once; 3 s later the screen's countdown has not asked for
        // it again.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        idle(3);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aPushAfterTheResultDoesNotShowItAgain() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        UnlockActivity unlock = scanToUnlock(BIKE);
        waitUntil(() -> texts(unlock).contains("Unlocked, enjoy your ride"));
        assertEquals(GpsUpdateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // A success callback arriving after the result is shown starts no second service, and only
        // one MainActivity request comes after 3 s.
        UnlockActivity.unLockFailListener.unLockSuccess();
        waitForAnswers();
        assertNull(shadowOf(app()).getNextStartedService());
        idle(3);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void anUnlockPageDestroyedAfterItsResultOpensNoMainPage() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        backend.failUnlock(BIKE);
        openScanner().handleDecodedText(code(BIKE));
        nextStarted();
        ActivityController<UnlockActivity> unlock = Robolectric.buildActivity(UnlockActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        waitUntil(() -> texts(unlock.get()).contains("Unlock failed"));

        // Destroying the screen after its result must stop its countdown, so no activity is
        // started 3 s later.
        unlock.pause().stop().destroy();
        idle(3);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aBluetoothBikeUnlocksOverItsLock() {
        BikeLock lock = bluetoothBike();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UnlockActivity unlock = scanToUnlock(BIKE);
        // The Bluetooth unlock shows this hint while it connects.
        assertTrue(texts(unlock).contains("Keep Bluetooth on and stay close to the bike"));

        showsUnlocked(unlock, backend);
        // The lock itself reports open, not only the screen.
        assertTrue(lock.isOpen());
    }

    /**
     * Waits for the request to enable Bluetooth, then takes it out of the activity's record.
     */
    static ShadowActivity.IntentForResult askedToTurnBluetoothOn(Activity activity) {
        waitUntil(() -> {
            ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
            return asked != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asked.intent.getAction());
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void aBluetoothBikeAsksToTurnBluetoothOnFirst() {
        bluetoothBike();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        QRCodeActivity scanner = openScanner();

        scanner.handleDecodedText(code(BIKE));
        ShadowActivity.IntentForResult asked = askedToTurnBluetoothOn(scanner);
        // The request code the scanner uses for its enable-Bluetooth request.
        assertEquals(0xBC, asked.requestCode);
        // Cancelling gives a toast and opens no unlock screen.
        shadowOf(scanner).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please keep Bluetooth turned on", ShadowToast.getTextOfLatestToast());

        scanner.handleDecodedText(code(BIKE));
        asked = askedToTurnBluetoothOn(scanner);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(scanner).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // the unlock screen is asked for, not opened: its unlock would run on past the test's end
        Intent unlock = nextStarted();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(Store.BLUETOOTH, unlock.getIntExtra("lockType", 0));
    }

    @Test
    public void aRideShowsTheBikeRecordsTheTrackAndCanUnlockAgain() {
        BikeLock lock = bluetoothBike();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity home = rideBluetoothBike();
        int order = backend.lastOrderId(EMAIL);
        TextView bike = home.findViewById(R.id.tv_order_bike_id);
        // Waits until the ride-mode card shows the bike number.
        waitUntil(() -> BIKE.equals(bike.getText().toString()));

        // Builds the service from the start request the unlock made and runs its start command; it
        // must post a foreground notification on a channel that exists.
        GpsUpdateService service = Robolectric.buildService(GpsUpdateService.class,
                shadowOf(app()).getNextStartedService()).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Your ride is being recorded", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));

        int heard = inputs();
        lock.shut();
        // Waits until the shut lock's frame has reached the server, so that the re-unlock acts on
        // a shut lock.
        waitUntil(() -> inputs() > heard);
        home.findViewById(R.id.btn_return_unlock).performClick();
        // Runs the re-unlock's first delayed step before the test waits on the lock.
        idle(2);
        waitUntil(lock::isOpen);
        waitUntil(() -> "Unlock succeed".equals(ShadowToast.getTextOfLatestToast()));

        // A new location; idle(5) on each loop lets the track upload run until the backend holds a
        // point at 48.43,-123.36, the new position without its trailing zeros.
        giveLocation(48.4300, -123.3600);
        waitUntil(() -> {
            idle(5);
            return backend.geoPoints(order).stream().anyMatch(point -> point.startsWith("geo:48.43,-123.36,"));
        });
    }

    @Test
    public void theEndOfTheRideShowsItsFareAndLeadsHomeOrToRecharge() {
        backend.addBike(BIKE, LAT, LNG, Store.GSM, 1.5);
        Store.Coupon coupon = new Store.Coupon();
        // A coupon worth 1, shown below as $1.00.
        coupon.value = 1;
        backend.user(EMAIL).coupons.add(coupon);
        UnlockActivity unlock = scanToUnlock(BIKE);
        waitUntil(() -> texts(unlock).contains("Unlocked, enjoy your ride"));
        unlock.findViewById(R.id.btn_operate).performClick();
        startNext(MainActivity.class);
        int order = backend.lastOrderId(EMAIL);

        backend.advanceClock(40);
        // The order is ended on the server side; the app only learns of it by polling, hence the
        // idle(5) loop.
        backend.finishOrder(order);
        waitUntil(() -> {
            idle(5);
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        PayResultActivity pay = startNext(PayResultActivity.class);
        // The minutes are computed the way the backend prices the ride, so the text asserted below
        // follows the server's own numbers.
        int minutes = backend.store().rideMinutes(backend.order(order), backend.order(order).endTime);
        List<String> texts = texts(pay);
        // Values the fare screen must show; 1.50 is the rate passed to addBike and $1.00 is the
        // coupon's value.
        for (String shown : new String[]{"$2.00", "1.50", "0.0km", minutes + "min", "$1.00", "18.00"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        pay.findViewById(R.id.btn_pay_result_recharge).performClick();
        assertEquals(RechargeActivityNew.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Complete leads home, where the scan button is back and the order card is hidden.
        pay.findViewById(R.id.btn_complete).performClick();
        MainActivity home = startNext(MainActivity.class);
        assertTrue(home.findViewById(R.id.ib_scan_bottom).isShown());
        assertFalse(home.findViewById(R.id.rl_order_detail).isShown());
    }
}
