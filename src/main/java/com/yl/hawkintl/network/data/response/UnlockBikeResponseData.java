/*
 * Response wrapper where Gson deserializes the JSON obj value into an UnlockBikeInfo, with the
 * base fields inherited from BaseResponseData.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.UnlockBikeInfo;

public class UnlockBikeResponseData extends BaseResponseData {
	/** 用车记录信息 */
	@SerializedName("obj")
	public UnlockBikeInfo obj;
}
