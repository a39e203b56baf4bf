/*
 * Shows the privacy agreement page. initViews sets up the toolbar with an up arrow, creates a
 * ProgressWebView in code, loads a fixed agreement page into it, and adds it to webViewContainer
 * so that it fills the container in both directions. The toolbar's home arrow calls onBackPressed,
 * and swipe-back is turned off for this screen.
 */
package com.selritia.education_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.widget.ProgressWebView;

/**
 * 用户隐私协议
 */
public class PrivacyAgreementActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.window_view1)
    protected LinearLayout webViewContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbarText.setText("隐私协议");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The web view is created here rather than declared in the layout, and the container
        // supplies its size through the MATCH_PARENT parameters below.
        ProgressWebView webView = new ProgressWebView(this);
        webView.loadPage("https://www.agreements.example/alone/userAgreementTwo/userAgreementTwo");
        webViewContainer.addView(webView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {   // 点击返回按钮
            onBackPressed();
        }
        // Returns true for every menu item, including items other than home, so none of them reach
        // the superclass handler.
        return true;
    }
}
