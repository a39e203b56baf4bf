/*
 * Wraps a list of store products as one row.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * A row of up to two products, built on the device.
 */
public class GoodsList {
    private List<StoreProduct> productList;

    public List<StoreProduct> getProductList() {
        return productList;
    }

    /**
     * Stores the given list itself, so later changes to that list show here.
     */
    public void setProductList(List<StoreProduct> productList) {
        this.productList = productList;
    }
}
