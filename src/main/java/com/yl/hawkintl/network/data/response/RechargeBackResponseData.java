/*
 * Response wrapper where Gson deserializes the JSON obj value into a RechargeBackObj, next to the
 * fields inherited from BaseResponseData.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.RechargeBackObj;

public class RechargeBackResponseData extends BaseResponseData {
	/** 对象 */
	@SerializedName("obj")
	public RechargeBackObj obj;
}
