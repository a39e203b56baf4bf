/*
 * Shows a paged list of withdrawals under a header of money totals. A refresh resets
 * WithdrawPresenter to page 1 and asks for both the summary records and the list, while a
 * load-more asks for the list alone. The summary comes back through showRecords, which inflates
 * the header, and list pages come back through showWithdraws. presenter is created in initSubViews
 * and must exist before loadData runs, or loadData throws NullPointerException.
 */
package com.selritia.education_android.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.contract.WithdrawContract;
import com.selritia.education_android.model.Bean.Withdraw;
import com.selritia.education_android.model.Bean.WithdrawRecords;
import com.selritia.education_android.presenter.WithdrawPresenter;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.WithdrawListProvider;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;
import com.selritia.education_android.util.FormatUtil;

import java.util.List;

public class WithdrawListFragment extends BaseLoadMoreFragment
        implements WithdrawContract.WithdrawView {
    private WithdrawPresenter presenter;

    @Override
    protected void initSubViews() {
        // The presenter receives this fragment as its WithdrawView, so its results arrive in
        // showRecords, showWithdraws and showError.
        presenter = new WithdrawPresenter(getContext(), this);
    }

    @Override
    public void showError(String error) {
        stopRefreshing(error);
    }

    @Override
    public void showLoading() {
        updateEmptyHint();
    }

    @Override
    public void setRefreshing(boolean enabled) {
        // Ignored while hidden. true turns load-more on and removes the footer, and false turns it
        // off and calls showNoMoreData.
        if (getUserVisibleHint()) {
            setLoadMoreEnabled(enabled);
            if (enabled) {
                removeFooterView();
            } else {
                showNoMoreData();
            }
        }
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }

    @Override
    protected TypePool createTypePool() {
        TypePool typePool = new TypePool();
        WithdrawListProvider withdrawListProvider = new WithdrawListProvider(getContext());
        typePool.register(Withdraw.class, withdrawListProvider);
        return typePool;
    }

    @Override
    protected void loadData(boolean refresh) {
        // Load-more is switched back on before every request; setRefreshing can switch it off
        // again.
        setLoadMoreEnabled(true);
        if (refresh) {
            presenter.setPage(1);
            // The summary is requested only on refresh, so plain load-more calls never touch the
            // header.
            presenter.loadWithdrawRecords();
        }
        presenter.loadWithdrawList();
    }

    @Override
    public void showRecords(WithdrawRecords records) {
        // A header is built and added on each call, from the records passed in.
        addRecordsHeader(records);
    }

    private void addRecordsHeader(WithdrawRecords records) {
        // The header is inflated against the RecyclerView so it gets matching layout params, but
        // it is not attached there; addHeaderView attaches it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_withdraw,
                getRecyclerView(), false);
        TextView totalMoneyText = headerView.findViewById(R.id.tv_total_money);
        TextView earningsMoneyText = headerView.findViewById(R.id.tv_earnings_money);
        // Brokerage fills the total field and gold fills the earnings field, each formatted by
        // FormatUtil and prefixed with the fullwidth sign ￥.
        totalMoneyText.setText("\uffe5" + FormatUtil.formatMoney(records.getBrokerage()));
        earningsMoneyText.setText("\uffe5" + FormatUtil.formatMoney(records.getGold()));
        addHeaderView(headerView);
    }

    @Override
    public void showWithdraws(List<Withdraw> list, boolean refresh) {
        // refresh passes straight through to setListData along with the page.
        setListData(list, refresh);
    }

}
