/*
 * Declares two callbacks: one receives a Delivery, the other an error whose parameter is named
 * aliPayKey.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.Delivery;

/**
 * The recharge screen: the pay parameters of a recharge.
 */
public interface RechargeContract {

    interface RechargeView {
        void showDelivery(Delivery delivery);
        void showError(String aliPayKey);
    }
}
