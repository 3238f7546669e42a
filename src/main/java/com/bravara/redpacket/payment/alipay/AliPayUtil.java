/*
 * Builds a quoted key=value order string from the trade details and the stored AlipayEntity, signs
 * it, and passes the signed string to the Alipay SDK on a worker thread. The order of calls
 * matters. payPrepare should supply the config before pay, because pay reads mEntity at once.
 * setOnAliPayResultListener should be called before pay, because the posted callback calls
 * mListener directly.
 */
package com.bravara.redpacket.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bravara.redpacket.payment.entity.AlipayEntity;
import com.bravara.redpacket.utils.Logger;
import com.bravara.security.lib.core.RSA;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 支付宝支付: 拼订单信息, 用服务器给的私钥签名, 调 PayTask 支付, 在主线程回调 resultStatus
 */
public class AliPayUtil {
    private static Logger logger = Logger.getLogger();

    private Activity mActivity;
    private AlipayEntity mEntity;
    private OnAliPayResultListener mListener;
    /**
     * Bound to the main looper, so the result callback runs on the UI thread even though the
     * result is produced on the worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AliPayUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnAliPayResultListener(OnAliPayResultListener listener) {
        this.mListener = listener;
    }

    /**
     * 服务器给的支付配置 (商户号, 卖家, 私钥, 通知地址), 可能为 null
     */
    public void payPrepare(AlipayEntity entity) {
        this.mEntity = entity;
    }

    /**
     * @param totalFee 金额, 单位元
     */
    public void pay(String outTradeNo, String subject, String body, float totalFee) {
        String orderInfo = getOrderInfo(outTradeNo, subject, body, totalFee);
        // The signature covers orderInfo exactly, so this same string is sent, with sign and
        // sign_type appended after it. Changing any order field after signing would make the
        // signature no longer match.
        final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
        // PayTask 会阻塞, 不能在主线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(mActivity).pay(payInfo, true);
                final String resultStatus = getResultStatus(result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPayResult(resultStatus);
                    }
                });
            }
        }).start();
    }

    private String getOrderInfo(String outTradeNo, String subject, String body, float totalFee) {
        // With no config from payPrepare, the partner, seller and notify fields stay empty strings
        // rather than becoming the text "null".
        String partner = "", seller = "", notifyUrl = "";
        if (mEntity != null) {
            partner = mEntity.getAliPid();
            seller = mEntity.getAliSeller();
            notifyUrl = mEntity.getAliNotifyUrl();
        }
        // Every value is wrapped in double quotes. total_fee uses Locale.US so the decimal mark
        // stays a dot on any device; for example, a totalFee of 12.5f becomes "12.50".
        return "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + String.format(Locale.US, "%.2f", totalFee) + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    /**
     * RSA 签名并做 URL 编码; 没有可用的私钥时签名为空, 由支付宝拒绝
     */
    private String sign(String orderInfo) {
        if (mEntity == null) {
            return "";
        }
        try {
            // URL-encoding stops characters such as "+", "=" or "&" in the signature from breaking
            // the &-separated payInfo string. Any failure is logged and turns into an empty
            // signature.
            return URLEncoder.encode(RSA.sign(orderInfo, mEntity.getAliRsa()), "UTF-8");
        } catch (Exception e) {
            logger.e("alipay sign failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * 从 "resultStatus={9000};memo={...};result={...}" 中取出 9000
     */
    private static String getResultStatus(String result) {
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // For the part "resultStatus={9000}", the first "{" is at index 13 and the last
                // "}" at index 18, so substring(14, 18) yields "9000". When no part starts with
                // "resultStatus=", the method returns "".
                return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
            }
        }
        return "";
    }

    public interface OnAliPayResultListener {
        void onPayResult(String resultStatus);
    }
}
