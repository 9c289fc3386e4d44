/*
 * Presenter for the customer center view. The constructor hands a new CustomerCenterModelImpl to
 * the base class through initModel, and the other overrides do nothing with their arguments.
 */
package com.yl.hawkintl.presenter;

import com.yl.hawkintl.base.BasePresenter;
import com.yl.hawkintl.model.CustomerCenterModelImpl;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.view.CustomerCenterView;

public class CustomerCenterPresenterImpl extends BasePresenter<CustomerCenterView> {

    public CustomerCenterPresenterImpl(){
        this.initModel(new CustomerCenterModelImpl());
    }

    public void fetchUserInfo(){
    }

    @Override
    public void networkCallback(BaseResponseData data) {
    }


    @Override
    protected void getmView() {
    }

    @Override
    public void networkError(String data) {

    }
}
