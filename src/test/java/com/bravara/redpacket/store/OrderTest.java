/*
 * Walks the purchase flow from product detail through the order screen to payment, checked against
 * the Backend's user record. detail builds ProductDetailActivity for a product id and waits until
 * its name is shown; submitScreen clicks buy and waits for the order screen's address;
 * confirmScreen submits one item and returns the payment screen. Each step starts the next
 * activity, which startNext then takes. lastOrder reads the final element of the account's orders
 * array, so assertions on it concern the order placed last. The test that sets the static
 * PayTask.PAID_FOR_TESTS resets it in finally, so the other tests keep the default answer.
 */
package com.bravara.redpacket.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.store.ProductDetailActivity;
import com.bravara.redpacket.activity.store.SubmitOrderActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.AreaSelectorActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveAddrSelectorActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveNewAddressActivity;
import com.bravara.redpacket.networking.entity.ProductDetailEntity;
import com.bravara.redpacket.payment.ConfirmPaymentActivity;
import com.bravara.redpacket.payment.PaymentResultActivity;
import com.bravara.redpacket.payment.entity.PaymentOrderEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** H4 product detail, H5 submit an order, H6 pay an order. */
public class OrderTest extends StoreCase {

    private static ProductDetailActivity detail(int product) throws Exception {
        // The product id travels in the pro_id extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("pro_id", product);
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // A non-empty alias name marks the detail load as done.
        waitUntil("the product", () -> text(detail, R.id.detailpro_alias_name).length() > 0);
        return detail;
    }

    /** Detail → buy → the order screen, its address shown. */
    private static SubmitOrderActivity submitScreen(int product) throws Exception {
        detail(product).findViewById(R.id.confirm_buy).performClick();
        waitUntil("the order screen", () -> started(SubmitOrderActivity.class));
        final SubmitOrderActivity submit = startNext(SubmitOrderActivity.class);
        // The order screen loads the default address itself, so its name field is awaited before
        // the screen is handed back.
        waitUntil("the address", () -> text(submit, R.id.order_receive_name).length() > 0);
        return submit;
    }

    /** Buys one of the product: the payment screen of the new order. */
    private static ConfirmPaymentActivity confirmScreen(int product) throws Exception {
        submitScreen(product).findViewById(R.id.confirm_pay).performClick();
        // Submitting starts the payment screen for the new order, which is then taken with
        // startNext.
        waitUntil("the payment screen", () -> started(ConfirmPaymentActivity.class));
        return startNext(ConfirmPaymentActivity.class);
    }

    private static JSONObject lastOrder(String account) {
        org.json.JSONArray orders = Backend.user(account).optJSONArray("orders");
        // The newest order is taken as the last element of the array.
        return orders.optJSONObject(orders.length() - 1);
    }

