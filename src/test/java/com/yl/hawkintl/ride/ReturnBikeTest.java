/*
 * Drives the return of a Bluetooth bike through the app's real screens under Robolectric, against
 * a scripted backend, a simulated lock and simulated parking beacons. Each test starts from
 * rider(), which resets the BleManager singleton, signs the rider in and turns Bluetooth on.
 * ride() then scans and unlocks a bike and stores its lock and order id in fields that the tests
 * and dropLink read. openReturn, scanRunsOut and dropLink wait on the main looper and on the
 * Bluetooth library's threads, so each step's outcome is settled before the next action starts.
 * RideTest supplies the shared constants and the unlock helpers.
 */
package com.yl.hawkintl.ride;

import static com.yl.hawkintl.ride.RideTest.BIKE;
import static com.yl.hawkintl.ride.RideTest.EMAIL;
import static com.yl.hawkintl.ride.RideTest.LAT;
import static com.yl.hawkintl.ride.RideTest.LNG;
import static com.yl.hawkintl.ride.RideTest.idle;
import static com.yl.hawkintl.ride.RideTest.scanToUnlock;
import static com.yl.hawkintl.ride.RideTest.showsUnlocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CommonWebActivity;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.activity.PayResultActivity;
import com.yl.hawkintl.activity.RechargeActivityNew;
import com.yl.hawkintl.activity.ReturnBikeActivity;
import com.yl.hawkintl.activity.UnlockActivity;
import com.yl.hawkintl.base.JSInterface;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.manager.token.TokenManager;

import io.intercom.android.sdk.Intercom;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Store;
import standin.beacon.ParkingBeacon;
import standin.lock.BikeLock;

/**
 * Return jobs during a Bluetooth ride: the return screen's checks, beacon scan and close, "I have
 * left", the manual return page, Bluetooth turned back on, and a re-unlock that cannot reach the lock.
 */
public class ReturnBikeTest extends AppTestBase {
    /**
     * Request keys as backend.requests() records them, method then path; requests() counts exact
     * matches of these strings.
     */
    static final String REPORT = "POST /ls5/v2/ble/exception-report", INPUT = "POST /ls5/v2/ble/input";
    /**
     * The message BleManager logs under the default tag when a link drops; logged() counts it.
     */
    static final String DROP = "onDisconnect";

    /**
     * Set by ride(): the simulated lock installed under the bike's IMEI, which the tests shut,
     * move out of reach or query.
     */
    BikeLock lock;
    /**
     * Set by ride(): the id of the ride's order, read only after the unlock screen has shown
     * success.
     */
    int order;

