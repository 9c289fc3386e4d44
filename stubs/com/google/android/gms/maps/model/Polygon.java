// Stand-in for Google Maps' Polygon: the real maps library is only served in AndroidX form. It keeps
// the outline and fill it was added with so that a run can read them back.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final int fillColor;

    /**
     * Made by GoogleMap.addPolygon, which copies the options' values here.
     */
    public Polygon(PolygonOptions options) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
        this.fillColor = options.getFillColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }
}
