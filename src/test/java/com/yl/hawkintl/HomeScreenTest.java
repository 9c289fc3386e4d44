package com.yl.hawkintl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.network.data.other.BeaconInfo;
import com.yl.hawkintl.network.data.other.BikeInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;

import standin.backend.Store;

public class HomeScreenTest extends AppTestBase {

    /**
     * User position shared with StartApp; the seeded bikes and beacon sit around it.
     */
    static final double USER_LAT = 48.4284;
    static final double USER_LNG = -123.3656;

    static GoogleMap mapOf(MainActivity home) {
        return ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The markers on the map that stand for the given kind of thing (BikeInfo, BeaconInfo). */
    static <T> List<T> shown(GoogleMap map, Class<T> type) {
        List<T> things = new ArrayList<T>();
        for (Marker marker : map.getMarkers()) {
            // Markers with no tag or another tag type are skipped, so the list holds only the
            // asked-for kind.
            if (type.isInstance(marker.getTag())) {
                things.add(type.cast(marker.getTag()));
            }
        }
        return things;
    }

    @Test
    public void theHomeScreenOpensOnTheUserWithTheBikesAndParkingAround() {
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        // About 0.85 degrees of latitude north of the user, while the first bike is about 0.0006
        // degrees away; the test expects only the near one on the map.
        backend.addBike("10000000002", 49.2800, -123.1200, Store.GSM, 1.5);
        backend.addBeacon("Bastion Square", 48.4280, -123.3660, 1.0);
        giveLocation(USER_LAT, USER_LNG);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = mapOf(home);
        waitUntil(() -> shown(map, BikeInfo.class).size() == 1 && shown(map, BeaconInfo.class).size() == 1);

        assertEquals("10000000001", shown(map, BikeInfo.class).get(0).bike.number);
        assertEquals("Bastion Square", shown(map, BeaconInfo.class).get(0).name);
        assertEquals(2, map.getPolygons().size());
        assertEquals(USER_LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void theCompassSensorsAreLetGoWhileTheHomeScreenIsAway() {
        giveLocation(USER_LAT, USER_LNG);
        ShadowSensorManager sensors = shadowOf(app().getSystemService(SensorManager.class));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the answers to the setup's requests arrive first, so the screen has finished
        // starting before its listeners are checked.
        waitForAnswers();
        assertFalse(sensors.getListeners().isEmpty());

        // Each lifecycle step is checked right after it, so a listener that outlives pause, or
        // comes back only later than resume, fails the test.
        home.pause();
        assertTrue(sensors.getListeners().isEmpty());
        home.resume();
        waitForAnswers();
        assertFalse(sensors.getListeners().isEmpty());
        home.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }
}
