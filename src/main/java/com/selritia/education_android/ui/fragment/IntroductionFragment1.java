package com.selritia.education_android.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseFragment;
import com.zzhoujay.richtext.b_2;

public class IntroductionFragment1 extends BaseFragment {

    @BindView(R.id.tv_headline_content) TextView tvHeadlineContent;
    private String content;

    @Override protected int getLayoutId() {
        return R.layout.fragment_introduction1;
    }

    @Override protected void initViews() {
        b_2.a(getContext());
        // The fragment needs a "content" string argument. A missing arguments bundle throws here.
        content = getArguments().getString("content");
        b_2.b(content)
                .a(getContext())
                .a(false)
                .a(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .a(tvHeadlineContent);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        b_2.a((Object) this.getContext());
    }

    @Override protected void lazyLoad() {

    }
}
