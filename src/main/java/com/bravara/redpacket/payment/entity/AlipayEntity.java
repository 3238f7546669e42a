/*
 * Carries the four values AliPayUtil uses. aliPid and aliSeller go into the order's partner and
 * seller_id fields, aliRsa is the key passed to the signing call, and aliNotifyUrl becomes
 * notify_url. The class only stores them, and any of them may be null.
 */
package com.bravara.redpacket.payment.entity;

/**
 * 支付宝参数 ("ali": pid, seller, rsa_private, notify_url).
 */
public class AlipayEntity {

    private String aliPid;
    private String aliSeller;
    private String aliRsa;
    private String aliNotifyUrl;

    public AlipayEntity() {
    }

    public String getAliPid() {
        return aliPid;
    }

    public void setAliPid(String aliPid) {
        this.aliPid = aliPid;
    }

    public String getAliSeller() {
        return aliSeller;
    }

    public void setAliSeller(String aliSeller) {
        this.aliSeller = aliSeller;
    }

    public String getAliRsa() {
        return aliRsa;
    }

    public void setAliRsa(String aliRsa) {
        this.aliRsa = aliRsa;
    }

    public String getAliNotifyUrl() {
        return aliNotifyUrl;
    }

    public void setAliNotifyUrl(String aliNotifyUrl) {
        this.aliNotifyUrl = aliNotifyUrl;
    }
}
