// Stand-in for Google Maps' LocationSource: the real maps library is only served in AndroidX form.
// The app only implements the listener; nothing here feeds the map a location source.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
