/*
 * Holds the amounts from one Wx order query: the order total, order price and cash used as floats,
 * and the mibi used as an int. Values are stored as given, and none is computed from another.
 */
package com.bravara.redpacket.payment.entity;

/**
 * 微信订单查询结果.
 */
public class WXOrderEntity {

    private float orderTotal;
    private float orderPrice;
    private float usedCash;
    private int usedMb;

    public WXOrderEntity() {
    }

    public float getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public float getUsedCash() {
        return usedCash;
    }

    public void setUsedCash(float usedCash) {
        this.usedCash = usedCash;
    }

    public int getUsedMb() {
        return usedMb;
    }

    public void setUsedMb(int usedMb) {
        this.usedMb = usedMb;
    }
}
