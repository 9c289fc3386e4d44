/*
 * Lets a presenter attach a view and later release it with detachView.
 */
package com.yl.hawkintl.base;

public interface IBasePresenter<T extends IBaseView> {
    void attachView(T t);
    void detachView();
}
