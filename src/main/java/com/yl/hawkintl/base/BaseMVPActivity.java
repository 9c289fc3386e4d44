package com.yl.hawkintl.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.yl.hawkintl.utility.ToastUtility;

/**
 * BaseActivity with a presenter: the view that initMVPView gives is attached to the presenter that
 * initPresenter gives before the screen is built, and detached when it is destroyed. Either may be
 * null, for screens that make their requests themselves.
 */
public abstract class BaseMVPActivity extends BaseActivity implements IBaseView {

    private BasePresenter basePresenter;

    public abstract IBaseView initMVPView();

    public abstract BasePresenter initPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        basePresenter = initPresenter();
        IBaseView view = initMVPView();
        if (basePresenter != null && view != null) {
            basePresenter.attachView(view);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismisLoadingDialog();
    }

    @Override
    public void onError(String error) {
        ToastUtility.showTip(error);
    }

    @Override
    public void onClick(View v) {
    }
}
