/*
 * Location upload body holding a list of point strings under the key locations.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

import java.util.ArrayList;
import java.util.List;

public class UploadLocationRequestData extends BaseRequestData {

    @SerializedName("locations")
    public List<String> locations = new ArrayList<>();//点lat,lng

    /**
     * The field initialiser runs first but is replaced by the caller's list reference, so a null
     * argument leaves locations null.
     */
    public UploadLocationRequestData(List<String> locations) {
        this.locations = locations;
    }

    @Override
    public String toString() {
        return "UploadLocationRequestData{" +
                "" +
                ", locations=" + locations +
                '}';
    }
}
