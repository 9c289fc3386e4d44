/*
 * Answers some of the WebView's requests locally. A request for the core script URL gets a gzipped
 * raw resource that is decompressed as it is read. Favicon requests get an empty response, and any
 * other request returns null, so the WebView loads it itself. The client also drives the shared
 * JavascriptRunner: pending scripts run when a page finishes and are cleared when a load fails for
 * any URL that is not a favicon.
 */
package io.intercom.android.sdk.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.intercom.android.sdk.R;
import io.intercom.android.sdk.conversation.JavascriptRunner;
import io.intercom.android.sdk.logger.LumberMill;
import io.intercom.okio.GzipSource;
import io.intercom.okio.Okio;

import java.io.InputStream;

class JsCoreWebViewClient extends WebViewClient {
    private static final String CORE_JS_URL = "http://local-storage/core.js";
    private static final String JS_MIME_TYPE = "text/javascript";
    private static final String UTF_8 = "UTF-8";

    private final JavascriptRunner jsRunner;

    JsCoreWebViewClient(JavascriptRunner jsRunner) {
        this.jsRunner = jsRunner;
    }

    /**
     * The API 21+ hook reduces the request to its URL string so that both overloads share one
     * path.
     */
    @TargetApi(21)
    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // An empty response keeps favicon requests from going to the network.
        if (isRequestForFavicon(url)) {
            return new WebResourceResponse(null, null, null);
        }

        // Serve the bundled core script from the gzipped raw resource
        if (CORE_JS_URL.equals(url)) {
            // If the resource cannot be opened the stream is null, and the response has no body.
            return new WebResourceResponse(JS_MIME_TYPE, UTF_8, getCoreJsStream(view.getContext()));
        }

        return null;
    }

    @Nullable
    private InputStream getCoreJsStream(Context context) {
        try {
            InputStream coreJSStream = context.getResources().openRawResource(R.raw.intercom_core_f507adc3);
            // The raw stream is wrapped in a gzip decompressor and buffered, so the WebView reads
            // plain script text.
            return Okio.buffer(new GzipSource(Okio.source(coreJSStream))).inputStream();
        } catch (Resources.NotFoundException e) {
            LumberMill.getLogger().internal("Couldn't find JS: " + e.getMessage());
        } catch (Exception e) {
            LumberMill.getLogger().internal("Couldn't load JS: " + e.getMessage());
        }

        // Both kinds of failure are only logged, and the caller gets null.
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        jsRunner.runPendingScripts();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Favicon errors are ignored so that a missing icon does not drop the queued scripts.
        if (isRequestForFavicon(failingUrl)) {
            return;
        }

        // Any other load error throws away the queued scripts.
        jsRunner.clearPendingScripts();
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The API 23+ form unpacks the error and delegates, so it shares the favicon filter above.
        this.onReceivedError(
            view,
            error.getErrorCode(),
            error.getDescription().toString(),
            request.getUrl().toString()
        );
    }

    private boolean isRequestForFavicon(String url) {
        // This is a substring match, so any URL that contains /favicon.ico counts, whatever its
        // host or query.
        return url.contains("/favicon.ico");
    }
}
