// Stand-in for Intercom's WebViewConversationAction: the real SDK is only served in AndroidX form.
// JsCore serializes it with Gson: {"type": ..., "value": ...}.
package io.intercom.android.sdk.conversation;

import io.intercom.android.sdk.identity.AppIdentity;
import io.intercom.android.sdk.identity.UserIdentity;

import java.util.HashMap;
import java.util.Map;

public class WebViewConversationAction {
    private final String type;
    private final Object value;

    public WebViewConversationAction(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * SET_USER with {app_id, user_id}; user_id is left out for an unidentified or absent user.
     */
    public static WebViewConversationAction setUser(AppIdentity appIdentity, UserIdentity userIdentity) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("app_id", appIdentity.getAppId());
        if (userIdentity != null && userIdentity.isIdentified()) {
            payload.put("user_id", userIdentity.getUserId());
        }
        return new WebViewConversationAction("SET_USER", payload);
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
