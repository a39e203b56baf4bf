/*
 * Declares the view callbacks of an order list: Order items in batches with a refresh flag, error
 * text, a loading state and a refreshing switch.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.Order;
import java.util.List;

/**
 * The order list.
 */
public interface OrderContract {

    interface OrderView {
        void showOrders(List<Order> orders, boolean refresh);
        void showError(String error);
        void showLoading();
        void setRefreshing(boolean refresh);
    }
}
