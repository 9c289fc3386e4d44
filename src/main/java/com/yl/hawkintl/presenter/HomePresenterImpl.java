/*
 * Presenter for the home screen that asks the model for bikes near a point and passes the result
 * to the view. searchBikes builds a request with the fixed value 1000, shows a loader if asked,
 * and hands the request to HomeModelImpl. networkCallback and networkError both hide the loader,
 * and only a FetchNearbyBikesResponseData reaches showBikes. The view field is set only by
 * getmView, so that must run before any search or callback.
 */
package com.yl.hawkintl.presenter;

import com.yl.hawkintl.base.BasePresenter;
import com.yl.hawkintl.model.HomeModelImpl;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.request.FetchNearbyBikesRequestData;
import com.yl.hawkintl.network.data.response.FetchNearbyBikesResponseData;
import com.yl.hawkintl.view.HomeView;

public class HomePresenterImpl extends BasePresenter<HomeView> {
    private HomeModelImpl model = new HomeModelImpl(this);
    private boolean isShowLoding = false;
    private HomeView view;

    public void searchBikes(double lat, double lng, boolean isLoading) {
        FetchNearbyBikesRequestData requestData = new FetchNearbyBikesRequestData(lat, lng, 1000);
        this.isShowLoding = isLoading;
        if (model != null) {
            if (isLoading) {
                view.showLoading();
            }
            model.getNearBikes(requestData);
        }

    }


    @Override
    protected void getmView() {
        // myView comes from BasePresenter; copying it here is what gives the other methods a view
        // to call.
        this.view = myView;
    }

    @Override
    public void networkCallback(BaseResponseData data) {
        // The loader is hidden even when isLoading was false, so a silent search still ends with a
        // hideLoading call.
        this.view.hideLoading();
        if (data instanceof FetchNearbyBikesResponseData) {
            FetchNearbyBikesResponseData fetchData = ((FetchNearbyBikesResponseData) data);
            this.view.showBikes(fetchData.obj);
        }
        return;
    }

    @Override
    public void networkError(String data) {
        this.view.hideLoading();
        return;
    }
}
