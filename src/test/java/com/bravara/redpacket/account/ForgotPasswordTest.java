/*
 * Exercises resetting a password from the login screen's forgotten-password link. openForgot
 * builds a login screen, clicks the link and takes the reset screen it starts. requestCode clicks
 * the code button and waits until the backend's recorded code for that phone differs from the one
 * seen before. One test completes a reset and then logs in with the new password. The other checks
 * the refusals for a missing phone number, a too-short password and a wrong code.
 */
package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.ForgotPasswordActivity;
import com.bravara.redpacket.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** F6: reset a forgotten password with an SMS code. */
public class ForgotPasswordTest extends AccountCase {

    private static ForgotPasswordActivity openForgot() {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.forget_password).performClick();
        return startNext(ForgotPasswordActivity.class);
    }

    /** Asks for a code and waits until the stand-in's outbox holds a new one for the phone. */
    private static String requestCode(ForgotPasswordActivity forgot, final String phone) throws Exception {
        // Reading the current code first, which may be null, lets the wait tell a freshly sent
        // code from an earlier one for the same phone.
        final String before = Backend.smsCode(phone);
        forgot.findViewById(R.id.receive_validate).performClick();
        // The code arrives after a network round trip, so the condition reads the backend's record
        // again on every check instead of once.
        waitUntil("the SMS code", () -> Backend.smsCode(phone) != null && !Backend.smsCode(phone).equals(before));
        return Backend.smsCode(phone);
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() throws Exception {
        final String account = newAccount();
        final ForgotPasswordActivity forgot = openForgot();
        type(forgot, R.id.phone_num, account);
        type(forgot, R.id.validate_num, requestCode(forgot, account));
        type(forgot, R.id.password_new, "654321");
        forgot.findViewById(R.id.confirm_change).performClick();
        // The screen finishes only after the server accepts the reset, so the wait uses
        // isFinishing as the sign of success before the toast is read.
        waitUntil("changed", forgot::isFinishing);
        assertEquals("修改密码成功", toast());
        logIn(account, "654321");
    }

    @Test
    public void resetRefusesAShortPasswordAndAWrongCode() throws Exception {
        final String account = newAccount();
        final ForgotPasswordActivity forgot = openForgot();
        forgot.findViewById(R.id.receive_validate).performClick();
        // With the phone field still empty the click shows the phone-number tip; the toast is
        // asserted right after the click, so this check runs on the click itself.
        assertEquals(forgot.getString(R.string.tip_reg_phonenum), toast());
        type(forgot, R.id.phone_num, account);
        // Five characters are too short, so the short-password toast comes first even though the
        // code typed is also wrong.
        type(forgot, R.id.password_new, "12345");
        type(forgot, R.id.validate_num, "000000");
        forgot.findViewById(R.id.confirm_change).performClick();
        assertEquals(forgot.getString(R.string.pwd_short_err), toast());

        // The typed code is chosen to differ from the real one: if the real code happens to be
        // 000000, then 111111 is typed instead.
        type(forgot, R.id.validate_num, requestCode(forgot, account).equals("000000") ? "111111" : "000000");
        type(forgot, R.id.password_new, "654321");
        forgot.findViewById(R.id.confirm_change).performClick();
        // The refusal is a toast shown after the server answers, so the test waits for its prefix,
        // and the screen must stay open afterwards.
        waitUntil("refused", () -> toast().startsWith("找回密码失败："));
        assertFalse(forgot.isFinishing());
    }
}
