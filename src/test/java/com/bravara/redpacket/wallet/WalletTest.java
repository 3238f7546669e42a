/*
 * Drives the wallet screens under Robolectric against the backend the app calls. Each test logs in
 * a fresh account, changes or reads server state through Backend and the WalletCase helpers, then
 * checks what the screens show or which screen they start. Started activities are followed through
 * the Robolectric shadows, and conditions that depend on a server answer are handed to waitUntil
 * rather than asserted at once.
 */
package com.bravara.redpacket.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.wallet.ExtractCashActivity;
import com.bravara.redpacket.activity.wallet.ExtractRedPacketActivity;
import com.bravara.redpacket.activity.wallet.WalletActivity;
import com.bravara.redpacket.activity.wallet.WalletBillDetailsActivity;
import com.bravara.redpacket.activity.wallet.WalletBillListActivity;
import com.bravara.redpacket.activity.wallet.WalletPwdMgrActivity;
import com.bravara.redpacket.activity.wallet.WalletRechargeActivity;
import com.bravara.redpacket.payment.ConfirmPaymentActivity;
import com.bravara.redpacket.payment.PaymentResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;

/** I1 balances, I2 recharge, I5 bills. */
public class WalletTest extends WalletCase {

    @Test
    public void walletShowsEachAccountsBalanceAndRefreshesOnReturn() throws Exception {
        // A new account has no recharge yet, so cash must read "0.0" while the register gift shows
        // in the packet total.
        final String account = logInNewAccount();
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        final WalletActivity wallet = controller.get();
        // a new account: the register gifts in the red packet account (and mibi), no cash
        assertTrue(Backend.redPacket(account) > 0);
        // The (float) cast makes String.valueOf print a decimal as the screen does, so a packet
        // balance of 5 must show as "5.0".
        waitUntil("balances", () -> text(wallet.getWindow().getDecorView(), R.id.wallet_total_mibi).equals(String.valueOf(Backend.mibi(account)))
                && text(wallet.getWindow().getDecorView(), R.id.wallet_total_packet).equals(String.valueOf((float) Backend.redPacket(account)))
                && text(wallet.getWindow().getDecorView(), R.id.wallet_total_cash).equals("0.0"));

        recharge("20");
        // The recharge happens behind the screen's back; pausing and resuming is what makes the
        // screen fetch again, so "20.0" only appears after this step.
        controller.pause().resume();
        waitUntil("cash after the recharge", () -> text(wallet.getWindow().getDecorView(), R.id.wallet_total_cash).equals("20.0"));

        // The two arrays pair by index: button i must start screens[i], so a new button needs an
        // entry at the same position in both.
        int[] buttons = {R.id.wallet_recharge, R.id.wallet_outmoney, R.id.wallet_outtomoney, R.id.wallet_more_bill, R.id.wallet_more_password};
        Class<?>[] screens = {WalletRechargeActivity.class, ExtractCashActivity.class, ExtractRedPacketActivity.class,
                WalletBillListActivity.class, WalletPwdMgrActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            wallet.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rechargeOrderStaysUnpaidUntilAlipayAnswersPaid() throws Exception {
        final String account = logInNewAccount();
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.wallet_recharge_money)).setText("10");
        recharge.findViewById(R.id.wallet_recharge_commit).performClick();
        // The payment screen is started only after the order comes back from the server; peek
        // leaves the intent queued so that startNext can take it.
        waitUntil("the payment screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final ConfirmPaymentActivity confirm = startNext(ConfirmPaymentActivity.class);
        // The typed "10" is shown with two decimals on the pay button.
        assertEquals("确认支付¥10.00", text(confirm.getWindow().getDecorView(), R.id.confirm_pay));

        // Alipay (the default) answers unpaid: the user stays, the order stays unpaid, the cash is unchanged
        confirm.findViewById(R.id.confirm_pay).performClick();
        waitUntil("Alipay's answer", () -> "取消支付".equals(toast()));
        // Alipay's unpaid answer must leave an order whose value is 0 and keep the user on the
        // payment screen.
        assertTrue(!confirm.isFinishing() && Backend.orders(account).containsValue(0));
        assertEquals(0.0, Backend.cash(account), 0);

        // PayTask.PAID_FOR_TESTS is static, so the finally block resets it even if the wait fails;
        // otherwise later tests would find every payment paid.
        PayTask.PAID_FOR_TESTS = true;
        try {
            confirm.findViewById(R.id.confirm_pay).performClick();
            waitUntil("paid", confirm::isFinishing);
        } finally {
            PayTask.PAID_FOR_TESTS = false;
        }
        Activity result = startNext(PaymentResultActivity.class);
        // The result screen prints the amount with one decimal, "10.0", unlike the pay button's
        // "10.00".
        assertEquals("成功支付10.0元", text(result.getWindow().getDecorView(), R.id.pay_hint));
    }

    @Test
    public void rechargeRefusesAnEmptyAmountAndLessThanOneYuan() throws Exception {
        String account = logInNewAccount();
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        EditText money = (EditText) recharge.findViewById(R.id.wallet_recharge_money);
        recharge.findViewById(R.id.wallet_recharge_commit).performClick();
        assertEquals("请输入需要充值的金额", toast());
        money.setText("0.5");
        recharge.findViewById(R.id.wallet_recharge_commit).performClick();
        assertEquals("充值金额不能小于1元", toast());
        // Idling the main looper runs any posted work first, so the null check really shows that
        // nothing was started and no order was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertTrue(Backend.orders(account).isEmpty());
    }

    @Test
    public void billsOfTheMonthComePagedAndAWithdrawalOpensItsDetail() throws Exception {
        // walletAccount("20") recharges once and the loop adds eight more, so with the gift and
        // the withdrawal there are 11 bills; with pages of 10 the range check guarantees exactly
        // two pages.
        String account = walletAccount("20");
        for (int i = 0; i < 8; i++) {
            recharge("1");
        }
        // two pages: the register gift, nine recharges, and the withdrawal last
        int bill = api("/redpacket/wallet/extractCash", "pay_channel=1&account=pay@example.com&amount=5.00&check_name=张三&pay_pwd=123456").getInt("id");
        final int bills = Backend.user(account).getInt("bill_count");
        assertTrue(bills > 10 && bills <= 20);

        final WalletBillListActivity screen = Robolectric.buildActivity(WalletBillListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.bill_listView);
        waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // The list must sit at its end before an upward (negative) pull asks for the next page.
        scroll(list, 1);
        pull(screen.findViewById(R.id.bill_refresh_layout), -600);
        waitUntil("second page", () -> list.getAdapter().getCount() == bills);
        // Two seconds let the load-more finish hint go, so the layout is back to its initial state
        // before the refresh pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scroll(list, -1);
        pull(screen.findViewById(R.id.bill_refresh_layout), 600);
        // A refresh replaces the list with the first page only, so the count drops back from 11 to
        // 10.
        waitUntil("refreshed to the first page", () -> list.getAdapter().getCount() == 10);

        // the newest first; only a withdrawal (type 15) opens its detail
        assertEquals("提现", text(list.getChildAt(0), R.id.bill_title));
        assertEquals("充值", text(list.getChildAt(1), R.id.bill_title));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // A recharge row opens nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        list.performItemClick(list.getChildAt(0), 0, 0);
        final WalletBillDetailsActivity detail = startNext(WalletBillDetailsActivity.class);
        assertEquals(bill, detail.getIntent().getIntExtra("bill_id", 0));
        waitUntil("the bill", () -> text(detail.getWindow().getDecorView(), R.id.bill_account).equals("pay@example.com"));
        assertEquals("提现", text(detail.getWindow().getDecorView(), R.id.bill_title));
        // A 5.00 withdrawal shows as the negative "-5.0".
        assertEquals("-5.0", text(detail.getWindow().getDecorView(), R.id.bill_money));
        // pay_channel=1 in the request is shown as Alipay.
        assertEquals("支付宝", text(detail.getWindow().getDecorView(), R.id.bill_channel));
    }
}
