// Stand-in for Intercom's JavascriptRunner: the real SDK is only served in AndroidX form.
package io.intercom.android.sdk.conversation;

import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs scripts on the WebView it wraps. Scripts given before the page has finished are kept
 * until runPendingScripts() (page finished) or dropped by clearPendingScripts() (load error).
 */
public class JavascriptRunner {
    private final WebView webView;
    private final List<String> pendingScripts = new ArrayList<>();
    private boolean pageReady;

    public JavascriptRunner(WebView webView) {
        this.webView = webView;
    }

    public void run(String script) {
        synchronized (this) {
            if (!pageReady) {
                pendingScripts.add(script);
                return;
            }
        }
        evaluate(script);
    }

    public void runPendingScripts() {
        List<String> scripts;
        synchronized (this) {
            pageReady = true;
            scripts = new ArrayList<>(pendingScripts);
            pendingScripts.clear();
        }
        for (String script : scripts) {
            evaluate(script);
        }
    }

    public synchronized void clearPendingScripts() {
        pendingScripts.clear();
    }

    private void evaluate(final String script) {
        // WebView calls belong on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
