/*
 * Pairs a PaymentOrderEntity with a PaymentProductEntity through plain getters and setters; both
 * start as null until set.
 */
package com.bravara.redpacket.networking.entity;

import com.bravara.redpacket.payment.entity.PaymentOrderEntity;
import com.bravara.redpacket.payment.entity.PaymentProductEntity;

public class OrderListEntity extends AbstractBaseEntity {
    private PaymentOrderEntity orderEntity;
    private PaymentProductEntity productEntity;

    public PaymentOrderEntity getOrderEntity() {
        return orderEntity;
    }

    public void setOrderEntity(PaymentOrderEntity orderEntity) {
        this.orderEntity = orderEntity;
    }

    public PaymentProductEntity getProductEntity() {
        return productEntity;
    }

    public void setProductEntity(PaymentProductEntity productEntity) {
        this.productEntity = productEntity;
    }

    @Override
    public String toString() {
        // Returns null, so string concatenation shows the text null.
        return null;
    }
}
