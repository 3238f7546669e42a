/*
 * Drives the two wallet payout screens under Robolectric: withdrawing cash to an Alipay account
 * and moving red-packet money into cash. Both end in the pay-password sheet. The withdraw and
 * toCash helpers build a screen, wait for its start-up text, fill the form and tap submit. Tests
 * then type the password through WalletCase helpers and poll Backend's balances until the server
 * side shows the change. alert reads the error panel a screen shows when the server refuses a
 * request that passed the screen's own checks.
 */
package com.bravara.redpacket.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.wallet.ExtractCashActivity;
import com.bravara.redpacket.activity.wallet.ExtractRedPacketActivity;
import com.bravara.redpacket.activity.wallet.PayPwdSetActivity;
import com.bravara.redpacket.activity.wallet.WalletBillDetailsActivity;
import com.galvono.plug_in.num6password.SecurityPasswordEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/** I3 withdraw cash to Alipay, I4 red-packet money to cash, and the pay-password sheet they ask. */
public class ExtractTest extends WalletCase {

    /**
     * Returns the screen right after the submit tap. The caller then sees either a refusal toast
     * from the screen's own checks or the pay-password sheet.
     */
    private static ExtractCashActivity withdraw(String account, String money) throws Exception {
        final ExtractCashActivity screen = Robolectric.buildActivity(ExtractCashActivity.class).setup().get();
        // The form is filled only once extract_hint has text, so the tap comes after the screen
        // has shown what it loaded on start.
        waitUntil("the rules", () -> text(screen.getWindow().getDecorView(), R.id.extract_hint).length() > 0);
        ((EditText) screen.findViewById(R.id.extract_accoun)).setText(account);
        ((EditText) screen.findViewById(R.id.extract_money)).setText(money);
        screen.findViewById(R.id.extract_submit).performClick();
        return screen;
    }

    /**
     * Same order as withdraw. Here the rate line out_to_cash_rate must have text before the amount
     * is typed.
     */
    private static ExtractRedPacketActivity toCash(String money) throws Exception {
        final ExtractRedPacketActivity screen = Robolectric.buildActivity(ExtractRedPacketActivity.class).setup().get();
        waitUntil("the rules", () -> text(screen.getWindow().getDecorView(), R.id.out_to_cash_rate).length() > 0);
        ((EditText) screen.findViewById(R.id.out_to_cash_money)).setText(money);
        screen.findViewById(R.id.out_to_cash_submit).performClick();
        return screen;
    }

