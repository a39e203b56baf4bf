/*
 * Describes one cart row that links a product to its chosen stock keeping unit; only the quantity
 * and the check state can change on the device.
 */
package com.selritia.education_android.model.Bean;

/**
 * One cart row. select is the client-side check state and is not sent by the server.
 */
public class CartGoods {
    private int id;
    private int inventoryId;
    private int productId;
    /**
     * The only server value with a setter, so the row's quantity can be changed in place.
     */
    private int cartsNumber;
    private String attributeValue;
    private String attributeDescribe;
    /**
     * Starts as the Java default false, so every row is unchecked until setSelect is called.
     */
    private boolean select;
    private ProductInfo.InventoriesBean inventorie;
    private StoreProduct product;

    public int getId() {
        return id;
    }

    public int getInventoryId() {
        return inventoryId;
    }

    public int getProductId() {
        return productId;
    }

    public int getCartsNumber() {
        return cartsNumber;
    }

    public void setCartsNumber(int cartsNumber) {
        this.cartsNumber = cartsNumber;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getAttributeDescribe() {
        return attributeDescribe;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ProductInfo.InventoriesBean getInventorie() {
        return inventorie;
    }

    public StoreProduct getProduct() {
        return product;
    }
}
