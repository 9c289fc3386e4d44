/*
 * Single-method interface through which code obtains a token string when needed.
 */
package com.evnotro.ble.entity;

public interface TokenProvider {
    String getToken();
}
