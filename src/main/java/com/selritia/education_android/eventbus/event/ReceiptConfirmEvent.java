/*
 * A mutable holder of one order number string. setOrderSn stores whatever it is given, including
 * null.
 */
package com.selritia.education_android.eventbus.event;

/**
 * The order number stays null until setOrderSn runs; check before use.
 */
public class ReceiptConfirmEvent {
    private String orderSn;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
