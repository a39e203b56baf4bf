/*
 * Declares the view callbacks of the commission screen: a BrokerageInfo, commissions delivered in
 * batches with a refresh flag, invite and result strings, and the loading and refreshing states.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.BrokerageInfo;
import com.selritia.education_android.model.Bean.Commission;
import java.util.List;

/**
 * The commission list with the brokerage summary.
 */
public interface BrokerageContract {

    interface BrokerageView {
        void showInviteShare(String superior);
        void showLoading();
        void showBrokerage(BrokerageInfo brokerageInfo);
        void showRefreshResult(String result);
        void showCommissions(List<Commission> commissions, boolean refresh);
        void setRefreshing(boolean refresh);
    }
}
