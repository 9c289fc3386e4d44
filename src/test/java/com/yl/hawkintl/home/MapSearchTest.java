/*
 * Opens the home screen at a fixed user position and reads the map's markers by the type of their
 * tag: BikeInfo for bikes and BeaconInfo for parking spots. Bikes and beacons are put in the
 * backend before openHome, which waits for the first searches. The tests then refresh, drag the
 * camera or click markers, and check the new markers, the count of search-around requests and the
 * detail panels.
 */
package com.yl.hawkintl.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.network.data.other.BeaconInfo;
import com.yl.hawkintl.network.data.other.BikeInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.backend.Backend;
import standin.backend.Store;

/** The home screen: the bikes around, the map's buttons and a bike's details. */
public class MapSearchTest extends AppTestBase {

    static final double USER_LAT = 48.4284;
    static final double USER_LNG = -123.3656;

    /**
     * Set by openHome, and every helper reads markers from map, so openHome must run first.
     */
    MainActivity home;
    GoogleMap map;

    /** The home screen opened on the user, once the first searches have answered. */
    void openHome(int bikes) {
        giveLocation(USER_LAT, USER_LNG);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Waits for exactly this many bike markers, so a count that overshoots also times out.
        waitUntil(() -> bikes().size() == bikes);
    }

    List<String> bikes() {
        List<String> numbers = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getTag() instanceof BikeInfo) {
                // Only markers tagged BikeInfo count, so beacons and others are skipped.
                numbers.add(((BikeInfo) marker.getTag()).bike.number);
            }
        }
        return numbers;
    }

    Marker marker(Class<?> type) {
        for (Marker marker : map.getMarkers()) {
            if (type.isInstance(marker.getTag())) {
                return marker;
            }
        }
        // A missing marker fails the test at once instead of returning null.
        throw new AssertionError("no " + type.getSimpleName() + " on the map");
    }

    int searches() {
        int count = 0;
        for (String request : backend.requests()) {
            count += request.contains("lock/search-around") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void refreshFindsNewBikesAndTheLocationButtonBringsTheCameraBack() {
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        openHome(1);

        backend.addBike("10000000003", 48.4280, -123.3660, Store.GSM, 1.5);
        home.findViewById(R.id.ib_refresh).performClick();
        // The second bike was added after the first search, so only the refresh finds it.
        waitUntil(() -> bikes().size() == 2);

        map.dragCamera(new LatLng(48.4300, -123.3600));
        home.findViewById(R.id.ib_location).performClick();
        assertEquals(USER_LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(USER_LNG, map.getCameraPosition().target.longitude, 1e-9);
        // The location button returns the camera exactly to the user, at zoom 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void movingTheCameraMoreThan400MetresSearchesThere() {
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        // This bike is 0.0216 degrees north of the user, about 2.4 km, so it is outside the first
        // search, which waits for one bike.
        backend.addBike("10000000002", 48.4500, -123.3656, Store.GSM, 1.5);
        backend.addBeacon("Bastion Square", 48.4280, -123.3660, 1.0);
        openHome(1);
        waitUntil(() -> map.getMarkers().stream().anyMatch(m -> m.getTag() instanceof BeaconInfo));
        // All opening requests are answered before counting, so later searches are counted from
        // this base.
        waitForAnswers();
        int before = searches();

        map.dragCamera(new LatLng(48.4310, -123.3656)); // about 290 m away: no search
        map.dragCamera(new LatLng(48.4500, -123.3656)); // about 2.4 km away
        // The search at the new place replaces the markers, and only the far bike remains.
        waitUntil(() -> bikes().equals(List.of("10000000002")));
        // There is exactly one more search, because the 290 m drag stayed under 400 m.
        assertEquals(before + 1, searches());
    }

    @Test
    public void tappingABikeShowsItsWalkingDistanceTimeAndPrice() {
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        backend.addBike("10000000002", 48.4420, -123.3656, Store.GSM, 2.0);
        openHome(1);
        View panel = home.findViewById(R.id.rl_bike_detail);

        map.clickMarker(marker(BikeInfo.class));
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        // The panel shows the price followed by walking distance and walking time, the last two
        // with their units dropped and a space left.
        assertEquals(List.of("1.5", "Price ($)", "80 ", "Walking distance", "1 ", "Walking time (min)"),
                visibleTexts(panel));

        map.dragCamera(new LatLng(48.4420, -123.3656)); // "1.5 km" and "18 mins" away: units dropped
        // The drag of about 1.5 km searches there, and only the second bike is found.
        waitUntil(() -> bikes().equals(List.of("10000000002")));
        map.clickMarker(marker(BikeInfo.class));
        waitUntil(() -> visibleTexts(panel).contains("2.0"));
        assertEquals(List.of("2.0", "Price ($)", "1.5 ", "Walking distance", "18 ", "Walking time (min)"),
                visibleTexts(panel));
    }

    @Test
    public void aBikeWithNoWalkingRouteToItShowsNoDetails() {
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        // Google's answer when no walking route joins the two places
        backend.mount("/maps/api/directions/json", call -> new Backend.Answer("{\"routes\":[],\"status\":\"ZERO_RESULTS\"}"), false);
        openHome(1);

        map.clickMarker(marker(BikeInfo.class));
        waitForAnswers();
        // With no route, the panel stays GONE instead of showing partial details.
        assertEquals(View.GONE, home.findViewById(R.id.rl_bike_detail).getVisibility());
    }

    @Test
    public void tappingAParkingSpotShowsItsDetailsCountingTheBikesWithin25Metres() {
        backend.addBike("10000000001", 48.4281, -123.3660, Store.GSM, 1.5); // about 11 m from the spot
        backend.addBike("10000000002", 48.4285, -123.3660, Store.GSM, 1.5); // about 56 m from the spot
        backend.addBeacon("Bastion Square", 48.4280, -123.3660, 1.0, "28 Bastion Square",
                "Park inside the painted area", backend.url() + "/no-such-image.png");
        // Both bikes are near the user, so both markers must appear before the spot is tapped.
        openHome(2);
        waitUntil(() -> map.getMarkers().stream().anyMatch(m -> m.getTag() instanceof BeaconInfo));

        map.clickMarker(marker(BeaconInfo.class));
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_PARK_DETAIL_DIALOG) != null);
        View dialog = ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_TAG_PARK_DETAIL_DIALOG)).getDialog().getWindow().getDecorView();
        // "1" bike is available because only the bike about 11 m away is within 25 m, while the
        // one about 56 m away is not.
        assertEquals(List.of("Bastion Square", "Close", "28 Bastion Square", "1", "Bikes available", "1.0", "Price ($)",
                "Parking rules", "Park inside the painted area"), visibleTexts(dialog));
    }
}
