/*
 * Model contract for a network call with three overloads, taking no input, a string map, or a
 * BaseRequestData, each reporting through the given callback, with clazz naming the response type.
 */
package com.yl.hawkintl.base;

import com.yl.hawkintl.network.data.base.BaseRequestData;

import java.util.Map;

public interface IBaseModel<T> {
    void netWorkTaskMethod(IBaseModelCallback iBaseModelCallback, Class<T> clazz);

    void netWorkTaskMethod(Map<String, String> map, IBaseModelCallback iBaseModelCallback, Class<T> clazz);

    void netWorkTaskMethod(BaseRequestData baseRequestData, IBaseModelCallback iBaseModelCallback, Class<T> clazz);
}
