/*
 * Implements IBaseModel with all three netWorkTaskMethod overloads left empty: each returns at
 * once without using its request data, header map, callback or response class, so no network call
 * is made and no callback fires.
 */
package com.yl.hawkintl.model;

import com.yl.hawkintl.base.IBaseModel;
import com.yl.hawkintl.base.IBaseModelCallback;
import com.yl.hawkintl.network.data.base.BaseRequestData;

import java.util.Map;

public class CustomerCenterModelImpl implements IBaseModel {

    @Override
    public void netWorkTaskMethod(BaseRequestData data, IBaseModelCallback iBaseModelCallback, Class responseClass) {

    }

    @Override
    public void netWorkTaskMethod(Map mHeadParamMaps, IBaseModelCallback iBaseModelCallback, Class responseClass) {

    }

    @Override
    public void netWorkTaskMethod(IBaseModelCallback iBaseModelCallback, Class responseClass) {

    }
}
