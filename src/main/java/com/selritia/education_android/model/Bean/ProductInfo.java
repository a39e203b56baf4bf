/*
 * Carries the full details of one product: pictures, prices, description, attributes and its stock
 * keeping units. Each InventoriesBean is one buyable variant with its own key, price, count and
 * picture. Its attribute value names sit two levels deep, in AttributeValuesGroup and then
 * AttributeValue. Everything is read-only once filled.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * The details of one product with its attributes and stock keeping units.
 */
public class ProductInfo {
    private List<ProductImagesBean> productImages;
    private String productName;
    /**
     * The product prices are doubles while markPrice below is a float; widening 0.1f to double
     * gives 0.10000000149011612, so compare or add them only after rounding.
     */
    private double productRetail;
    private double productExperiential;
    private double productPrice;
    private int productVolume;
    private String productDetail;
    private int productNumber;
    private String productMainImage;
    private List<AttributesBean> attributes;
    /**
     * CartGoods and ProductsBean.ProductBean take their inventorie type from this nested class.
     */
    private List<InventoriesBean> inventories;

    public List<ProductImagesBean> getProductImages() {
        return productImages;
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

    public double getProductPrice() {
        return productPrice;
    }

    public int getProductVolume() {
        return productVolume;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public String getProductMainImage() {
        return productMainImage;
    }

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public List<InventoriesBean> getInventories() {
        return inventories;
    }

    /**
     * A detail picture.
     */
    public static class ProductImagesBean {
        /**
         * Each entry holds one detail picture string, separate from productMainImage.
         */
        private String detailsImage;

        public String getDetailsImage() {
            return detailsImage;
        }
    }

    /**
     * An attribute of the product (colour, size...).
     */
    public static class AttributesBean {
    }

    /**
     * A stock keeping unit; valueKey joins the chosen attribute value ids with "_".
     */
    public static class InventoriesBean {
        /**
         * A lookup must join the chosen ids with "_" in the same order as this key, e.g. ids 3 and
         * 7 give "3_7", which does not match "7_3".
         */
        private String valueKey;
        private int id;
        /**
         * Reach a value name through getInventoriesAttributeValues, then each group's
         * getAttributeValues, then getAttributesValuesValue.
         */
        private List<AttributeValuesGroup> inventoriesAttributeValues;
        private float markPrice;
        private int invNumber;
        private String invImage;

        public String getValueKey() {
            return valueKey;
        }

        public int getId() {
            return id;
        }

        public List<AttributeValuesGroup> getInventoriesAttributeValues() {
            return inventoriesAttributeValues;
        }

        public float getMarkPrice() {
            return markPrice;
        }

        public int getInvNumber() {
            return invNumber;
        }

        public String getInvImage() {
            return invImage;
        }
    }

    /**
     * The attribute values of a stock keeping unit.
     */
    public static class AttributeValuesGroup {
        private List<AttributeValue> attributeValues;

        public List<AttributeValue> getAttributeValues() {
            return attributeValues;
        }
    }

    /**
     * One attribute value.
     */
    public static class AttributeValue {
        private String attributesValuesValue;

        public String getAttributesValuesValue() {
            return attributesValuesValue;
        }
    }
}
