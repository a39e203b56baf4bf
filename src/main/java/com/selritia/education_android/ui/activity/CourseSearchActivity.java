/*
 * Runs the course search screen. At startup it asks the presenter for hot keywords and reads
 * stored search history through SearchHistoryHelper into the history tag list. Tapping a tag in
 * either list copies its text into the query box. Pressing search saves the query, hides the
 * history panel and swaps a new CourseListFragment into the result frame. Saves, deletes and
 * clears go only through the helper; the tags on screen refresh when the helper's change listener
 * reruns loadHistory. The helper is released and then closed in onDestroy.
 */
package com.selritia.education_android.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selritia.education_android.R;
import com.selritia.education_android.contract.KeywordContract;
import com.selritia.education_android.presenter.CourseHotSearchPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.CourseListFragment;
import com.selritia.education_android.ui.widget.history.SearchHistoryHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Search screen with two tag lists: saved history (tagFlowLayout) and hot keywords that the
 * presenter delivers through showKeywords (hotTagFlowLayout). Each search adds a result fragment to
 * recyclerFrame.
 */
public class CourseSearchActivity extends BaseActivity implements KeywordContract.KeywordView {

    @BindView(R.id.edit_query)
    EditText editText;
    @BindView(R.id.clear_all_records)
    ImageView clearAllRecords;
    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.fl_search_records2)
    TagFlowLayout hotTagFlowLayout;
    @BindView(R.id.iv_clear_search)
    ImageView clearSearch;
    @BindView(R.id.iv_search)
    TextView search;
    @BindView(R.id.iv_arrow)
    ImageView moreArrow;
    @BindView(R.id.ll_history_content)
    LinearLayout mHistoryContent;
    @BindView(R.id.recycler_frame)
    FrameLayout recyclerFrame;

    private CourseListFragment courseListFragment;

    /**
     * historyAdapter is built in initViews. hotKeywordAdapter stays null until showKeywords runs,
     * and each later call replaces it with a new one.
     */
    private TagAdapter historyAdapter,hotKeywordAdapter;
    private SearchHistoryHelper historyHelper;
    /**
     * Count passed to getHistory on each history load.
     */
    private final int maxRecords = 10;
    /**
     * Each load points this field at the helper's new list instead of filling the old one. The tag
     * click and long-click handlers read the field at click time, so they index into the list
     * currently shown.
     */
    private List<String> history = new ArrayList<>();

    private CourseHotSearchPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_search;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        presenter = new CourseHotSearchPresenter(this, this);
        // Only starts loading here. The hot tags stay empty and hotKeywordAdapter stays null until
        // the keywords come back through showKeywords.
        presenter.loadHotSearches();
        // Must be created before loadHistory() below, which reads from it. The "007" key is passed
        // through unchanged.
        historyHelper = new SearchHistoryHelper(this, "007");

        // historyAdapter is still null at this point, so loadHistory guards it. The adapter below is
        // built from whatever list `history` refers to once that call has run.
        loadHistory();
        // Each tag is inflated from tv_history with attachToRoot false, so the returned view is
        // not attached here and the flow layout places it itself.
        historyAdapter = new TagAdapter<String>(history) {
            @Override
            public View getView(FlowLayout parent, int position, String keyword) {
                TextView tv = (TextView) LayoutInflater.from(CourseSearchActivity.this).inflate(R.layout.tv_history,
                        tagFlowLayout, false);
                tv.setText(keyword);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(historyAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                //点击历史记录item
                editText.setText("");
                editText.setText(history.get(position));
                //输入光标最后显示
                editText.setSelection(editText.length());
            }
        });

        // A long press asks for confirmation and then deletes that entry through the helper. The
        // tags on screen change only when the helper's listener reloads the history.
        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                showConfirmDialog("确定要删除该条历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        historyHelper.delete(history.get(position));
                    }
                });
            }
        });
        // Runs on every layout pass. The more-arrow shows only while the tag layout is limited and
        // reports overflow, so the next pass after iv_arrow lifts the limit hides it again.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new
               ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           public void onGlobalLayout() {
               boolean singleLine = tagFlowLayout.isOverFlow();
               if (tagFlowLayout.isLimit() && singleLine)
               moreArrow.setVisibility(View.VISIBLE);
           else
               moreArrow.setVisibility(View.GONE);
       }
   });
        // Every change the helper reports reruns loadHistory, which is how deletes, clears and
        // saves reach the tag list.
        historyHelper.setOnHistoryChangeListener(new SearchHistoryHelper.OnHistoryChangeListener() {
            @Override
            public void onHistoryChanged() {
                loadHistory();
            }
        });
    }

    /**
     * The Observable has no scheduler, so subscribe runs the helper query and the Action1 on the
     * calling thread before it returns. The old list is cleared before the field moves to the new
     * one, and the history panel is made visible on every reload.
     */
    private void loadHistory() {
        historyHelper.getHistory(maxRecords);
        Observable.create(new Observable.OnSubscribe<List<String>>(){
        @Override
        public void call(Subscriber<? super List<String>> subscriber) {
            subscriber.onNext(historyHelper.getHistory(maxRecords));
        }
        }).subscribe(new rx.functions.Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                history.clear();
                history =strings;
                mHistoryContent.setVisibility(View.VISIBLE);
                if(historyAdapter != null) {
                    // The adapter is handed the new list object because history now points
                    // elsewhere. The adapter's previous reference is the list that was just
                    // cleared.
                    historyAdapter.setData(history);
                    historyAdapter.notifyDataChanged();
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so every menu selection counts as handled, not only home.
        return true;
    }

    @OnClick({R.id.iv_back, R.id.clear_all_records, R.id.iv_search,R.id.iv_clear_search,R.id.iv_arrow,R.id.iv_arrow2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_arrow:
                // Lifts the limit on the history tags. Clearing all history puts it back.
                tagFlowLayout.setLimit(false);
                historyAdapter.notifyDataChanged();
                break;
            case R.id.iv_arrow2:
                hotTagFlowLayout.setLimit(false);
                hotKeywordAdapter.notifyDataChanged();
                break;
            case R.id.clear_all_records:
                //清空所有历史记录
                showConfirmDialog("确定要删除全部历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The limit is set before clearAll, so the reload that the clear triggers
                        // lays out the tags already collapsed.
                        tagFlowLayout.setLimit(true);
                        historyHelper.clearAll();
                    }
                });
                break;
            case R.id.iv_clear_search:
                // Only hides the result frame; the result list already shown stays inside it.
                editText.setText("");
                mHistoryContent.setVisibility(View.VISIBLE);
                recyclerFrame.setVisibility(View.GONE);
                break;
            case R.id.iv_search:
                //查找并显示
                String query = editText.getText().toString();
                // Empty input does nothing: no save, no change to the panels and no new fragment.
                if (!TextUtils.isEmpty(query)) {
                    // Runs before the panel is hidden. If the helper reloads history during save,
                    // the GONE below overrides the VISIBLE that loadHistory sets.
                    historyHelper.save(query);
                    mHistoryContent.setVisibility(View.GONE);
                    recyclerFrame.setVisibility(View.VISIBLE);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Replaced, so each search's list takes the place of the earlier one in
                    // recycler_frame.
                    courseListFragment = new CourseListFragment();
                    Bundle args = new Bundle();
                    // These three arguments are all the fragment receives. likeName carries the
                    // query text, the same string as query.
                    args.putInt("type", 2);
                    args.putBoolean("showHead", false);
                    args.putString("likeName", editText.getText().toString());
                    courseListFragment.setArguments(args);
                    transaction.replace(R.id.recycler_frame, courseListFragment);
                    transaction.commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The positive button runs the given listener. The negative button has no listener and only
     * dismisses the dialog.
     */
    private void showConfirmDialog(String message, @NonNull DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyHelper.release();
        historyHelper.close();
    }

    @Override
    public void showKeywords(final List<String> keywords) {
        hotKeywordAdapter = new TagAdapter<String>(keywords) {
            @Override
            public View getView(FlowLayout parent, int position, String keyword) {
                TextView tv = (TextView) LayoutInflater.from(CourseSearchActivity.this).inflate(R.layout.tv_history,
                        hotTagFlowLayout, false);
                tv.setText(keyword);
                return tv;
            }
        };
        hotTagFlowLayout.setAdapter(hotKeywordAdapter);
        hotTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                //点击热门搜索
                editText.setText("");
                editText.setText(keywords.get(position));
                //输入光标最后显示
                editText.setSelection(editText.length());
            }
        });
    }
}
