/*
 * Extends IBaseView with one callback through which a list of BikeInfo reaches the home view.
 */
package com.yl.hawkintl.view;

import com.yl.hawkintl.base.IBaseView;
import com.yl.hawkintl.network.data.other.BikeInfo;

import java.util.List;

public interface HomeView extends IBaseView {
	void showBikes(List<BikeInfo> bikes);
}
