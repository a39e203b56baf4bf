/*
 * Describes one line of an order: the product, the variant text and its number.
 */
package com.selritia.education_android.model.Bean;

/**
 * One line of an order.
 */
public class ProductsBean {
    private ProductBean product;
    private String attributeDescribe;
    private int orderProductNumber;

    public ProductBean getProduct() {
        return product;
    }

    public String getAttributeDescribe() {
        return attributeDescribe;
    }

    public int getOrderProductNumber() {
        return orderProductNumber;
    }

    /**
     * The product of an order line with the stock keeping unit bought.
     */
    public static class ProductBean {
        private String productName;
        /**
         * The same type as ProductInfo's stock keeping units, so its valueKey and markPrice are
         * read the same way.
         */
        private ProductInfo.InventoriesBean inventorie;

        public String getProductName() {
            return productName;
        }

        public ProductInfo.InventoriesBean getInventorie() {
            return inventorie;
        }
    }
}
