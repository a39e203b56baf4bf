/*
 * Declares the product view callbacks: the ProductInfo, a no-argument added-to-cart signal, the
 * number of a submitted order and the current cart as a CartGoods list.
 */
package com.selritia.education_android.contract;

import com.selritia.education_android.model.Bean.CartGoods;
import com.selritia.education_android.model.Bean.ProductInfo;
import java.util.List;

/**
 * The product details.
 */
public interface ProductContract {

    interface ProductView {
        void showProduct(ProductInfo productInfo);
        void showAddedToCart();
        void showSubmitOrder(String orderSn);
        void showCart(List<CartGoods> cartGoods);
    }
}
