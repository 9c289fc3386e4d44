/*
 * Runs script in a hidden WebView that loads a bundled local page, and sends it actions as JSON.
 * create builds the WebView, gives JsCoreWebViewClient the same JavascriptRunner and starts the
 * page load. It then sends a set-user action straight away, before the page has finished.
 * sendWebViewAction turns each action into a core.handleAction call for the runner, and logEvent
 * wraps an event name and its metadata in a LOG_EVENT action sent the same way.
 */
package io.intercom.android.sdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import io.intercom.android.sdk.Provider;
import io.intercom.android.sdk.conversation.JavascriptRunner;
import io.intercom.android.sdk.conversation.WebViewConversationAction;
import io.intercom.android.sdk.identity.AppIdentity;
import io.intercom.android.sdk.identity.UserIdentity;
import io.intercom.com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JsCore {
    private static final String WEB_PAGE_URL = "file:///android_asset/core.html";

    private final JavascriptRunner javascriptRunner;
    private final Gson gson;

    @SuppressLint("SetJavaScriptEnabled")
    public static JsCore create(Context context, AppIdentity appIdentity, Provider<UserIdentity> userIdentityProvider, Gson gson) {
        WebView webView = new WebView(context);

        // The web view client shares this runner and runs or clears its pending scripts when the
        // page finishes or fails.
        final JavascriptRunner jsRunner = new JavascriptRunner(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new JsCoreWebViewClient(jsRunner));
        webView.loadUrl(WEB_PAGE_URL);

        JsCore core = new JsCore(jsRunner, gson);
        core.sendWebViewAction(WebViewConversationAction.setUser(appIdentity, userIdentityProvider.get()));

        return core;
    }

    public JsCore(JavascriptRunner javascriptRunner, Gson gson) {
        this.javascriptRunner = javascriptRunner;
        this.gson = gson;
    }

    void sendWebViewAction(WebViewConversationAction action) {
        // The action is serialised by Gson and placed inline as the call's argument, giving a
        // script of the form core.handleAction({...});.
        javascriptRunner.run("core.handleAction(" + gson.toJson(action) + ");");
    }

    /**
     * The payload has two keys, name and metadata, and metadata goes in as given. Gson serialises
     * both when the action is sent.
     */
    public void logEvent(String event, Map<String, ?> metadata) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("name", event);
        payload.put("metadata", metadata);

        sendWebViewAction(new WebViewConversationAction("LOG_EVENT", payload));
    }
}
