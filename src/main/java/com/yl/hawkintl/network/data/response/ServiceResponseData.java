/*
 * Response whose obj key holds a plain string rather than a nested object, which Gson reads
 * directly.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;

public class ServiceResponseData extends BaseResponseData {
	/** 客服热线 */
	@SerializedName("obj")
	public String obj;
}
