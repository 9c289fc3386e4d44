/*
 * Response whose obj key holds a nested object that Gson parses into TripRecordResponseDataOuter,
 * which carries the record list and the distance total.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;

public class TripRecordResponseData extends BaseResponseData {
	/** 行程记录 */
	@SerializedName("obj")
	public TripRecordResponseDataOuter obj;
}
