// Stand-in for Play services' LocationServices: the real client needs the Play services program on the
// device, which Robolectric lacks. The settings check reads the platform's LocationManager: high
// accuracy needs the GPS provider on, any other priority GPS or network; the answer is status 0
// (success) or 6 (resolution required, as Play services' LocationSettingsStatusCodes).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    private static final int RESOLUTION_REQUIRED = 6;

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            LocationManager locationManager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean satisfied = true;
            for (LocationRequest locationRequest : request.getLocationRequests()) {
                if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                    satisfied &= gps;
                } else {
                    satisfied &= gps || network;
                }
            }
            return new PendingResult<LocationSettingsResult>(
                    new LocationSettingsResult(new Status(satisfied ? Status.SUCCESS : RESOLUTION_REQUIRED)));
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
