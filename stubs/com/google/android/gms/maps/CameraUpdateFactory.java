// Stand-in for Google Maps' CameraUpdateFactory: the real maps library is only served in AndroidX form.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * No initialization check: Google Maps' factory throws NullPointerException until the maps library
 * is initialized.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return new CameraUpdate(latLng, zoom);
    }
}