    @Test
    public void productDetailShowsPicturesCallsTheMerchantAndBuys() throws Exception {
        logInNewAccount();
        ProductDetailActivity detail = detail(28);
        // Product 28 costs 99.00 cash plus 50 mibi, with 30 in stock, two pictures and a visible
        // page indicator.
        assertEquals("¥99.00+50米币", text(detail, R.id.detailpro_cash_price));
        assertEquals("30件", text(detail, R.id.detailpro_repertory));
        assertEquals("本商品由数码潮品店提供", text(detail, R.id.merchant_hint));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.detailpro_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detailpro_indicator).getVisibility());

        // two numbers: the one picked is dialled
        detail.findViewById(R.id.detailpro_merchant_call).performClick();
        // The merchant has two numbers and the sheet lists both; picking the second starts
        // ACTION_CALL with a tel: URI of that number.
        assertTrue(dialogTexts(), dialogTexts().startsWith("[0571-86001011, 13900001011"));
        tapSheetItem("13900001011");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001011", call.getData().toString());

        detail.findViewById(R.id.confirm_buy).performClick();
        waitUntil("the order screen", () -> started(SubmitOrderActivity.class));
        // The order screen receives the product as the Serializable buy_product extra.
        ProductDetailEntity product = (ProductDetailEntity) peekStarted().getSerializableExtra("buy_product");
        assertEquals(28, product.getProductId());
    }

    @Test
    public void anUnpaidOrderIsOfferedToPayOrDeleteFirst() throws Exception {
        String account = logInNewAccount();
        addAddress("张三");
        // An unpaid order for product 28 already exists, so buying product 30 first offers to pay
        // that order or delete it.
        String unpaid = order(28, 1);
        final ProductDetailActivity detail = detail(30);
        final View buy = detail.findViewById(R.id.confirm_buy);
        buy.performClick();
        waitUntil("the offer", () -> dialogTexts().contains("您还有1个订单未付款"));
        tapSheetItem("去付款");
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Paying goes to the payment screen with the old order, not a new one.
        assertEquals(unpaid, pay.<PaymentOrderEntity>getParcelableExtra("OrderEntity").getOrderNumber());

        // The current dialog is kept, so the second wait passes only on a fresh offer.
        final android.app.Dialog offer = ShadowDialog.getLatestDialog();
        buy.performClick();
        waitUntil("the offer again", () -> ShadowDialog.getLatestDialog() != offer && dialogTexts().contains("未付款"));
        tapSheetItem("取消未付款订单并继续");
        // Cancelling the unpaid order needs an alert confirmed; the order screen then opens and
        // the Backend holds no orders.
        confirmAlert();
        waitUntil("the order screen", () -> started(SubmitOrderActivity.class));
        assertTrue(Backend.orders(account).isEmpty());
    }

    @Test
    public void submitAnOrderWithAPickedAddressQuantityPostageAndMibi() throws Exception {
        String account = logInNewAccount();
        addAddress("李四");
        addAddress("张三"); // the default
        // The order screen starts on the default address, the second one added.
        final SubmitOrderActivity submit = submitScreen(28);
        assertEquals("张三", text(submit, R.id.order_receive_name));
        // One item: 99.00 plus 10.00 postage makes 109.00 cash, with 50 mibi.
        assertEquals("10.00", text(submit, R.id.order_postage));
        assertEquals("¥109.00+50米币", text(submit, R.id.order_total_price));

        submit.findViewById(R.id.order_address_layout).performClick();
        final ReceiveAddrSelectorActivity picker = startNext(ReceiveAddrSelectorActivity.class);
        final ListView addresses = (ListView) picker.findViewById(R.id.addr_mgr_listView);
        waitUntil("the addresses", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        // Position 0 of the picker is the first address added, and returnResult hands the picker's
        // result back to the order screen.
        shadowOf(addresses).performItemClick(0);
        returnResult(picker, submit);
        assertEquals("李四", text(submit, R.id.order_receive_name));
        assertEquals("广东省广州市越秀区文三路1号", text(submit, R.id.order_address));

        // the quantity: postage grows by 5.00 an item; at most 3 a order
        submit.findViewById(R.id.order_add).performClick();
        // Two items: postage 10.00 + 5.00 = 15.00; total 2 × 99.00 + 15.00 = 213.00 cash and 2 ×
        // 50 = 100 mibi.
        assertEquals("15.00", text(submit, R.id.order_postage));
        assertEquals("¥213.00+100米币", text(submit, R.id.order_total_price));
        submit.findViewById(R.id.order_add).performClick();
        submit.findViewById(R.id.order_add).performClick();
        // The first of the next two adds reaches 3 and the second is refused by toast, so the
        // count stays at 3; one remove then brings it to 2.
        assertEquals("每单最多只能购买3件", toast());
        assertEquals("x3", text(submit, R.id.buy_number));
        submit.findViewById(R.id.order_red).performClick();
        assertEquals("2", text(submit, R.id.buy_count));

        // Submitting finishes the order screen and saves the order at status 0 with the two-item
        // prices.
        submit.findViewById(R.id.confirm_pay).performClick();
        waitUntil("the payment screen", () -> started(ConfirmPaymentActivity.class));
        assertTrue(submit.isFinishing());
        JSONObject order = lastOrder(account);
        assertEquals(0, order.getInt("order_status"));
        assertEquals("213.00", order.getString("price_cash"));
        assertEquals(100, order.getInt("price_mb"));
        // Index 0 of the Backend's addresses is the one added first, the one picked here, and its
        // id is the order's address_id, so the pick wins over the default.
        JSONObject picked = Backend.user(account).getJSONArray("addresses").getJSONObject(0);
        assertEquals("李四", picked.getString("receiver"));
        assertEquals(picked.getInt("id"), order.getInt("address_id"));
        final ConfirmPaymentActivity confirm = startNext(ConfirmPaymentActivity.class);
        assertEquals("确认支付¥213.00+100米币", text(confirm, R.id.confirm_pay));
        // After reconnect and an idle, the pay type list has exactly two rows.
        reconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alipay and WeChat, once each", 2, ((ListView) confirm.findViewById(R.id.order_pay_type_selector)).getCount());
    }

    @Test
    public void anOrderScreenOpenedForTwoPricesAndSubmitsTwo() throws Exception {
        String account = logInNewAccount();
        addAddress("张三");
        detail(28).findViewById(R.id.confirm_buy).performClick();
        waitUntil("the order screen", () -> started(SubmitOrderActivity.class));
        // The intent the buy button started is reused with buy_count 2 added, so the screen opens
        // with two items and shows the same 15.00 postage and 213.00 total as two picked by hand.
        Intent two = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("buy_count", 2);
        final SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, two).setup().get();
        waitUntil("the address", () -> text(submit, R.id.order_receive_name).length() > 0);
        assertEquals("x2", text(submit, R.id.buy_number));
        assertEquals("15.00", text(submit, R.id.order_postage));
        assertEquals("¥213.00+100米币", text(submit, R.id.order_total_price));

        submit.findViewById(R.id.confirm_pay).performClick();
        waitUntil("the payment screen", () -> started(ConfirmPaymentActivity.class));
        JSONObject order = lastOrder(account);
        assertEquals("213.00", order.getString("price_cash"));
        assertEquals(100, order.getInt("price_mb"));
    }

    @Test
    public void anOrderNeedsAnAddressAndANewOneIsUsed() throws Exception {
        String account = logInNewAccount();
        detail(30).findViewById(R.id.confirm_buy).performClick();
        waitUntil("the order screen", () -> started(SubmitOrderActivity.class));
        final SubmitOrderActivity submit = startNext(SubmitOrderActivity.class);
        // With no address, the screen shows the add-address layout and refuses to pay: a toast and
        // no started activity.
        waitUntil("no default address", () -> "暂无默认收货地址".equals(toast()));
        assertEquals(View.VISIBLE, submit.findViewById(R.id.none_receive_info_layout).getVisibility());
        submit.findViewById(R.id.confirm_pay).performClick();
        assertEquals(submit.getString(R.string.receive_info_null_tip), toast());
        assertEquals(null, peekStarted());

        // a new address, with the area wheel
        submit.findViewById(R.id.addReceiveInfo).performClick();
        final ReceiveNewAddressActivity form = startNext(ReceiveNewAddressActivity.class);
        form.findViewById(R.id.new_addr_selector).performClick();
        AreaSelectorActivity area = startNext(AreaSelectorActivity.class);
        // The area wheel is confirmed with its first selection, and the area goes back to the
        // form.
        area.findViewById(R.id.selector_area_ok).performClick();
        returnResult(area, form);
        ((EditText) form.findViewById(R.id.new_addr_recname)).setText("王五");
        ((EditText) form.findViewById(R.id.new_addr_phone)).setText("13812345678");
        ((EditText) form.findViewById(R.id.new_addr_detail_addr)).setText("中山路 8 号");
        form.findViewById(R.id.new_addr_save).performClick();
        // The form finishes once the address is saved; its result then fills the order screen.
        waitUntil("the address saved", form::isFinishing);
        returnResult(form, submit);
        assertEquals("王五", text(submit, R.id.order_receive_name));
        // the screen asks for the default address again (the new one); till it has it, paying is refused
        tap(submit.findViewById(R.id.confirm_pay), () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        waitUntil("the payment screen", () -> started(ConfirmPaymentActivity.class));
        // The order's address is the Backend's first address, the new one.
        assertEquals(Backend.user(account).getJSONArray("addresses").getJSONObject(0).getInt("id"),
                lastOrder(account).getInt("address_id"));
    }

    @Test
    public void aFreeOrderIsSettledAndAlipayOrWeChatLeaveTheOrderUnpaid() throws Exception {
        String account = logInNewAccount();
        addAddress("张三");
        api("/redpacket/user/sign", ""); // at least 5 mibi
        int mibi = Backend.mibi(account);
        // mibi only: settled without a payment provider
        final ConfirmPaymentActivity free = confirmScreen(33);
        // Product 33 costs mibi only, so the pay type choices are hidden and paying opens the
        // result directly: 5 mibi used, status 1, balance down by 5.
        assertEquals(View.GONE, free.findViewById(R.id.pay_type_layout).getVisibility());
        free.findViewById(R.id.confirm_pay).performClick();
        waitUntil("the result", () -> started(PaymentResultActivity.class));
        assertTrue(free.isFinishing());
        PaymentResultActivity result = startNext(PaymentResultActivity.class);
        assertEquals("5", text(result, R.id.pay_use_mb));
        assertEquals(1, lastOrder(account).getInt("order_status"));
        assertEquals(mibi - 5, Backend.mibi(account));

        final ConfirmPaymentActivity confirm = confirmScreen(30);
        String number = lastOrder(account).getString("order_number");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.pay_type_layout).getVisibility());
        confirm.findViewById(R.id.confirm_pay).performClick(); // Alipay, the default
        // The default provider answers with a cancel toast; the screen stays open and its dialog
        // is closed.
        waitUntil("Alipay's answer", () -> "取消支付".equals(toast()));
        assertFalse(confirm.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf((ListView) confirm.findViewById(R.id.order_pay_type_selector)).performItemClick(1); // WeChat
        confirm.findViewById(R.id.confirm_pay).performClick();
        final android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        // Handing the order to WeChat closes the waiting dialog without starting a screen, and the
        // order stays at status 0.
        waitUntil("WeChat handed the order", () -> !waiting.isShowing());
        assertFalse(confirm.isFinishing());
        assertEquals(null, peekStarted());
        assertEquals(Integer.valueOf(0), Backend.orders(account).get(number));
    }

    @Test
    public void alipayPaidOpensTheResult() throws Exception {
        logInNewAccount();
        addAddress("张三");
        ConfirmPaymentActivity confirm = confirmScreen(30);
        // The static flag is set only around the click and cleared in finally, so other tests keep
        // the unpaid answer.
        PayTask.PAID_FOR_TESTS = true;
        try {
            confirm.findViewById(R.id.confirm_pay).performClick();
            waitUntil("the result", () -> started(PaymentResultActivity.class));
        } finally {
            PayTask.PAID_FOR_TESTS = false;
        }
        PaymentResultActivity result = startNext(PaymentResultActivity.class);
        // The result hint reports product 30's 209.0 cash, postage included.
        assertEquals("成功支付209.0元", text(result, R.id.pay_hint));
    }

    @Test
    public void aFreeOrderWithoutEnoughMibiIsRefused() throws Exception {
        String account = logInNewAccount(); // 100 mibi at most
        addAddress("张三");
        SubmitOrderActivity submit = submitScreen(32); // 80 mibi each
        // Two items at 80 mibi each need 160, more than the account holds, so payment is refused
        // and the order stays at status 0.
        submit.findViewById(R.id.order_add).performClick();
        submit.findViewById(R.id.confirm_pay).performClick();
        waitUntil("the payment screen", () -> started(ConfirmPaymentActivity.class));
        final ConfirmPaymentActivity confirm = startNext(ConfirmPaymentActivity.class);
        confirm.findViewById(R.id.confirm_pay).performClick();
        waitUntil("refused", () -> "米币余额不足".equals(toast()));
        assertFalse(confirm.isFinishing());
        assertEquals(0, lastOrder(account).getInt("order_status"));
    }
}
