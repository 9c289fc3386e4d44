/*
 * Plain location holder: an integer locationType, plus coordinates, altitude and accuracy as
 * doubles.
 */
package com.yl.hawkintl.network.data.response.js;

public class JSLocationData {
    public int locationType;
    // lat
    public double lat;
    // lon
    public double lon;
    public double altitude;
    public double accuracy;
}
