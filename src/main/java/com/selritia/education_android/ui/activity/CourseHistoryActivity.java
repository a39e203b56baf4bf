/*
 * Shows one CourseManageFragment under a toolbar whose title depends on the integer "type" intent
 * extra; the same type is handed to the fragment so the title and the list stay in step.
 */
package com.selritia.education_android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.CourseManageFragment;

public class CourseHistoryActivity extends BaseActivity {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    CourseManageFragment manageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_history;
    }


    @Override
    protected void initViews() {
        // A missing extra counts as 1; any value other than 1, 2 or 3 sets no title text, leaving
        // whatever the layout holds.
        int type = getIntent().getIntExtra("type", 1);
        toolbar.setTitle("");
        if (type == 1) {
            toolbarText.setText("观看历史");
        } else if (type == 2) {
            toolbarText.setText("课程管理");
        } else if (type == 3) {
            toolbarText.setText("购买记录");
        }
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        manageFragment = new CourseManageFragment();
        // Unlike CourseManageActivity, which calls setType, this screen passes the mode to the
        // fragment in its arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        manageFragment.setArguments(bundle);
        transaction.add(R.id.frame_layout, manageFragment);
        transaction.commit();
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow does anything, mapped to back; true is returned for every
        // item, so each selection counts as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