    @Before
    public void rider() {
        // Cleared before each test so that BleManager.getInstance builds a fresh instance for this
        // test's app and server, and no link or state carries over from an earlier test.
        ReflectionHelpers.setStaticField(BleManager.class, "sInstance", null);
        // Signs in an active rider; the location given next is also where ride() adds the bike.
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        giveLocation(LAT, LNG);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Bluetooth starts on in every test here; tests that need it off switch it with
        // bluetooth() or through the shadow directly.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** A ride on a Bluetooth bike, unlocked from the home screen; the home screen in ride mode, showing the bike. */
    MainActivity ride() {
        backend.addBike(BIKE, LAT, LNG, Store.BLUETOOTH, 1.5);
        // The lock has to be installed under the IMEI the backend gave the bike, and before the
        // scan, or the app's Bluetooth unlock finds no lock to talk to.
        lock = BikeLock.install(backend.store().bikes.get(BIKE).imei);
        UnlockActivity unlock = scanToUnlock(BIKE);
        showsUnlocked(unlock, backend);
        // Read only now, because showsUnlocked has already waited until the last order exists and
        // is DOING_NORMAL.
        order = backend.lastOrderId(EMAIL);
        unlock.findViewById(R.id.btn_operate).performClick();
        // startNext builds the activity the unlock screen asked for; the wait that follows lets
        // the home screen load the order and show the bike number.
        MainActivity home = startNext(MainActivity.class);
        waitUntil(() -> texts(home).contains(BIKE));
        return home;
    }

    /**
     * Callers set the backend's area, beacon and return-mode answers before calling this, because
     * the return screen asks for them as soon as it starts.
     */
    static ReturnBikeActivity openReturn(MainActivity home) {
        home.findViewById(R.id.btn_return_back).performClick();
        ReturnBikeActivity screen = startNext(ReturnBikeActivity.class);
        // the order's area flag and the beacon rule: the first answer closes the loading dialog
        waitForAnswers();
        return screen;
    }

    /**
     * Waits for the beacon scan to start and for the screen to take the parking beacons it finds
     * (they reach it through the library's threads), then lets the looper clock run on in short
     * steps until the scan stops.
     */
    static void scanRunsOut(ReturnBikeActivity screen, int beacons) {
        // The shadow of the default adapter's LE scanner; its list of active scans shows whether
        // the app's scan is still running.
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        waitUntil(() -> !scanner.getActiveScans().isEmpty());
        // mBeaconImei holds the found beacon ids joined by underscores, so with beacons equal to 2
        // the wait ends once splitting gives two parts; with beacons equal to 0 the wait passes at
        // once.
        waitUntil(() -> beacons == 0 || ReflectionHelpers.<String>getField(screen, "mBeaconImei").split("_").length == beacons);
        waitUntil(() -> {
            // Advancing the clock 100 ms per loop runs the scan's stop timer without moving far
            // past it, and the scanner is checked between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return scanner.getActiveScans().isEmpty();
        });
    }

    /** The art a check shows. */
    static int icon(Activity screen, int id) {
        // Reads the resource the check's ImageView was drawn from, so tests can compare it with
        // R.mipmap.icon_test_passed or icon_test_failed.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Bluetooth switched on or off, with the broadcast the system sends. */
    static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // Setting the shadow alone does not tell the app anything; the broadcast carrying
        // EXTRA_STATE is what its Bluetooth listeners react to.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    /**
     * Cuts the lock's link (out of reach, or Bluetooth off) and waits until the app has heard it
     * drop. The library's threads hand the link's errors and then its DISCONNECTED state to the main
     * looper; a drop heard after the next unlock starts would count as that unlock's failed tries.
     */
    void dropLink(Runnable cut) {
        // The count is taken before the cut, so the wait needs a new drop message and is not
        // satisfied by one left over from an earlier disconnect.
        long drops = logged(DROP);
        cut.run();
        // All three must hold: the app's manager reports no link, the lock reports no connection,
        // and a new onDisconnect has been logged.
        waitUntil(() -> !linked() && !lock.isConnected() && logged(DROP) > drops);
    }

    /** How often BleManager has logged the message: onDisconnect leaves no other trace. */
    static long logged(String message) {
        // Counts exact message matches under YLLog.TAG_DEFAULT across the whole test's log.
        return ShadowLog.getLogsForTag(YLLog.TAG_DEFAULT).stream().filter(log -> message.equals(log.msg)).count();
    }

    static boolean linked() {
        // The app's own view of the link, as opposed to lock.isConnected, which is the lock's side
        // of it.
        return BleManager.getInstance(app()).isBluetoothConnected();
    }

    int requests(String request) {
        // Counts exact matches of the method-and-path key among all the requests the backend has
        // recorded in this test.
        return (int) backend.requests().stream().filter(request::equals).count();
    }

    @Test
    public void aShutBikeInTheAreaIsReturnedWithTheBeaconsFoundAndItsFareShows() {
        // A beacon rule with the prefix 0A0B; of the three beacons installed below, two have ids
        // that begin with 0A0B.
        backend.setBeaconRule("0A0B", 3);
        MainActivity home = ride();
        ParkingBeacon.install("0A0B000000000A01");
        ParkingBeacon.install("0A0B000000000B02C5");
        ParkingBeacon.install("0203000000000C03");
        lock.shut();
        // The order must already be PARKING on the server before the return screen opens, so that
        // the lock check passes.
        waitUntil(() -> backend.orderState(order) == Store.PARKING);

        ReturnBikeActivity screen = openReturn(home);
        screen.findViewById(R.id.btn_start_returning).performClick();
        // Two beacons are expected as found; the third, whose id starts with 0203, is not taken.
        scanRunsOut(screen, 2);
        waitUntil(() -> backend.orderState(order) == Store.FINISHED_NORMAL);
        assertEquals(R.mipmap.icon_test_passed, icon(screen, R.id.iv_return_bike_condition3));
        // The server records the ids of the two 0A0B beacons, the longer one without its last two
        // characters; sets are compared because the order of the ids is not fixed.
        assertEquals(new TreeSet<>(Arrays.asList("0A0B000000000A01", "0A0B000000000B02")),
                new TreeSet<>(Arrays.asList(backend.order(order).bleBeacons.split("_"))));
        waitUntil(screen::isFinishing);
        assertEquals("Finish order success", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> {
            // idle(5) on each loop lets the polling timers run until the app has asked to start
            // PayResultActivity.
            idle(5);
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && PayResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aFailedCheckShowsItsIconHintTryAgainAndCustomerService() {
        // The bike is out of the area from the start, but the first try fails on the lock check
        // because the lock is still open; the area failure shows only once the lock is shut.
        backend.setInArea(false);
        ReturnBikeActivity screen = openReturn(ride());
        View tryAgain = screen.findViewById(R.id.btn_return_bike_try_again);

        screen.findViewById(R.id.btn_start_returning).performClick();
        waitUntil(tryAgain::isShown);
        // The hints asserted in this test tie condition1 to Bluetooth and location, condition2 to
        // the lock and condition3 to the return area.
        assertEquals(R.mipmap.icon_test_passed, icon(screen, R.id.iv_return_bike_condition1));
        assertEquals(R.mipmap.icon_test_failed, icon(screen, R.id.iv_return_bike_condition2));
        assertTrue(texts(screen).containsAll(Arrays.asList("Return failed",
                "Please make sure the lock is closed, then try again", "Contact customer service")));
        screen.findViewById(R.id.btn_contact_customer_service).performClick();
        // Customer service identifies the rider to Intercom by the backend user id and opens its
        // conversations list exactly once.
        assertEquals(String.valueOf(backend.user(EMAIL).id), Intercom.client().getUserIdentity().getUserId());
        assertEquals(1, Intercom.client().getConversationsListRequests());

        lock.shut();
        waitUntil(() -> backend.orderState(order) == Store.PARKING);
        tryAgain.performClick();
        waitUntil(tryAgain::isShown);
        assertEquals(R.mipmap.icon_test_passed, icon(screen, R.id.iv_return_bike_condition2));
        assertEquals(R.mipmap.icon_test_failed, icon(screen, R.id.iv_return_bike_condition3));
        assertTrue(texts(screen).contains("Please park the bike inside the return area, then try again"));

        // With the link gone, the third try waits on a timed lock query: the try-again button
        // stays hidden for 19 s, and at 20 s it shows again with the lock failure.
        dropLink(() -> lock.setInReach(false));
        tryAgain.performClick();
        idle(19);
        assertFalse(tryAgain.isShown());
        idle(1);
        assertEquals(R.mipmap.icon_test_failed, icon(screen, R.id.iv_return_bike_condition2));
        assertTrue(texts(screen).contains("Please make sure the lock is closed, then try again"));

        // Bluetooth is turned off without a broadcast; the next tap fails on the first check at
        // once, with no idling, and the order stays PARKING.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tryAgain.performClick();
        assertEquals(R.mipmap.icon_test_failed, icon(screen, R.id.iv_return_bike_condition1));
        assertTrue(texts(screen).contains("Please turn on location and Bluetooth, then try again"));
        assertEquals(Store.PARKING, backend.orderState(order));
    }

    @Test
    public void aRetryAfterAFailedLockQueryIsNotCutShortByTheFirstTrysTimer() {
        ReturnBikeActivity screen = openReturn(ride());
        View tryAgain = screen.findViewById(R.id.btn_return_bike_try_again);
        // Every lock-status request fails with 500, so the first try fails as soon as that answer
        // arrives, while its 20 s timer is still pending.
        backend.failRequests("GET /ls5/v2/ble/lock-status-request", 500);
        screen.findViewById(R.id.btn_start_returning).performClick();
        waitUntil(tryAgain::isShown);

        // This puts the test 10 s into the first try's 20 s, so a leftover timer from that try
        // would fire 10 s into the next one.
        idle(10);
        // the next try reconnects to a lock that does not answer, and waits out its own 20 s
        dropLink(() -> lock.setInReach(false));
        tryAgain.performClick();
        idle(10);
        // At 10 s the second try, which is 20 s after the first began, must still be running; it
        // ends only at its own 20 s mark.
        assertFalse(tryAgain.isShown());
        idle(10);
        assertTrue(tryAgain.isShown());
    }

    @Test
    public void aBeaconScanThatCannotStartStillEndsTheOrder() {
        // A beacon rule is set but no beacon is installed; the scan itself is made to fail below.
        backend.setBeaconRule("0A0B", 3);
        MainActivity home = ride();
        lock.shut();
        waitUntil(() -> backend.orderState(order) == Store.PARKING);
        ReturnBikeActivity screen = openReturn(home);

        screen.findViewById(R.id.btn_start_returning).performClick();
        // location permission taken back while the lock is asked: the beacon scan fails at its start
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The order still finishes normally even though the beacon scan never started.
        waitUntil(() -> backend.orderState(order) == Store.FINISHED_NORMAL);
        waitUntil(screen::isFinishing);
        assertEquals("Finish order success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inBeaconModeAScanThatFindsNoBeaconLeavesTheOrderOpenWithTheServersWord() {
        backend.setReturnMode(2);
        // No beacon is installed for the 0203 rule, so the scan finds nothing.
        backend.setBeaconRule("0203", 2);
        MainActivity home = ride();
        lock.shut();
        // There is no wait for PARKING here; the outcome checked is the server's refusal message.
        ReturnBikeActivity screen = openReturn(home);
        screen.findViewById(R.id.btn_start_returning).performClick();
        scanRunsOut(screen, 0);
        waitUntil(screen::isFinishing);
        assertEquals("Please park the bike next to a parking beacon", ShadowToast.getTextOfLatestToast());
        // The order is still in a riding state on the server after the screen has closed.
        assertTrue(Store.isRiding(backend.order(order)));
    }

    @Test
    public void iHaveLeftShowsTheChancesLeftAndEndsTheOrderAtItsLastPositionsPrice() {
        ReturnBikeActivity screen = openReturn(ride());
        View finish = screen.findViewById(R.id.btn_have_left_return);
        // With zero chances left, the screen shows the count and hides the finish button.
        backend.setCloseChances(EMAIL, 0);
        screen.findViewById(R.id.btn_have_left).performClick();
        waitUntil(() -> texts(screen).contains("You have 0 chance left to end your order yourself"));
        assertFalse(finish.isShown());
        // Going back from the I-have-left view returns to the check view, where the start button
        // shows again.
        screen.onBackPressed();
        assertTrue(screen.findViewById(R.id.btn_start_returning).isShown());

        backend.setCloseChances(EMAIL, 2);
        screen.findViewById(R.id.btn_have_left).performClick();
        waitUntil(() -> texts(screen).contains("You have 2 chances left to end your order yourself"));
        assertTrue(texts(screen).contains("next time, Please make sure the bike is on your side"));
        // Moves the backend clock on by 40 so the ride has a fare: the struck-through original
        // cost shows $3.0 and the charge at the last position's price shows $1.5.
        backend.advanceClock(40);
        finish.performClick();
        TextView original = screen.findViewById(R.id.tv_have_left_original_cost);
        waitUntil(original::isShown);
        assertEquals("$3.0", original.getText().toString());
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("$1.5", ((TextView) screen.findViewById(R.id.tv_have_left_cost)).getText().toString());
        assertEquals(Store.FINISHED_HAND, backend.orderState(order));
        // Ending the order by hand uses up one chance, so 2 becomes 1.
        assertEquals(1, backend.user(EMAIL).closeChances);
        screen.findViewById(R.id.btn_have_left_finish_now).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void iHaveLeftSurvivesAChancesRequestThatFails() {
        ReturnBikeActivity screen = openReturn(ride());
        // The chances request fails with 500; the screen shows the network toast and stays on the
        // I-have-left view.
        backend.failRequests("GET /order/v2/users/close/chance", 500);
        screen.findViewById(R.id.btn_have_left).performClick();
        waitForAnswers();
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.rl_have_left).isShown());
    }

    /** What the page's onNativeCallback gets for a call of msgType, as JSON. */
    static String ask(JSInterface bridge, ShadowWebView page, String msgType) {
        // The URL loaded before the call; the wait ends when the page has loaded a new javascript:
        // URL.
        String before = page.getLastLoadedUrl();
        // Calls the bridge the way the page's JavaScript would, with an empty data object.
        bridge.jsCallNative("{\"msgType\":\"" + msgType + "\",\"data\":{}}");
        waitUntil(() -> {
            idle(1);
            return !page.getLastLoadedUrl().equals(before);
        });
        String call = page.getLastLoadedUrl();
        // The callback must name the same msgType; if it does not, the failure message is the URL
        // itself.
        assertTrue(call, call.startsWith("javascript:onNativeCallback('{\"msgType\":\"" + msgType + "\""));
        // Strips the javascript:onNativeCallback(' prefix and the closing two characters, ') ,
        // which leaves the JSON argument.
        return call.substring("javascript:onNativeCallback('".length(), call.length() - 2);
    }

    @Test
    public void theManualReturnPageGetsTokenLocationLinkAndLockStateThroughTheBridge() {
        MainActivity home = ride();
        home.findViewById(R.id.rl_finish_order_by_hand).performClick();
        CommonWebActivity screen = startNext(CommonWebActivity.class);
        WebView web = screen.findViewById(R.id.wv_event_common);
        ShadowWebView page = shadowOf(web);
        // The page loads the manual-return URL with the order id appended to it.
        assertEquals(StaticConfigure.getFinishOrderByHandUrl() + order, page.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The interface registered under the name android, which the page calls as its bridge.
        JSInterface bridge = (JSInterface) page.getJavascriptInterface("android");

        assertEquals("{\"msgType\":\"fetchToken\",\"data\":\"" + TokenManager.getInstance().getToken() + "\"}",
                ask(bridge, page, "fetchToken"));
        // The location answered is the one set in rider(), LAT and LNG.
        assertTrue(ask(bridge, page, "fetchLocation").contains("\"lat\":48.4284,\"lon\":-123.3656"));
        assertTrue(ask(bridge, page, "bluetoothConnect").contains("\"isOK\":true"));
        // The lock is still open after the unlock, so isLock stays false until the lock is shut.
        assertTrue(ask(bridge, page, "checkBluetoothLockState").contains("\"isLock\":false"));
        lock.shut();
        assertTrue(ask(bridge, page, "checkBluetoothLockState").contains("\"isLock\":true"));

        // These calls carry no data; they start an activity or finish the page rather than answer
        // through onNativeCallback.
        bridge.jsCallNative("{\"msgType\":\"goToRechargePage\"}");
        assertEquals(RechargeActivityNew.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        bridge.jsCallNative("{\"msgType\":\"finishCurrentPage\"}");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bluetoothTurnedBackOnDuringARideReconnectsTheLock() {
        ride();
        // the unlock's token, unlock and battery answers have reached the server
        waitUntil(() -> requests(INPUT) == 3);
        // Turning Bluetooth off, with its broadcast, drops the link and brings up the
        // keep-Bluetooth-on toast.
        dropLink(() -> bluetooth(false));
        assertEquals("Please keep Bluetooth turned on", ShadowToast.getTextOfLatestToast());

        int heard = requests(INPUT);
        bluetooth(true);
        // The app has to reconnect by itself with no tap; a new input request shows it is passing
        // the lock's frames to the server again.
        waitUntil(() -> {
            idle(1);
            return linked() && lock.isConnected() && requests(INPUT) > heard;
        });
        lock.shut();
        // Shutting the lock over the new link moves the order to PARKING, which shows the lock's
        // frames reach the server again.
        waitUntil(() -> backend.orderState(order) == Store.PARKING);
    }

    @Test
    public void aReUnlockThatCannotReachTheLockEndsAtItsTimeOrAfterItsRetriesAndReportsEachFailedTry() {
        MainActivity home = ride();
        View unlock = home.findViewById(R.id.btn_return_unlock);
        // Reports already sent during the unlock are counted first, so only new ones are asserted.
        int reports = requests(REPORT);
        dropLink(() -> lock.setInReach(false));
        unlock.performClick();
        // A re-unlock with no reachable lock does not fail before 30 s; it fails at 30 s and sends
        // one exception report.
        idle(29);
        assertFalse(ShadowToast.showedToast("Unlock failed, please try again"));
        idle(1);
        assertTrue(ShadowToast.showedToast("Unlock failed, please try again"));
        waitUntil(() -> requests(REPORT) == reports + 1);

        // The lock is back in reach but Bluetooth is off, so each try fails without waiting out 30
        // s; three more reports follow, reaching reports + 4, before the failure toast.
        lock.setInReach(true);
        bluetooth(false);
        unlock.performClick();
        waitUntil(() -> requests(REPORT) == reports + 4);
        waitUntil(() -> "Unlock failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
