/*
 * Response wrapper where Gson deserializes the JSON obj value into a UserOrderStateInfo, with the
 * base fields inherited from BaseResponseData.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.UserOrderStateInfo;

public class UserOrderStateResponseData extends BaseResponseData {
	/** 用户状态信息 */
	@SerializedName("obj")
	public UserOrderStateInfo obj;
}
