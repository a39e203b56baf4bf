/*
 * Shows a read-only details screen with a fixed toolbar title and the text passed in the
 * "adminRemark" intent extra. An up arrow in the toolbar goes back.
 */
package com.selritia.education_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseActivity;

public class LogisticsActivity extends BaseActivity {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.admin_remark)
    TextView adminRemark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbarText.setText("物流详情");
        // A missing extra gives null, which TextView shows as empty text.
        String content = getIntent().getStringExtra("adminRemark");
        adminRemark.setText(content);
        // setSupportActionBar comes first so that getSupportActionBar returns the bar backed by
        // this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }
}
