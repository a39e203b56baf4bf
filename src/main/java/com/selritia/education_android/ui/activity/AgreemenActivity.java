/*
 * Shows the user agreement as a web page inside a ProgressWebView built in code and added to the
 * bound container so that it fills it. The toolbar has a custom centered title and a back arrow
 * that acts like the back button.
 */
package com.selritia.education_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.widget.ProgressWebView;

public class AgreemenActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.window_view1)
    protected LinearLayout webViewContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_layout;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbarText.setText("用户协议");
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created in code rather than in the layout, then attached to the container below.
        ProgressWebView webview = new ProgressWebView(this);
        webview.loadPage("https://www.app-site.example/alone/userAgreement/userAgreement");
        // FrameLayout's MATCH_PARENT is the value inherited from ViewGroup.LayoutParams, so the
        // two ints make the web view fill the LinearLayout in width and height.
        webViewContainer.addView(webview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so any menu selection is treated as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
