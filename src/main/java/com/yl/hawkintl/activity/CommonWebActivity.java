/*
 * Loads the page named by the url intent extra in a WebView. It shows load progress through
 * LoadingWebViewClient and copies each page title into the activity title. onCreate also asks the
 * input method manager to hide the soft keyboard for the web view's window.
 */
package com.yl.hawkintl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.widget.view.LoadingWebViewClient;
import com.yl.hawkintl.widget.view.MyWebView;

/**
 * Silences the lint warning about enabling JavaScript for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommonWebActivity extends BaseActivity {
    private static int CHOOSE_PHOTO = 1002;
    private static int TAKE_PHOTO = 1001;
    public static final String EXTRA_URL = "url";
    private MyWebView wvContent;


    @Override
    protected void onResume() {
        super.onResume();
        wvContent.onResume();
    }

    @Override
    public void initView() {
        wvContent = findViewById(R.id.wv_event_common);
        ProgressBar progressBar = findViewById(R.id.progress_bar_event_common);
        LoadingWebViewClient webViewClient = new LoadingWebViewClient(progressBar);
        wvContent.setWebViewClient(webViewClient);
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        wvContent.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. wvContent is assigned only in initView, so this needs
        // initView to have run by that point.
        hideInput(this, wvContent);
    }

    private void hideInput(Context context, View v) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard tied to v's window, with no flags set.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_common_web;
    }
}
