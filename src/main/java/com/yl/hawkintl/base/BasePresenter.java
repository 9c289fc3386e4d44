/*
 * Base presenter holding the attached view and a model. attachView casts the view to T unchecked
 * and then calls the getmView hook; detachView clears the view.
 */
package com.yl.hawkintl.base;

public abstract class BasePresenter<T extends IBaseView> implements IBasePresenter, IBaseModelCallback {

    protected T myView;

    protected IBaseModel myModel;

    protected void initModel(IBaseModel model) {}

    @Override
    public void attachView(IBaseView myView) {
        this.myView = (T)myView;
        getmView();
    }

    protected abstract void getmView();

    @Override
    public void detachView() {
        myView = null;
    }
}
