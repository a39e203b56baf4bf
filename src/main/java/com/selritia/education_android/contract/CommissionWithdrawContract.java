/*
 * Declares one no-argument callback for a withdrawal application that went through.
 */
package com.selritia.education_android.contract;

/**
 * The withdrawal screen.
 */
public interface CommissionWithdrawContract {

    interface CommissionWithdrawView {
        void showWithdrawApplied();
    }
}
