// Stand-in for Google Maps' SupportMapFragment: the real one is only served in AndroidX form (it extends
// androidx Fragment). This one extends the support library's Fragment, so a layout can declare it with
// <fragment android:name="com.google.android.gms.maps.SupportMapFragment" .../>. Its view is an empty
// FrameLayout: nothing is drawn. It holds one GoogleMap stand-in for its whole life.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * As the real one: must be called on the main thread, and the callback comes later, posted on the
     * main looper (never from inside this call).
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Stand-in only: the map, for a run or a test to read and to act on. */
    public GoogleMap getMap() {
        return map;
    }
}
