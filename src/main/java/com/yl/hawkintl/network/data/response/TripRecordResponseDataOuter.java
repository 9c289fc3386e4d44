/*
 * Payload nested inside TripRecordResponseData that maps the JSON orders array to a list and the
 * JSON totalDistance value to the field named distance.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.other.TripRecordInfo;

import java.util.List;

public class TripRecordResponseDataOuter {
	/** 骑行记录列表 */
	@SerializedName("orders")
	public List<TripRecordInfo> orders;
	
	/** 骑行总里程 */
	@SerializedName("totalDistance")
	public double distance;
}
