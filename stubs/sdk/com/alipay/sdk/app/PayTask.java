/*
 * Stand-in for the Alipay mobile payment SDK's com.alipay.sdk.app.PayTask, which no package registry
 * serves. Only what com.bravara.redpacket.payment.alipay.AliPayUtil calls.
 *
 * A billing stand-in: it takes no money and always answers unpaid, resultStatus 6001 (the user left
 * the payment). The one switch PAID_FOR_TESTS makes it answer paid (9000) instead; only test code may
 * set it (and should reset it afterwards). The app's own code never touches it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Test code only: true makes pay() answer paid (9000). */
    public static volatile boolean PAID_FOR_TESTS = false;

    public PayTask(Activity activity) {
    }

    /**
     * Takes the signed order text and answers "resultStatus={code};memo={text};result={text}".
     * Blocks like the SDK does, so callers run it off the main thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (PAID_FOR_TESTS) {
            return "resultStatus={9000};memo={paid};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={not paid};result={}";
    }
}
