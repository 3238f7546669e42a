/*
 * Exercises the pay-password screens end to end against Backend: the management menu, setting with
 * an SMS code, resetting a forgotten password and changing it with the old one. menu opens
 * WalletPwdMgrActivity and waits for the section the server's answer selects. askCode taps the
 * code button and reads the new code straight from Backend. assertPayPassword checks the stored
 * password through a modify call that names it as the old one.
 */
package com.bravara.redpacket.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.wallet.PayPwdModifyActivity;
import com.bravara.redpacket.activity.wallet.PayPwdReActivity;
import com.bravara.redpacket.activity.wallet.PayPwdSetActivity;
import com.bravara.redpacket.activity.wallet.WalletPwdMgrActivity;
import com.galvono.plug_in.num6password.SecurityPasswordEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** I6 the pay password: the menu, set with an SMS code, reset, change. */
public class PayPasswordTest extends WalletCase {

    /** The menu once the server said whether a pay password is set; the section it shows. */
    private static WalletPwdMgrActivity menu(final int section) throws Exception {
        final WalletPwdMgrActivity menu = Robolectric.buildActivity(WalletPwdMgrActivity.class).setup().get();
        waitUntil("the menu", () -> menu.findViewById(section).getVisibility() == View.VISIBLE);
        return menu;
    }

    /** Asks for the SMS code on a set or reset screen and waits for the stand-in to send it. */
    private static String askCode(final Activity screen, final String account) throws Exception {
        // The code held before the tap is kept so that a code from an earlier request is not taken
        // as the new one.
        final String before = Backend.smsCode(account);
        Button ask = (Button) screen.findViewById(R.id.receive_validate);
        ask.performClick();
        // The button must be disabled as soon as it is tapped, before any answer arrives.
        assertFalse(ask.isEnabled());
        // A one-element array lets the polling lambda store the code it read.
        final String[] code = new String[1];
        waitUntil("the SMS", () -> (code[0] = Backend.smsCode(account)) != null && !code[0].equals(before));
        // The button then counts down. Its text, formatted with 59, shows the first second has
        // passed.
        waitUntil("the countdown", () -> ask.getText().toString().equals(String.format(screen.getString(R.string.recv_validate_again), 59)));
        return code[0];
    }

    private static void type(Activity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.validate_num)).setText(code);
        ((SecurityPasswordEditText) screen.findViewById(R.id.password_edittext)).getEditText().setText(password);
    }

    /** The pay password the stand-in keeps is this one (a change to the same password is accepted). */
    private static void assertPayPassword(String password) throws Exception {
        // The same value is sent as old and new password. The server should accept it only if that
        // value is the stored one, and the stored password does not change.
        api("/redpacket/wallet/modifyPayPassword", "last_pay_pwd=" + password + "&pay_pwd=" + password);
    }

    @Test
    public void setThePayPasswordWithAnSmsCodeFromTheMenu() throws Exception {
        final String account = logInNewAccount();
        // A new account has no pay password, so the menu shows only the set section.
        final WalletPwdMgrActivity menu = menu(R.id.pwd_set_layout);
        assertEquals(View.GONE, menu.findViewById(R.id.pwd_mgr_layout).getVisibility());
        menu.findViewById(R.id.pwd_mgr_set).performClick();
        final PayPwdSetActivity set = startNext(PayPwdSetActivity.class);
        // For an 11-digit phone number, the mask keeps the first 3 and the last 2 digits around
        // six stars.
        String masked = account.substring(0, 3) + "******" + account.substring(9);
        assertEquals(masked, text(set.getWindow().getDecorView(), R.id.phone_num));

        String code = askCode(set, account);
        Button confirm = (Button) set.findViewById(R.id.confirm_change);
        // Confirm stays disabled until a password is typed. A code alone does not enable it.
        assertFalse(confirm.isEnabled());
        type(set, "", "246810");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // With a password but no code, the screen refuses locally with this toast.
        assertEquals("请输入验证码", toast());
        type(set, code, "246810");
        confirm.performClick();
        waitUntil("set", set::isFinishing);
        assertTrue(Backend.user(account).getBoolean("pay_password"));
        assertPayPassword("246810");
        // back on the menu (which has the set screen's result if it started it for one), it offers to change or reset the password now
        ShadowActivity.IntentForResult start = shadowOf(menu).getNextStartedActivityForResult();
        // getNextStartedActivityForResult also returns plain starts, with a negative request code.
        // The set screen's result is passed back only when the menu asked for one.
        if (start.requestCode >= 0) {
            shadowOf(menu).receiveResult(start.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        }
        waitUntil("the change section", () -> menu.findViewById(R.id.pwd_mgr_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menu.findViewById(R.id.pwd_set_layout).getVisibility());
        // A newly opened menu also goes straight to the change-and-reset section.
        menu(R.id.pwd_mgr_layout);
    }

    @Test
    public void resetAForgottenPayPasswordWithAnSmsCode() throws Exception {
        final String account = walletAccount(null);
        menu(R.id.pwd_mgr_layout).findViewById(R.id.pwd_mgr_forget).performClick();
        final PayPwdReActivity reset = startNext(PayPwdReActivity.class);
        String code = askCode(reset, account);
        // Picks a six-digit code that is sure to differ from the real one.
        type(reset, code.equals("000000") ? "111111" : "000000", "135790");
        reset.findViewById(R.id.confirm_change).performClick();
        waitUntil("the wrong code", () -> "验证码错误".equals(toast()));
        // A wrong code leaves the reset screen open so the code can be typed again.
        assertFalse(reset.isFinishing());
        type(reset, code, "135790");
        reset.findViewById(R.id.confirm_change).performClick();
        waitUntil("reset", reset::isFinishing);
        assertEquals("修改支付密码成功", toast());
        assertPayPassword("135790");
    }

    @Test
    public void changeThePayPasswordWithTheOldOne() throws Exception {
        walletAccount(null);
        menu(R.id.pwd_mgr_layout).findViewById(R.id.pwd_mgr_modify).performClick();
        final PayPwdModifyActivity modify = startNext(PayPwdModifyActivity.class);
        // The change screen has two steps, the old password and then the new one. Only one step's
        // layout is visible at a time.
        final View old = modify.findViewById(R.id.comnet_layout_1), next = modify.findViewById(R.id.comnet_layout_2);
        KeyboardView oldKeys = (KeyboardView) modify.findViewById(R.id.lastKeyboardView);
        KeyboardView newKeys = (KeyboardView) modify.findViewById(R.id.keyboardView);

        // a wrong old password: refused, back to the first step with both fields emptied
        press(oldKeys, keys("111111"));
        // Six digits of the old password move on to the new-password step without asking the
        // server yet.
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, old.getVisibility());
        press(newKeys, keys("222222"));
        // The server checks the old password only once the new one is complete. A refusal brings
        // back step one.
        waitUntil("the refusal", () -> old.getVisibility() == View.VISIBLE);
        assertEquals("交易密码错误", toast());
        assertEquals("", ((SecurityPasswordEditText) modify.findViewById(R.id.last_password_edittext)).getText());
        assertEquals("", ((SecurityPasswordEditText) modify.findViewById(R.id.password_edittext)).getText());

        // The correct old password is 123456. It is the one the wallet tests type elsewhere.
        press(oldKeys, keys("123456"));
        press(newKeys, keys("222222"));
        waitUntil("changed", modify::isFinishing);
        assertPayPassword("222222");
    }
}
