/*
 * Inflates a layout holding a WebView and a ProgressBar into this frame, then drives the bar from
 * the page's load progress.
 */
package com.selritia.education_android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selritia.education_android.R;

/**
 * A web view with a thin loading bar on top that fills as the page loads and hides when done.
 * Links open inside the view.
 */
public class ProgressWebView extends FrameLayout {
    WebView mWebView;
    ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_progress_webview, this, true);
        // mWebView and mProgressBar are assigned nowhere else in this class, so the client setup
        // below relies on this call having set them.
        new ProgressWebView_ViewBinding(this, view);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100, and any lower value shows it again, so a later navigation
                // reveals it.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void loadPage(String url) {
        // Resetting before the load makes the bar start empty and visible even after an earlier
        // page hid it.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        mWebView.loadUrl(url);
    }
}
