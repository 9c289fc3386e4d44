/*
 * Tests of the Intercom parts the app uses: the home service button, JsCore's WebView bridge and
 * the GCM registration service. JsCore keeps its WebView inside a JavascriptRunner, so webViewOf
 * reaches it through both private fields by reflection; the test then fires the WebView client
 * callbacks by hand. The GCM tests run the service through Robolectric's controllers and read the
 * device token or log that Intercom keeps.
 */
package com.yl.hawkintl.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.android.gms.iid.InstanceID;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.enumeration.UserStatus;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.api.JsCore;
import io.intercom.android.sdk.conversation.JavascriptRunner;
import io.intercom.android.sdk.gcm.IntercomGcmRegistrationService;
import io.intercom.android.sdk.identity.AppIdentity;
import io.intercom.android.sdk.identity.UserIdentity;
import io.intercom.com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

public class MessengerTest extends CustomerCentreTestBase {

    @Test
    public void theHomeServiceButtonRegistersTheUserAndOpensTheConversations() {
        giveLocation(48.4284, -123.3656);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No user is signed in yet, so pressing the button leaves Intercom with an unidentified
        // identity.
        home.findViewById(R.id.ib_home_service).performClick();
        assertFalse(Intercom.client().getUserIdentity().isIdentified());

        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        home.findViewById(R.id.ib_home_service).performClick();
        assertEquals(String.valueOf(backend.user(EMAIL).id), Intercom.client().getUserIdentity().getUserId());
        // Two list requests are expected: each of the two presses, signed out and signed in, opens
        // the conversation list.
        assertEquals(2, Intercom.client().getConversationsListRequests());
    }

    /**
     * Both fields are private, so each is opened before reading: first the runner from JsCore,
     * then its WebView.
     */
    private static WebView webViewOf(JsCore core) throws Exception {
        Field runner = JsCore.class.getDeclaredField("javascriptRunner");
        runner.setAccessible(true);
        Field webView = JavascriptRunner.class.getDeclaredField("webView");
        webView.setAccessible(true);
        return (WebView) webView.get(runner.get(core));
    }

    @Test
    public void theJsCoreLoadsCoreHtmlServesItsScriptAndSendsActionsOnceThePageIsIn() throws Exception {
        JsCore core = JsCore.create(app(), new AppIdentity("key", "app-1"), () -> new UserIdentity("7"), new Gson());
        WebView view = webViewOf(core);
        ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/core.html", web.getLastLoadedUrl());
        // core.js under the local-storage host is served from the app with a JavaScript MIME type.
        // The byte loop below checks its body defines window.core.
        WebResourceResponse script = web.getWebViewClient().shouldInterceptRequest(view, "http://local-storage/core.js");
        assertEquals("text/javascript", script.getMimeType());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = script.getData();
        for (int b = in.read(); b >= 0; b = in.read()) {
            body.write(b);
        }
        assertTrue(body.toString("UTF-8").contains("window.core"));
        // Other local-storage requests, such as the favicon, get a response with neither a MIME
        // type nor data.
        WebResourceResponse favicon = web.getWebViewClient().shouldInterceptRequest(view, "http://local-storage/favicon.ico");
        assertNull(favicon.getMimeType());
        assertNull(favicon.getData());
        // Nothing is evaluated before the page has finished loading, so actions wait for
        // onPageFinished.
        assertNull(web.getLastEvaluatedJavascript());

        web.getWebViewClient().onPageFinished(view, "file:///android_asset/core.html");
        // Finishing the page sends SET_USER with the identity from the supplier, user id "7".
        assertTrue(web.getLastEvaluatedJavascript().contains("\"SET_USER\""));
        assertTrue(web.getLastEvaluatedJavascript().contains("\"user_id\":\"7\""));
        core.logEvent("opened", Collections.singletonMap("screen", "home"));
        // The exact script is compared, so the key order metadata then name inside value is part
        // of the expected output.
        assertEquals("core.handleAction({\"type\":\"LOG_EVENT\",\"value\":{\"metadata\":{\"screen\":\"home\"},"
                + "\"name\":\"opened\"}});", web.getLastEvaluatedJavascript());
    }

    @Test
    public void theGcmServiceHandsTheInstanceIdTokenToIntercom() throws Exception {
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, so this line fails the test in that case.
        app().getPackageManager().getServiceInfo(new ComponentName(app(), IntercomGcmRegistrationService.class), 0);
        final Resources resources = app().getResources();
        // Overriding getResources makes the sender id resource return "123456789" while every
        // other string lookup falls through to the real resources.
        IntercomGcmRegistrationService service = new IntercomGcmRegistrationService() {
            @Override
            public Resources getResources() {
                // as a build with intercom_gcm_sender_id set would give it
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == io.intercom.android.sdk.R.string.intercom_gcm_sender_id ? "123456789" : super.getString(id);
                    }
                };
            }
        };
        IntentServiceController.of(service, new Intent()).create().handleIntent();
        // The token given to Intercom must be the one InstanceID returns for that sender with the
        // "GCM" scope.
        assertEquals(InstanceID.getInstance(app()).getToken("123456789", "GCM", null),
                Intercom.client().getDeviceToken());
    }

    @Test
    public void withoutASenderIdTheGcmServiceOnlyLogsTheSetupHint() {
        // Built with real resources, the service gets no sender id. It stores no token, and the
        // first Intercom log line names the intercom_gcm_sender_id resource.
        Robolectric.buildIntentService(IntercomGcmRegistrationService.class, new Intent()).create().handleIntent();
        assertNull(Intercom.client().getDeviceToken());
        assertTrue(ShadowLog.getLogsForTag("Intercom").get(0).msg.contains("intercom_gcm_sender_id"));
    }
}
