package com.selritia.education_android.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseFragment;
import com.zzhoujay.richtext.RichText;

public class IntroductionFragment1 extends BaseFragment {

    @BindView(R.id.tv_headline_content) TextView tvHeadlineContent;
    private String content;

    @Override protected int getLayoutId() {
        return R.layout.fragment_introduction1;
    }

    @Override protected void initViews() {
        RichText.initCacheDir(getContext());
        // The fragment needs a "content" string argument. A missing arguments bundle throws here.
        content = getArguments().getString("content");
        RichText.from(content)
                .bind(getContext())
                .autoFix(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tvHeadlineContent);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        RichText.clear(this.getContext());
    }

    @Override protected void lazyLoad() {

    }
}
