/*
 * The setters store the values as given, with no check on null or range. A receiver gets whatever
 * the sender set last.
 */
package com.selritia.education_android.eventbus.event;

/**
 * Order number stays null and list type stays zero until their setters run.
 */
public class OrderCancelEvent {
    private String orderSn;
    private int listType;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
