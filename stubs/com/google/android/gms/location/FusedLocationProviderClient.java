// Stand-in for Play services' FusedLocationProviderClient: the real client needs the Play services
// program on the device, which Robolectric lacks. This one hands the request on to the platform's
// android.location.LocationManager (GPS and network providers; Robolectric's ShadowLocationManager lets
// a run set the position) and gives each fix to the LocationCallback, on the looper given, as a
// LocationResult. When the providers already have a last known location, the newest one is delivered
// first, as the fused provider gives a recent fix at once. Nothing is batched, so flushLocations has
// nothing to deliver.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, Registration> registrations = new HashMap<LocationCallback, Registration>();

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A null looper means the calling thread's, which must have one. A second request with the same
     * callback replaces the first. The location permission is LocationManager's business (a device
     * throws SecurityException without it; Robolectric does not check).
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Looper.myLooper() is null: pass a looper or call on a looper thread");
            }
        }
        removeLocationUpdates(callback);
        Registration registration = new Registration(callback, looper, providersFor(request));
        synchronized (registrations) {
            registrations.put(callback, registration);
        }
        registration.start(request.getInterval());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(callback);
        }
        if (registration != null) {
            registration.stop();
        }
    }

    /** Fixes go to the callback as they come; there is no batch to flush. */
    public void flushLocations() {
    }

    /** High accuracy uses GPS and network; any other priority the network alone. */
    private List<String> providersFor(LocationRequest request) {
        List<String> wanted = new ArrayList<String>();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        List<String> present = locationManager.getAllProviders();
        List<String> providers = new ArrayList<String>();
        for (String provider : wanted) {
            if (present.contains(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private final class Registration {
        private final LocationCallback callback;
        private final Handler handler;
        private final List<String> providers;
        private final List<LocationListener> listeners = new ArrayList<LocationListener>();
        private volatile boolean active = true;

        Registration(LocationCallback callback, Looper looper, List<String> providers) {
            this.callback = callback;
            this.handler = new Handler(looper);
            this.providers = providers;
        }

        void start(long interval) {
            Location newest = null;
            for (final String provider : providers) {
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        deliver(location);
                    }

                    @Override
                    public void onProviderEnabled(String name) {
                        deliverAvailability();
                    }

                    @Override
                    public void onProviderDisabled(String name) {
                        deliverAvailability();
                    }

                    @Override
                    public void onStatusChanged(String name, int status, Bundle extras) {
                    }
                };
                listeners.add(listener);
                locationManager.requestLocationUpdates(provider, interval, 0f, listener, handler.getLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null
                        || last.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                    newest = last;
                }
            }
            if (newest != null) {
                final Location first = newest;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(first);
                    }
                });
            }
        }

        void stop() {
            active = false;
            for (LocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
            listeners.clear();
        }

        private void deliver(Location location) {
            if (active) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        }

        private void deliverAvailability() {
            if (!active) {
                return;
            }
            boolean available = false;
            for (String provider : providers) {
                available |= locationManager.isProviderEnabled(provider);
            }
            callback.onLocationAvailability(new LocationAvailability(available));
        }
    }
}
