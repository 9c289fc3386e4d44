/*
 * Shows the page named by the url intent extra in a WebView. A progress bar is driven by
 * LoadingWebViewClient, and the activity title is taken from the page title.
 */
package com.yl.hawkintl.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.widget.view.LoadingWebViewClient;
import com.yl.hawkintl.widget.view.MyWebView;

public class AgreementWebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    private MyWebView wvContent;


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
                // Runs whenever the page reports a title, so navigating inside the WebView also
                // updates the screen title.
                setTitle(title);
            }
        });
        wvContent.loadUrl(getIntent().getStringExtra(EXTRA_URL));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initView having assigned wvContent before onResume runs.
        wvContent.onResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_agreement_web;
    }
}
