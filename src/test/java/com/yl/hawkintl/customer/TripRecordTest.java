/*
 * Stores finished rides for the signed-in user in the backend, opens the trip record screen from
 * the customer centre and checks its list: the total distance, the newest ride's figures, pages of
 * 15 trips and the empty view. Each ride advances the backend clock, so every ride gets its own
 * time.
 */
package com.yl.hawkintl.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.activity.TripRecordActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import standin.backend.Store;

public class TripRecordTest extends CustomerCentreTestBase {

    /** A finished ride of the signed-in user: northKm to the north in the given minutes. */
    private Store.Order ride(String bikeNumber, double northKm, int minutes) {
        Store store = backend.store();
        Store.Bike bike = store.bikes.get(bikeNumber);
        Store.Order order = store.createOrder(backend.user(EMAIL), bike);
        store.markUnlocked(order.id);
        // The clock moves between unlock and finish, so the ride lasts the given minutes, as the
        // last ride's 12 shows up as "12min".
        backend.advanceClock(minutes);
        // Dividing by 111.195 km per degree of latitude places the single point northKm north of
        // the bike, so a northKm of 1.3 gives the "1.3km" checked below.
        store.addGeo(order, Collections.singletonList((bike.lat + northKm / 111.195) + "," + bike.lng));
        backend.finishOrder(order.id);
        return order;
    }

    private TripRecordActivity openTrips() {
        openCentre().findViewById(R.id.view_consume_journey).performClick();
        return startNext(TripRecordActivity.class);
    }

    @Test
    public void theTripsArePagedWithTheTotalDistanceAndEachRidesFigures() {
        openHome();
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        for (int i = 0; i < 15; i++) {
            ride("10000000001", 0.5, 10);
        }
        Store.Order last = ride("10000000001", 1.3, 12);

        TripRecordActivity trips = openTrips();
        ListView list = trips.findViewById(R.id.list);
        // 15 rides of 0.5 km plus one of 1.3 km make 7.5 + 1.3 = 8.8 km, so the total counts all
        // 16 rides and not just the first page.
        waitUntil(() -> visibleTexts(list).contains("Total distance 8.8 km"));
        List<String> texts = visibleTexts(list);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(last.createTime));
        // The newest ride comes first, at index 1, and rides are 10 minutes apart, so no other row
        // carries this date.
        assertEquals(texts.toString(), 1, texts.indexOf(date));
        assertEquals("Bike ID 1000 0000 001", texts.get(2));
        assertEquals("1.3km\nDistance", texts.get(3));
        assertEquals("12min\nRiding time", texts.get(4));
        assertEquals("1.5$\nCost", texts.get(5));

        // scrolled to the last ride: the next page comes, and it is the last
        list.setSelection(list.getCount() - 2);
        // The second page adds the one ride that the first 15 left out, giving 16 rides plus two
        // extra rows.
        waitUntil(() -> list.getCount() == 18);
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> visibleTexts(list).contains("No more data"));
        // There is one request per page, and the second page held fewer than 15 rides, so the next
        // scroll sends no further request.
        assertEquals(2, Collections.frequency(backend.requests(), "GET /order/v2/orders"));
    }

    @Test
    public void afterARefreshFailsTheNextPageFollowsTheTripsShown() {
        openHome();
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        for (int i = 0; i < 31; i++) {
            ride("10000000001", 0.5, 10);
        }
        TripRecordActivity trips = openTrips();
        ListView list = trips.findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 15 + 2);
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> list.getCount() == 30 + 2);

        // A refresh whose orders request fails must not reset the paging.
        failedPull(list, trips.findViewById(R.id.swipe_refresh_load_more_layout), "GET /order/v2/orders");
        list.setSelection(list.getCount() - 2);
        waitForAnswers();
        // The next page adds only the 31st ride, while restarting from page one would give another
        // count.
        assertEquals(31 + 2, list.getCount());
    }

    @Test
    public void withNoTripsTheEmptyViewsButtonGoesHome() {
        TripRecordActivity trips = openTrips();
        waitUntil(() -> trips.findViewById(R.id.btn_user_bike) != null);
        trips.findViewById(R.id.btn_user_bike).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back the existing home screen instead of stacking a new
        // one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
