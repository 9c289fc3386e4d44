/*
 * Gson model of the app-version reply: the latest version string, whether an update exists,
 * whether it is forced, its description and a url. toString prints every field.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class AppVersionInfo {

    @SerializedName("version")
    public String version;
    @SerializedName("updated")
    public boolean updated;
    @SerializedName("forced")
    public boolean forced;
    @SerializedName("description")
    public String description;
    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return "AppVersionInfo{" +
                "version='" + version + '\'' +
                ", updated=" + updated +
                ", forced=" + forced +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
