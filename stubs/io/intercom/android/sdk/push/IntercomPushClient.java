// Stand-in for Intercom's IntercomPushClient: the real SDK is only served in AndroidX form.
// There is no Intercom server here: the token is handed to the Intercom client stand-in.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.text.TextUtils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.logger.LumberMill;

public class IntercomPushClient {
    public void sendTokenToIntercom(Application application, String token) {
        if (TextUtils.isEmpty(token)) {
            LumberMill.getLogger().e("No push token to send to Intercom");
            return;
        }
        try {
            Intercom.client().setDeviceToken(token);
        } catch (IllegalStateException e) {
            LumberMill.getLogger().e("Push token not sent: " + e.getMessage());
        }
    }
}
