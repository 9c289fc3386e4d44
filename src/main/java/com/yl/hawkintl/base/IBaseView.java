/*
 * View contract for presenters, covering loading state, error display and click handling.
 */
package com.yl.hawkintl.base;

import android.view.View;

public interface IBaseView extends View.OnClickListener{
    void showLoading();
    void hideLoading();
    void onError(String error);
}
