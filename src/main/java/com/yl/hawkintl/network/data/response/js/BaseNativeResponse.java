/*
 * Plain holder that pairs a message type string with an untyped data payload of any kind.
 */
package com.yl.hawkintl.network.data.response.js;

public class BaseNativeResponse {
    public String msgType;
    public Object data;
}
