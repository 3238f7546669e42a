/*
 * Builds and signs a WeChat PayReq from settings the server supplied and hands it to the WeChat
 * SDK. Callers construct it with an Activity, set a listener, pass the server settings through
 * wxPayPrepare, and then call wx_pay, which reads whatever entity was stored last. The listener
 * hears onCreatePrepayOrder just before the request is sent, and the result of sendReq is only
 * logged.
 */
package com.bravara.redpacket.payment.wxpay;

import android.app.Activity;

import com.bravara.redpacket.payment.entity.WxpayEntity;
import com.bravara.redpacket.utils.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付: 用服务器生成的预支付订单 (prepay_id) 组装 PayReq, 签名后交给微信客户端.
 * 支付在微信客户端里完成; 没有安装微信时 sendReq 返回 false, 订单保持未支付.
 */
public class WXPayProxy {
    private static Logger logger = Logger.getLogger();

    private Activity mActivity;
    private WxpayEntity mEntity;
    private WXPayListener mListener;

    public WXPayProxy(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnWXPayListener(WXPayListener listener) {
        this.mListener = listener;
    }

    /**
     * 服务器给的支付配置 (app id, 商户号, prepay_id, api key), 可能为 null
     */
    public void wxPayPrepare(WxpayEntity entity) {
        this.mEntity = entity;
    }

    /**
     * @param totalFee 金额, 单位分; 预支付订单已由服务器按订单号和金额生成
     */
    public void wx_pay(String outTradeNo, int totalFee) {
        // With no settings stored, each of these fields goes into the request and the signed text
        // as an empty string.
        String appId = "", partnerId = "", prepayId = "", apiKey = "";
        if (mEntity != null) {
            appId = mEntity.getWxAppid();
            partnerId = mEntity.getWxPid();
            prepayId = mEntity.getWxPrepayId();
            apiKey = mEntity.getWxApiKey();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
        api.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // Gives 32 hex characters: the UUID without its four dashes.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Unix time in whole seconds; integer division drops the millisecond remainder.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按名字排序拼接, 加上 key, MD5 后转大写
        String signText = "appid=" + req.appId
                + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp
                + "&key=" + apiKey;
        req.sign = MD5Util.MD5Encode(signText, "UTF-8").toUpperCase();

        // The listener is told before sendReq, so it fires even when the request is not sent.
        mListener.onCreatePrepayOrder();
        if (!api.sendReq(req)) {
            // outTradeNo and totalFee are used only in this log line.
            logger.e("wx pay not sent, order " + outTradeNo + " (" + totalFee + ") stays unpaid");
        }
    }

    public interface WXPayListener {
        /**
         * 预支付订单已就绪, 即将调起微信
         */
        void onCreatePrepayOrder();
    }
}
