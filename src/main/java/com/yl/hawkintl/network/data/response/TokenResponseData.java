/*
 * Response whose obj key holds a single string, which Gson reads into the obj field.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;

public class TokenResponseData extends BaseResponseData {
	/** token */
	@SerializedName("obj")
	public String obj;
}
