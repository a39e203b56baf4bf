/*
 * Lets the user write a text post for a class and publish it. initViews reads classId from the
 * launching Intent, defaulting to -1 when it is absent, and creates the presenter. The submit tap
 * rejects empty text with a toast and otherwise sends the text to the presenter, and on success
 * showPublished shows a toast, posts CirclePublishedEvent and closes the screen.
 */
package com.selritia.education_android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selritia.education_android.R;
import com.selritia.education_android.contract.CirclePublishContract;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.CirclePublishedEvent;
import com.selritia.education_android.presenter.CirclePublishPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.StringUtil;

public class CirclePublishActivity extends BaseActivity implements CirclePublishContract.CirclePublishView {
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;
    private CirclePublishPresenter publishPresenter;
    /**
     * -1 means the Intent carried no classId, and it is passed to publish unchanged.
     */
    private int classId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_publish;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("发表");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        classId = getIntent().getIntExtra("classId", -1);
        publishPresenter = new CirclePublishPresenter(this, this);
    }

    @OnClick(R.id.email_sign_in_button)
    public void onViewClicked() {
        if (StringUtil.isNullOrEmpty(etContent.getText().toString())) {
            AppUtil.showToast(this, "发表内容不能为空！");
        } else {
            // Publishing goes through CirclePublishPresenter.publish. Success comes back
            // through showPublished.
            publishPresenter.publish(classId, etContent.getText().toString());
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen like the back key, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Posts CirclePublishedEvent before finish so subscribers can react once the screen closes.
     */
    @Override
    public void showPublished() {
        AppUtil.showToast(this, "发表成功！");
        RxBus.getInstance().post(new CirclePublishedEvent());
        finish();
    }
}