    /** The title of the screen's error panel (view_common), once it shows. */
    private static String alert(final Activity screen) throws Exception {
        // The panel counts as shown only when view_common is visible and layout_content is gone.
        // Either one alone could be a moment in between.
        waitUntil("the error panel", () -> screen.findViewById(R.id.view_common).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.layout_content).getVisibility() == View.GONE);
        // The first text inside the panel is taken as its title. Callers compare it with a message
        // string or resource.
        return texts(screen.findViewById(R.id.view_common)).get(0);
    }

    @Test
    public void withdrawCashToAnAlipayAccountOpensTheBill() throws Exception {
        // The account starts with 20 in cash. Withdrawing 5 must leave 15.0.
        final String account = walletAccount("20");
        ExtractCashActivity screen = withdraw("pay@example.com", "5");
        // The bill later gives the holder's name as 张三. The form shows it with all but its last
        // character replaced by "*".
        assertEquals("*三", text(screen.getWindow().getDecorView(), R.id.extract_user_name));
        typePayPassword("123456");
        // Polls Backend rather than the screen, so the check is that the server actually booked
        // the withdrawal.
        waitUntil("the withdrawal", () -> Backend.cash(account) == 15.0);
        // the stand-in's balance changes before its answer reaches the app, which opens the bill a moment later
        waitUntil("the bill opens", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return screen.isFinishing();
        });

        // The bill's fields fill asynchronously. The account field is polled first, and the other
        // fields are asserted once it matches.
        final WalletBillDetailsActivity bill = startNext(WalletBillDetailsActivity.class);
        final View page = bill.getWindow().getDecorView();
        waitUntil("the bill", () -> text(page, R.id.bill_account).equals("pay@example.com"));
        assertEquals("提现", text(page, R.id.bill_title));
        // The withdrawal appears on the bill as a negative amount of the 5 taken.
        assertEquals("-5.0", text(page, R.id.bill_money));
        assertEquals("支付宝", text(page, R.id.bill_channel));
        assertEquals("张三", text(page, R.id.bill_pay_name));
    }

    @Test
    public void withdrawRefusesBadAmountsBeforeAskingThePassword() throws Exception {
        walletAccount("20");
        // Submitting with an empty Alipay account gives the account error before any amount is
        // looked at.
        ExtractCashActivity screen = withdraw("", "5");
        assertEquals(screen.getString(R.string.cash_account_err_hint), toast());
        // Each amount pairs with the refusal at the same index. An empty amount is a missing-money
        // error, 20.5 is more than the 20 the account holds, and 0.5 is under the minimum.
        String[] amounts = {"", "20.5", "0.5"};
        int[] refusals = {R.string.cash_money_err_hint, R.string.cash_max_money_err_hint, R.string.cash_min_money_err_hint};
        for (int i = 0; i < amounts.length; i++) {
            ((EditText) screen.findViewById(R.id.extract_accoun)).setText("pay@example.com");
            ((EditText) screen.findViewById(R.id.extract_money)).setText(amounts[i]);
            screen.findViewById(R.id.extract_submit).performClick();
            assertEquals(screen.getString(refusals[i]), toast());
        }
        // no pay-password sheet was opened (the last dialog is the login's)
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.pay_pwd_edittext));
    }

    @Test
    public void aWrongPayPasswordCanBeTypedAgainAndTheServerLimitIsKept() throws Exception {
        // 2500 in cash is enough for the 2100 tried later. That way only the server's own limit
        // can refuse it.
        final String account = walletAccount("2500");
        ExtractCashActivity screen = withdraw("pay@example.com", "5");
        Dialog sheet = typePayPassword("654321");
        // The wrong-password message comes as a new dialog. Waiting until the latest dialog
        // differs from the sheet catches it.
        waitUntil("the wrong password", () -> ShadowDialog.getLatestDialog() != sheet);
        assertEquals(screen.getString(R.string.pay_pwd_err), text(ShadowDialog.getLatestDialog(), com.galvono.plug_in.R.id.txt_msg));
        // 重新输入: the sheet stays, emptied, for the password again
        ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.btn_pos).performClick();
        // Tapping the message's positive button keeps the same sheet open, with its digits
        // cleared.
        assertTrue(sheet.isShowing());
        assertEquals("", ((SecurityPasswordEditText) sheet.findViewById(R.id.pay_pwd_edittext)).getText());
        press((KeyboardView) sheet.findViewById(R.id.keyboardView), keys("123456"));
        // 2500 minus the 5 withdrawn gives 2495.0.
        waitUntil("the withdrawal", () -> Backend.cash(account) == 2495.0);

        // more than the most one withdrawal may take (2000): the server refuses, nothing moves
        screen = withdraw("pay@example.com", "2100");
        typePayPassword("123456");
        // The refusal shows in the screen's error panel, not as a toast.
        assertEquals(screen.getString(R.string.cash_max_money_err_hint), alert(screen));
        assertEquals(2495.0, Backend.cash(account), 0);
    }

    @Test
    public void afterAWithdrawalLostOnTheNetworkSubmitAsksThePasswordAgain() throws Exception {
        final String account = walletAccount("20");
        ExtractCashActivity screen = withdraw("pay@example.com", "5");
        // With the network down, the withdrawal never reaches the server. The sheet then closes
        // and the balance stays at 20.
        networkDown(true);
        final Dialog sheet = typePayPassword("123456");
        waitUntil("the failure", () -> !sheet.isShowing());
        networkDown(false);
        assertEquals(20.0, Backend.cash(account), 0);
        screen.findViewById(R.id.extract_submit).performClick();
        // A new submit opens a new sheet instead of showing the closed one again. Only then does
        // the retried withdrawal go through to 15.
        assertNotSame(sheet, sheet());
        typePayPassword("123456");
        waitUntil("the withdrawal", () -> Backend.cash(account) == 15.0);
    }

    @Test
    public void withoutAuthenticationOrPayPasswordTheUserIsSentToCompleteThem() throws Exception {
        // A fresh account with no real-name check and no pay password. Opening the withdraw screen
        // shows a two-item sheet instead of the form.
        logInNewAccount();
        ExtractCashActivity screen = Robolectric.buildActivity(ExtractCashActivity.class).setup().get();
        waitUntil("the sheet", () -> ShadowDialog.getLatestDialog() != null);
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.lLayout_content);
        assertEquals(2, items.getChildCount());
        // The second item leads to PayPwdSetActivity, and the withdraw screen finishes behind it.
        items.getChildAt(1).performClick();
        startNext(PayPwdSetActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redPacketMoneyMovesToCashLessTheFee() throws Exception {
        // walletAccount(null) leaves 1.0 in red-packet money. This test and the next one check
        // that value.
        final String account = walletAccount(null);
        assertEquals(1.0, Backend.redPacket(account), 0);
        ExtractRedPacketActivity screen = toCash("1");
        View page = screen.getWindow().getDecorView();
        assertEquals("25.0%", text(page, R.id.out_to_cash_rate));
        assertEquals(String.format(screen.getString(R.string.out_to_cash_rate_hint), 0.5f), text(page, R.id.out_to_cash_sumrate));
        typePayPassword("123456");
        // Moving 1 leaves 0.5 in cash, the same 0.5 that the out_to_cash_sumrate line showed.
        waitUntil("moved", () -> Backend.redPacket(account) == 0.0);
        assertEquals(0.5, Backend.cash(account), 0);
        assertEquals(screen.getString(R.string.packet_to_cash_success_hint), toast());
        // The screen finishes after a delay, so the looper is run 2 s forward before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redPacketRulesAndThePayPasswordSheetKeys() throws Exception {
        final String account = walletAccount(null);
        // An empty amount is refused by the screen with the missing-money toast.
        ExtractRedPacketActivity screen = toCash("");
        assertEquals(screen.getString(R.string.cash_money_err_hint), toast());
        EditText money = (EditText) screen.findViewById(R.id.out_to_cash_money);
        // With 4 typed, the fee line reads 1.0, which is 25% of 4. The amount is also more than
        // the 1.0 held, so submitting gives the max-amount toast.
        money.setText("4");
        assertEquals(String.format(screen.getString(R.string.out_to_cash_rate_hint), 1.0f),
                text(screen.getWindow().getDecorView(), R.id.out_to_cash_sumrate));
        screen.findViewById(R.id.out_to_cash_submit).performClick();
        assertEquals(screen.getString(R.string.cash_max_money_err_hint), toast());

        // the sheet: delete takes the last digit, cancel closes it, a new submit opens a fresh one
        money.setText("0.5");
        screen.findViewById(R.id.out_to_cash_submit).performClick();
        Dialog sheet = sheet();
        // The sheet shows the amount formatted with two decimals.
        assertTrue(text(sheet, R.id.pay_content).contains("0.50"));
        KeyboardView keyboard = (KeyboardView) sheet.findViewById(R.id.keyboardView);
        // Two digits then delete leave one digit in the password field.
        press(keyboard, '1', '2', Keyboard.KEYCODE_DELETE);
        assertEquals("1", ((SecurityPasswordEditText) sheet.findViewById(R.id.pay_pwd_edittext)).getText());
        press(keyboard, Keyboard.KEYCODE_CANCEL);
        assertFalse(sheet.isShowing());
        assertEquals(screen.getString(R.string.cash_extract_cancel_hint), toast());
        screen.findViewById(R.id.out_to_cash_submit).performClick();
        assertNotSame(sheet, sheet());

        // no more than the fee: the server refuses it
        typePayPassword("123456");
        // The server refuses 0.5 with this message, and the red-packet money stays at 1.0.
        assertEquals("兑换金额过小", alert(screen));
        assertEquals(1.0, Backend.redPacket(account), 0);
    }
}
