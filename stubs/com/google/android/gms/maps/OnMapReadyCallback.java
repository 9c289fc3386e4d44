// Stand-in for Google Maps' OnMapReadyCallback: the real maps library is only served in AndroidX form.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
