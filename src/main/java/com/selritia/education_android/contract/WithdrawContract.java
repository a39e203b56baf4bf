/*
 * Declares the withdrawal view callbacks: a WithdrawRecords object, the Withdraw list in batches
 * with a refresh flag, error text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.Withdraw;
import com.selritia.education_android.model.Bean.WithdrawRecords;
import java.util.List;

/**
 * The withdrawal list.
 */
public interface WithdrawContract {

    interface WithdrawView {
        void showLoading();
        void showRecords(WithdrawRecords records);
        void showError(String error);
        void showWithdraws(List<Withdraw> withdraws, boolean refresh);
        void setRefreshing(boolean refresh);
    }
}
