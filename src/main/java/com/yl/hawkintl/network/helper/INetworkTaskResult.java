/*
 * Callback contract through which network calls report a result status and a parsed response.
 */
package com.yl.hawkintl.network.helper;

import com.yl.hawkintl.network.enumeration.NetworkTaskResult;

public interface INetworkTaskResult<T> {
    void onNetworkTaskResult(NetworkTaskResult result, T responseData);

    Class<T> responseType();
}
