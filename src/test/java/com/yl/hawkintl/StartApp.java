package com.yl.hawkintl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.network.data.other.BeaconInfo;
import com.yl.hawkintl.network.data.other.BikeInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.Store;

/**
 * The start command (see README): runs the app's home screen as Robolectric hosts it, against the
 * backend stand-in with a few bikes and a parking beacon around the user in Victoria, prints what
 * the screen shows and writes target/home.png. Not part of the test run (no Test in its name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        // A bike of the other Store kind, also close to the user, so both kinds appear on the map.
        backend.addBike("10000000002", 48.4275, -123.3670, Store.BLUETOOTH, 1.5);
        backend.addBeacon("Bastion Square", 48.4280, -123.3660, 1.0, "28 Bastion Square",
                "Park inside the painted area", "");
        giveLocation(HomeScreenTest.USER_LAT, HomeScreenTest.USER_LNG);
        System.out.println("Backend stand-in at " + backend.url());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = HomeScreenTest.mapOf(home);
        waitUntil(() -> HomeScreenTest.shown(map, BikeInfo.class).size() == 2
                && HomeScreenTest.shown(map, BeaconInfo.class).size() == 1);

        View screen = home.getWindow().getDecorView();
        System.out.println("== Home screen texts");
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("== Map camera: " + map.getCameraPosition());
        System.out.println("== Map markers");
        for (Marker marker : map.getMarkers()) {
            Object tag = marker.getTag();
            // A marker with neither tag type is named by its title.
            String what = tag instanceof BikeInfo ? "bike " + ((BikeInfo) tag).bike.number
                    : tag instanceof BeaconInfo ? "parking " + ((BeaconInfo) tag).name : marker.getTitle();
            System.out.println("  " + what + " at " + marker.getPosition());
        }
        System.out.println("== Map polygons (geofences)");
        for (Polygon polygon : map.getPolygons()) {
            System.out.println("  " + polygon.getPoints());
        }

        // Measure and layout are done here at an exact size, so the drawing has that size whatever
        // the size of the test window.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory; the target folder must already exist, or the
        // stream constructor throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png.getAbsolutePath());
    }
}
