/*
 * Receives a model's network result, either a parsed response or an error message.
 */
package com.yl.hawkintl.base;

import com.yl.hawkintl.network.data.base.BaseResponseData;

public interface IBaseModelCallback<T extends BaseResponseData> {
    void networkCallback(T t);
    void networkError(String error);
}
