// Stand-in for Intercom's IntercomPushManager: the real SDK is only served in AndroidX form.
package io.intercom.android.sdk;

import android.content.Context;
import android.content.res.Resources;

public class IntercomPushManager {
    private IntercomPushManager() {
    }

    /**
     * The app's string intercom_gcm_sender_id; empty when it is empty or missing.
     */
    public static String getSenderId(Context context) {
        try {
            return context.getResources().getString(R.string.intercom_gcm_sender_id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
