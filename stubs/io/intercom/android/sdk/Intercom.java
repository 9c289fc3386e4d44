// Stand-in for Intercom's client: the real SDK is only served in AndroidX form. It keeps what the app
// hands it (the user registration, requests for the conversations list) so that a run or test can read it.
package io.intercom.android.sdk;

import android.app.Application;
import android.text.TextUtils;

import io.intercom.android.sdk.identity.AppIdentity;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.identity.UserIdentity;
import io.intercom.android.sdk.logger.LumberMill;

public class Intercom {
    private static Intercom instance;

    private final AppIdentity appIdentity;
    private UserIdentity userIdentity;
    private int conversationsListRequests;
    private String deviceToken;

    private Intercom(AppIdentity appIdentity) {
        this.appIdentity = appIdentity;
    }

    /**
     * Each call makes a fresh client, so every Application (one per Robolectric test) starts clean.
     */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        instance = new Intercom(new AppIdentity(apiKey, appId));
    }

    public static synchronized Intercom client() {
        if (instance == null) {
            throw new IllegalStateException("Intercom.initialize() must be called before Intercom.client()");
        }
        return instance;
    }

    public synchronized void registerUnidentifiedUser() {
        userIdentity = new UserIdentity(null);
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        if (registration == null || TextUtils.isEmpty(registration.getUserId())) {
            LumberMill.getLogger().e("registerIdentifiedUser needs a Registration with a user id");
            return;
        }
        userIdentity = new UserIdentity(registration.getUserId());
    }

    /**
     * No conversation screen here: the request is only counted.
     */
    public synchronized void displayConversationsList() {
        conversationsListRequests++;
    }

    public synchronized void reset() {
        userIdentity = null;
    }

    /** Called by IntercomPushClient with the device's push token. */
    public synchronized void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    // Read by runs and tests.

    public AppIdentity getAppIdentity() {
        return appIdentity;
    }

    /** Null until a user is registered, and again after reset(). */
    public synchronized UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public synchronized int getConversationsListRequests() {
        return conversationsListRequests;
    }

    public synchronized String getDeviceToken() {
        return deviceToken;
    }
}
