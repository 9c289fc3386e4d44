/*
 * Base for request bodies; the transient tag lets callers attach an object that Gson leaves out of
 * the serialized JSON.
 */
package com.yl.hawkintl.network.data.base;

public class BaseRequestData {

    private transient Object myTag;

    public void setTag(Object tag) {
        myTag = tag;
    }

    public Object getTag() {
        return myTag;
    }
}
