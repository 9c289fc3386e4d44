// Stand-in for Intercom's AppIdentity: the real SDK is only served in AndroidX form.
package io.intercom.android.sdk.identity;

public class AppIdentity {
    private final String apiKey;
    private final String appId;

    public AppIdentity(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }
}
