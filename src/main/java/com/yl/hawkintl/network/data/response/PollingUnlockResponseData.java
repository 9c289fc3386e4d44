/*
 * Response whose obj key Gson maps to a PollingUnlockInfo. Its toString prints only that object
 * through the object's own toString, or the text null when obj is absent.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.PollingUnlockInfo;

public class PollingUnlockResponseData extends BaseResponseData {
    /** 轮询开锁信息 */
    @SerializedName("obj")
    public PollingUnlockInfo obj;

	@Override
	public String toString() {
		return "PollingUnlockResponseData{" +
				"obj=" + obj +
				'}';
	}
}
