/*
 * Declares the order management view callbacks: a cancel result carrying an int status, a
 * Delivery, an AliPayBean and a no-argument receipt confirmation.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.AliPayBean;
import com.selritia.education_android.model.Bean.Delivery;

/**
 * The order management screen.
 */
public interface OrderManagementContract {

    interface OrderManagementView {
        void showOrderCancelled(int status);
        void showDelivery(Delivery delivery);
        void showAliPay(AliPayBean aliPayBean);
        void showReceiptConfirmed();
    }
}
