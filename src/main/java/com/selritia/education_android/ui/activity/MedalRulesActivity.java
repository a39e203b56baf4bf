/*
 * Shows one rule image, chosen by the "position" int extra of the launching intent, under a
 * toolbar with a back arrow.
 */
package com.selritia.education_android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseActivity;

public class MedalRulesActivity extends BaseActivity {

    private int rulePosition;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_rules)
    ImageView imgRules;

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("规则详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which shows rule_1.
        rulePosition = intent.getIntExtra("position",0);
        // Position 2 maps to member_rules and 3 to rule_3. A value outside 0..3 matches no case
        // and leaves the ImageView as the layout defines it.
        switch (rulePosition) {
            case 0:
                imgRules.setImageResource(R.mipmap.rule_1);
                break;
            case 1:
                imgRules.setImageResource(R.mipmap.rule_2);
                break;
            case 2:
                imgRules.setImageResource(R.mipmap.member_rules);
                break;
            case 3:
                imgRules.setImageResource(R.mipmap.rule_3);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu item reaches the superclass; only the home arrow
        // does anything.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal_rules;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
}
