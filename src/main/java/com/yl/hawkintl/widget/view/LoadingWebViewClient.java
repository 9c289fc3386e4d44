/*
 * Shows the given progress bar as soon as the client is built and hides it when the WebView
 * reports that a page has finished. Later page loads do not show it again.
 */
package com.yl.hawkintl.widget.view;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class LoadingWebViewClient extends WebViewClient {

    private ProgressBar mProgressBar;

    public LoadingWebViewClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mProgressBar.setVisibility(View.GONE);
    }
}
