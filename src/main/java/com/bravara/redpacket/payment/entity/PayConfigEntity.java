/*
 * Groups the Wxpay and Alipay settings in one object. Each slot is stored as given, so a caller
 * must check for null before using either one.
 */
package com.bravara.redpacket.payment.entity;

/**
 * 支付配置, 没有的那一种为 null.
 */
public class PayConfigEntity {

    private WxpayEntity wxpayEntity;
    private AlipayEntity alipayEntity;

    public PayConfigEntity() {
    }

    public WxpayEntity getWxpayEntity() {
        return wxpayEntity;
    }

    public void setWxpayEntity(WxpayEntity wxpayEntity) {
        this.wxpayEntity = wxpayEntity;
    }

    public AlipayEntity getAlipayEntity() {
        return alipayEntity;
    }

    public void setAlipayEntity(AlipayEntity alipayEntity) {
        this.alipayEntity = alipayEntity;
    }
}
