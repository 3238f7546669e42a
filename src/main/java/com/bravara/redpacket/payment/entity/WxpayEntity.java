/*
 * Plain holder for the WeChat pay settings the server sends. WXPayProxy.wxPayPrepare stores one,
 * and wx_pay reads its app id, partner id, prepay id and API key. Every field starts null and
 * changes only through its setter, which does no checks, so a value that was never set reaches
 * wx_pay as null.
 */
package com.bravara.redpacket.payment.entity;

/**
 * 微信支付参数 ("wx": prepay_id, sign, api_key, app_id, pid, notify_url).
 */
public class WxpayEntity {

    /**
     * Prepay order id, copied unchanged into PayReq.prepayId and into the signed text.
     */
    private String wxPrepayId;
    private String wxSign;
    private String wxApiKey;
    private String wxAppid;
    private String wxPid;
    private String wxNotifyUrl;

    public WxpayEntity() {
    }

    public String getWxPrepayId() {
        return wxPrepayId;
    }

    public void setWxPrepayId(String wxPrepayId) {
        this.wxPrepayId = wxPrepayId;
    }

    public String getWxSign() {
        return wxSign;
    }

    public void setWxSign(String wxSign) {
        this.wxSign = wxSign;
    }

    public String getWxApiKey() {
        return wxApiKey;
    }

    public void setWxApiKey(String wxApiKey) {
        this.wxApiKey = wxApiKey;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public String getWxPid() {
        return wxPid;
    }

    public void setWxPid(String wxPid) {
        this.wxPid = wxPid;
    }

    public String getWxNotifyUrl() {
        return wxNotifyUrl;
    }

    public void setWxNotifyUrl(String wxNotifyUrl) {
        this.wxNotifyUrl = wxNotifyUrl;
    }
}
