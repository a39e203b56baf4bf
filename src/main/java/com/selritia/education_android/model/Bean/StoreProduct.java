/*
 * Holds the list fields of one store product, read-only.
 */
package com.selritia.education_android.model.Bean;

/**
 * A product of the store lists.
 */
public class StoreProduct {
    /**
     * ProductInfo carries no id, while this row does.
     */
    private int id;
    private String productMainImage;
    private String productName;
    /**
     * The price and volume fields share names and types with ProductInfo, so the same formatting
     * fits both.
     */
    private double productRetail;
    private double productExperiential;
    private int productVolume;
    private double productPrice;

    public int getId() {
        return id;
    }

    public String getProductMainImage() {
        return productMainImage;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductRetail() {
        return productRetail;
    }

    public double getProductExperiential() {
        return productExperiential;
    }

    public int getProductVolume() {
        return productVolume;
    }

    public double getProductPrice() {
        return productPrice;
    }
}
