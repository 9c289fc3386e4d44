/*
 * A background intent service that gets a GCM device token for the configured sender ID and
 * uploads it through the push client. Each intent runs on the IntentService worker thread. With no
 * sender ID it logs how to add one and stops. An IOException thrown while fetching or uploading is
 * logged and not retried.
 */
package io.intercom.android.sdk.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import io.intercom.android.sdk.IntercomPushManager;
import io.intercom.android.sdk.logger.LumberMill;
import io.intercom.android.sdk.push.IntercomPushClient;
import io.intercom.android.sdk.twig.Twig;

import java.io.IOException;

public class IntercomGcmRegistrationService extends IntentService {
    private final IntercomPushClient pushClient = new IntercomPushClient();
    private final Twig twig = LumberMill.getLogger();

    public IntercomGcmRegistrationService() {
        super("Intercom GCM Registration Service");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        String senderId = IntercomPushManager.getSenderId(this);
        // A null or empty sender ID ends registration before any token request is made.
        if (TextUtils.isEmpty(senderId)) {
            printTokenError();
            return;
        }

        try {
            // The token request does network work, so it has to run off the main thread, and the
            // IntentService worker provides that.
            String deviceToken = instanceID.getToken(senderId, "GCM", null);
            pushClient.sendTokenToIntercom(getApplication(), deviceToken);
        } catch (IOException e) {
            twig.e("Upload failed: " + e.getMessage());
        }
    }

    /**
     * The message tells the integrator which string resource to add.
     */
    private void printTokenError() {
        twig.e("Intercom push registration failed. " +
                "Please make sure the following string is in your strings.xml file:" +
                " <string name=\"intercom_gcm_sender_id\">YOUR_SENDER_ID</string>");
    }

}
