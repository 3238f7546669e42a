/*
 * Pairs a PaymentOrderEntity with a PaymentProductEntity, both null until set. It does not extend
 * AbstractBaseEntity, so it keeps Object's toString.
 */
package com.bravara.redpacket.networking.entity;

import com.bravara.redpacket.payment.entity.PaymentOrderEntity;
import com.bravara.redpacket.payment.entity.PaymentProductEntity;

public class OrderResponseEntity {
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
}
