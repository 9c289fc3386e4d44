// Stand-in for the Gson that Intercom shades into io.intercom.com.google.gson: that copy is not
// served. It hands on to the real com.google.gson.Gson.
package io.intercom.com.google.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
