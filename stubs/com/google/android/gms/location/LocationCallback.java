// Stand-in for Play services' LocationCallback: the real client needs the Play services program on the
// device, which Robolectric lacks.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
