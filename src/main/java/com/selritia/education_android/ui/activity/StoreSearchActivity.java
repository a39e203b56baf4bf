/*
 * Search screen for stores. It shows saved search terms and a row of hot keywords as tags, and on
 * search it swaps the history panel for a BrandListFragment filtered by the typed text. initViews
 * creates a HotSearchPresenter, with this activity as its StoreKeywordView, whose showKeywords
 * builds the hot-keyword tags. It also creates a SearchHistoryHelper whose change listener reloads
 * the history tags. Tapping any tag copies its text into the query box. Searching saves the term
 * and shows results, while the clear button returns to the history panel.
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
import com.selritia.education_android.contract.StoreKeywordContract;
import com.selritia.education_android.presenter.HotSearchPresenter;
import com.selritia.education_android.ui.BaseActivity;
import com.selritia.education_android.ui.fragment.BrandListFragment;
import com.selritia.education_android.ui.widget.history.SearchHistoryHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class StoreSearchActivity extends BaseActivity implements StoreKeywordContract.StoreKeywordView {
    @BindView(R.id.edit_query)
    EditText editText;
    @BindView(R.id.clear_all_records)
    ImageView clearAllRecords;
    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.iv_arrow)
    ImageView moreArrow;
    @BindView(R.id.iv_clear_search)
    ImageView clearSearch;
    @BindView(R.id.iv_search)
    TextView search;
    @BindView(R.id.ll_history_content)
    LinearLayout mHistoryContent;
    @BindView(R.id.recycler_frame)
    FrameLayout recyclerFrame;
    @BindView(R.id.fl_search_records2)
    TagFlowLayout tagFlowLayout2;
    /**
     * Number of entries requested from the history store on each load.
     */
    private final int historyLimit = 10;
    private TagAdapter hotSearchAdapter;
    private TagAdapter historyAdapter;
    /**
     * Backing list for the history tags; loadHistory replaces this reference with the list from
     * the store, so code should read the field each time rather than keep an old copy.
     */
    private List<String> historyRecords = new ArrayList<>();
    private SearchHistoryHelper historyStore;
    private HotSearchPresenter presenter;
    private BrandListFragment brandListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_search;
    }

    @Override
    protected void initViews() {
        presenter = new HotSearchPresenter(this, this);
        presenter.loadHotSearch();
        // Must be created before loadHistory(), which reads from this store.
        historyStore = new SearchHistoryHelper(this, "008");
        loadHistory();
        // Built after loadHistory has run, so the adapter starts with the loaded list; that is why
        // loadHistory checks for a null adapter on its first call.
        historyAdapter = new TagAdapter<String>(historyRecords) {

            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) LayoutInflater.from(StoreSearchActivity.this)
                        .inflate(R.layout.tv_history, tagFlowLayout, false);
                tv.setText(text);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(historyAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                editText.setText("");
                // Clears the box, sets the chosen history term and moves the cursor to its end so
                // the user can keep typing.
                editText.setText(historyRecords.get(position));
                editText.setSelection(editText.length());
            }
        });
        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, final int position) {
                showConfirmDialog("确定要删除该条历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is refreshed here. The tags change only when onHistoryChanged
                        // calls loadHistory().
                        historyStore.deleteHistory(historyRecords.get(position));
                    }
                });
            }
        });
        // Runs after every layout pass. The more-arrow shows only while the layout is in limited
        // mode and its tags overflow; once iv_arrow turns the limit off, the next pass hides it.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOver = tagFlowLayout.isOverFlow();
                if (tagFlowLayout.isLimit() && isOver) {
                    moreArrow.setVisibility(View.VISIBLE);
                } else {
                    moreArrow.setVisibility(View.GONE);
                }
            }
        });
        historyStore.setOnHistoryChangeListener(new SearchHistoryHelper.OnHistoryChangeListener() {
            @Override
            public void onHistoryChanged() {
                loadHistory();
            }
        });
    }

    private void loadHistory() {
        historyStore.getHistory(historyLimit);
        // With no subscribeOn or observeOn, the read and the callback below run synchronously on
        // the calling thread, so the tags are updated before loadHistory returns.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(historyStore.getHistory(historyLimit));
            }
        }).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                historyRecords.clear();
                // The field now points to the store's list; the previous list is emptied and
                // dropped.
                historyRecords = strings;
                // The history panel is made visible on every reload.
                mHistoryContent.setVisibility(View.VISIBLE);
                if (historyAdapter != null) {
                    historyAdapter.setData(historyRecords);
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
        // Returns true for every item, so no menu selection is passed on to other handlers.
        return true;
    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick({R.id.clear_all_records, R.id.iv_clear_search, R.id.iv_search, R.id.iv_arrow, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_all_records:
                showConfirmDialog("确定要删除全部历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Puts the layout back into limited mode, which iv_arrow may have turned
                        // off, so a new history starts collapsed.
                        tagFlowLayout.setLimit(true);
                        historyStore.clearHistory();
                    }
                });
                break;
            case R.id.iv_clear_search:
                editText.setText("");
                mHistoryContent.setVisibility(View.VISIBLE);
                recyclerFrame.setVisibility(View.GONE);
                break;
            case R.id.iv_arrow:
                tagFlowLayout.setLimit(false);
                // Expands the history by lifting the limit and redrawing the tags.
                historyAdapter.notifyDataChanged();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                String query = editText.getText().toString();
                // An empty query does nothing: nothing is saved and the history panel stays.
                if (!TextUtils.isEmpty(query)) {
                    historyStore.saveHistory(query);
                    mHistoryContent.setVisibility(View.GONE);
                    recyclerFrame.setVisibility(View.VISIBLE);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Each search builds a new fragment that replaces any earlier one in
                    // recycler_frame, carrying the query as likeName, id -1 and showHead false.
                    brandListFragment = new BrandListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", -1);
                    bundle.putBoolean("showHead", false);
                    bundle.putString("likeName", editText.getText().toString());
                    brandListFragment.setArguments(bundle);
                    transaction.replace(R.id.recycler_frame, brandListFragment);
                    transaction.commit();
                }
                break;
        }
    }

    /**
     * Builds a confirm/cancel dialog where only the confirm button runs listener; cancel just
     * closes it.
     */
    private void showConfirmDialog(String message, @NonNull DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the history helper after the base class has finished its own teardown.
        historyStore.release();
        historyStore.close();
    }

    @Override
    public void showKeywords(final List<String> images) {
        // images holds the hot keyword strings; the adapter and tag click listener are rebuilt on
        // each call, replacing any earlier ones.
        hotSearchAdapter = new TagAdapter<String>(images) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) LayoutInflater.from(StoreSearchActivity.this)
                        .inflate(R.layout.tv_history, tagFlowLayout2, false);
                tv.setText(text);
                return tv;
            }
        };
        tagFlowLayout2.setAdapter(hotSearchAdapter);
        tagFlowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                editText.setText("");
                // Copies the tapped keyword into the query box without starting a search.
                editText.setText(images.get(position));
                editText.setSelection(editText.length());
            }
        });
    }

}
