/*
 * Declares no methods of its own, so a customer-center view's contract comes entirely from
 * IBaseView.
 */
package com.yl.hawkintl.view;

import com.yl.hawkintl.base.IBaseView;

public interface CustomerCenterView extends IBaseView {
}
