/*
 * Comment-detail screen that hosts ShareInfoListFragment in a frame and supplies the input box and
 * send button for it. initViews passes the shareId and position extras to the fragment and
 * registers this activity as its listener. The send button hands the typed text to the fragment,
 * and onCommentSuccess clears the box. dispatchTouchEvent hides the soft keyboard when a press
 * lands outside the focused EditText, using shouldHideKeyboard to test the bounds.
 */
package com.selritia.education_android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selritia.education_android.R;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.ShareInfoListFragment;

public class ShareInfoActivity extends BaseActivity implements ShareInfoListFragment.OnCommentListener {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.shade_view)
    View shadeView;

    /**
     * Created once in initViews; the send button relies on it being set by then.
     */
    private ShareInfoListFragment commentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_info;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("评论详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing extras fall back to 0 for shareId and -1 for position, and the fragment receives
        // whichever values result.
        int shareId = getIntent().getIntExtra("shareId", 0);
        int position = getIntent().getIntExtra("position", -1);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("shareId", shareId);
        bundle.putInt("position", position);
        commentFragment = new ShareInfoListFragment();
        // The listener and arguments are set before the commit so the fragment has both when it
        // starts.
        commentFragment.setCommentListener(this);
        commentFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.frame_layout, commentFragment);
        fragmentTransaction.commit();
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onCommentSuccess() {
        etComment.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @OnClick({R.id.shade_view, R.id.bt_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the shade hides the keyboard and then hides the shade itself.
            case R.id.shade_view:
                ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
                shadeView.setVisibility(View.GONE);
                break;
            case R.id.bt_send:
                // The raw text is passed on even if it is empty; the box is cleared only when
                // onCommentSuccess is called.
                commentFragment.submitComment(etComment.getText().toString());
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down is checked, so a drag that starts inside the field and ends outside it
        // keeps the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // After the check, down events follow the normal dispatch.
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when nothing there
        // consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText counts; any other focused view, or none, keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // Bounds are in window coordinates. An EditText at (0, 1800) of size 900x120 spans x
            // 0..900 and y 1800..1920. A press at (450, 1850) is inside and returns false, while a
            // press at (450, 500) is outside and returns true.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons treat a press exactly on an edge as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                // Touch outside the focused EditText: drop its focus
                v.setFocusable(false);
                // Making the field focusable in touch mode again lets the next tap on it take
                // focus.
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }
}
