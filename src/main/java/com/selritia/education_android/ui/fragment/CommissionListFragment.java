/*
 * Shows the user's commission records as a paged list under a summary header. A fresh load resets
 * paging to page 1 and also asks BrokeragePresenter for the brokerage totals, which come back
 * through showBrokerage and become the header. The header's share button asks the presenter for
 * the superior id, and showInviteShare then opens a share sheet carrying it. List pages arrive in
 * showCommissions, and setRefreshing drives the load-more footer.
 */
package com.selritia.education_android.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selritia.education_android.R;
import com.selritia.education_android.contract.BrokerageContract;
import com.selritia.education_android.presenter.BrokeragePresenter;
import com.selritia.education_android.util.FormatUtil;
import com.selritia.education_android.model.Bean.BrokerageInfo;
import com.selritia.education_android.model.Bean.Commission;
import com.selritia.education_android.model.Bean.test.DataContent;
import com.selritia.education_android.ui.BaseLoadMoreFragment;
import com.selritia.education_android.ui.item.CommissionListProvider;
import com.selritia.education_android.ui.widget.ShareBottomDialog;
import com.selritia.education_android.ui.widget.multitypeview.TypePool;

import java.util.List;

public class CommissionListFragment extends BaseLoadMoreFragment implements BrokerageContract.BrokerageView {

    private BrokeragePresenter presenter;

    @Override
    protected void initSubViews() {
        //实例化presenter,传入上下文和view
        presenter = new BrokeragePresenter(getContext(), this);
    }

    @Override
    protected TypePool createTypePool() {
        TypePool multiTypeAdapter = new TypePool();
        multiTypeAdapter.register(Commission.class, new CommissionListProvider(getContext()));
        return multiTypeAdapter;
    }


    @Override
    protected void loadData(boolean fresh) {

        setLoadMoreEnabled(true);
        if (fresh) {
            //加载第一页
            presenter.onPageChanged(1);
            // The totals are requested only on fresh loads, so paging further does not ask for
            // them again.
            presenter.loadBrokerageInfo();
        }
        presenter.loadCommissions();

    }

    @Override
    public void showInviteShare(String superior) {
        // Opens the share sheet. The superior id passed in becomes the user
        // id of the shared content.
        DataContent dataContent = new DataContent();
        dataContent.setContent("邀请有礼");
        dataContent.setUserId(superior);
        // The dialog is created on the child fragment manager, so it is tied to this fragment.
        // show2 is called after all options have been set.
        ShareBottomDialog dialog = ShareBottomDialog.newInstance(getChildFragmentManager());
        dialog.setDataContent(dataContent)
                .setLayoutRes(R.layout.layout_share)
                .setDimAmount(0.4f)
                .setTag("ShareDialog")
                .show2();

    }

    @Override
    public void showCommissions(List<Commission> commissions, boolean refresh) {
        setListData(commissions, refresh);
    }

    @Override
    public void showBrokerage(BrokerageInfo brokerageInfo) {
        addHeader(brokerageInfo);
    }

    /**
     * Fills header_commission from info and adds it above the list; each call inflates a new
     * header view.
     */
    private void addHeader(BrokerageInfo info) {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_commission, getRecyclerView(), false);
        TextView totalMoneyTV = headView.findViewById(R.id.tv_total_money);
        TextView earningsMoneyTV = headView.findViewById(R.id.tv_earnings_money);
        // Amounts go through FormatUtil.formatMoney with a yuan sign in front. The invite count is
        // concatenated with an empty string because TextView.setText given a bare int would treat
        // it as a string resource id.
        TextView inviteNumberTV = headView.findViewById(R.id.tv_invite_number);
        //累计获得
        totalMoneyTV.setText("￥" + FormatUtil.formatMoney(info.getBrokerage()));
        //已入金币账户
        earningsMoneyTV.setText("￥" + FormatUtil.formatMoney(info.getGold()));
        //推荐人数
        inviteNumberTV.setText(info.getUserTotal() + "");
        TextView shareTV = headView.findViewById(R.id.tv_share);

        // Only requests the superior; the share sheet opens when the presenter calls
        // showInviteShare.
        shareTV.setOnClickListener((view) -> {
            presenter.loadSuperior();
        });
        addHeaderView(headView);
    }


    @Override
    public void showRefreshResult(String result) {
        // The refresh result message is shown as refreshing stops.
        stopRefreshing(result);
    }

    @Override
    public void showLoading() {
        updateEmptyHint();
    }

    @Override
    public void setRefreshing(boolean refresh) {

        // Updates are skipped while the fragment is not visible to the user.
        if (!getUserVisibleHint()) {
            return;
        }
        //是否可加载下一页
        setLoadMoreEnabled(refresh);
        // True means another page can follow, so the footer is removed. False shows the
        // no-more-data hint with load-more off.
        if (refresh) {
            //隐藏底部加载下一页的提示
            removeFooterView();
        } else {
            //提示没有更多数据
            showNoMoreData();
        }
    }

    @Override
    protected int getLoadingType() {
        return 0;
    }
}
