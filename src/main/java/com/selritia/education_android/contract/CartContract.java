/*
 * Declares the cart view callbacks. updateItem and showItemRemoved address a row by an int
 * position, and showSubmitOrder receives the order number as a string.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CartGoods;
import java.util.List;

/**
 * The cart.
 */
public interface CartContract {

    interface CartView {
        void showCart(List<CartGoods> cartGoods);
        void updateItem(int position, int count);
        void showItemRemoved(int position);
        void showSubmitOrder(String orderSn);
    }
}
