/*
 * Fetches nearby bikes through a NetworkTask owned by this model and passes the parsed
 * FetchNearbyBikesResponseData to the IBaseModelCallback supplied at construction. The three
 * IBaseModel overloads have empty bodies, so getNearBikes is the only method here that reaches the
 * network.
 */
package com.yl.hawkintl.model;

import com.yl.hawkintl.base.IBaseModel;
import com.yl.hawkintl.base.IBaseModelCallback;
import com.yl.hawkintl.network.data.base.BaseRequestData;
import com.yl.hawkintl.network.data.request.FetchNearbyBikesRequestData;
import com.yl.hawkintl.network.data.response.FetchNearbyBikesResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;

import java.util.Map;

public class HomeModelImpl implements IBaseModel {

    private NetworkTask task = new NetworkTask();
    private IBaseModelCallback iBaseModelCallback;

    /**
     * Pass a non-null callback: it is stored only when non-null, and getNearBikes calls it
     * unconditionally.
     */
    public HomeModelImpl(IBaseModelCallback iBaseModelCallback) {
        if (iBaseModelCallback != null) {
            this.iBaseModelCallback = iBaseModelCallback;
        }
    }

    public void getNearBikes(FetchNearbyBikesRequestData data) {
        // responseType tells the task which class to parse the reply into. The result handler
        // forwards data to the callback whatever the NetworkTaskResult value is, so the callback
        // must itself tell success from failure.
        this.task.fetchNearbyBikes(data, new INetworkTaskResult<FetchNearbyBikesResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, FetchNearbyBikesResponseData data) {
                iBaseModelCallback.networkCallback(data);
            }

            @Override
            public Class responseType() {
                return FetchNearbyBikesResponseData.class;
            }
        });
    }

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
