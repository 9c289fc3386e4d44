package com.yl.hawkintl.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yl.hawkintl.base.JSInterface;

/**
 * WebView of the web screens: JavaScript and DOM storage on, and the app's bridge JSInterface
 * registered as window.android, so a page calls android.jsCallNative(json) and gets its answer
 * through its own onNativeCallback(json). Progress and title come from the clients the screens
 * set.
 */
public class MyWebView extends WebView {

    /**
     * Name of the bridge object in the page's window.
     */
    private static final String JS_BRIDGE_NAME = "android";

    public MyWebView(Context context) {
        super(context);
        initView(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge finishes its screen on "finishCurrentPage", so it gets the Activity itself.
        addJavascriptInterface(new JSInterface(findActivity(context), this), JS_BRIDGE_NAME);
    }

    /**
     * The Activity behind a (possibly wrapped) context, or the context itself if there is none.
     */
    private static Context findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }
}
