/*
 * Registers new phone accounts through RegisterActivity, reached from the login screen's register
 * link, and checks the welcome-prize dialog on the home screen. newPhone builds numbers unique
 * within a run. prizeAfterStart clears the recorded dialogs, starts MainActivity with the given
 * intent and moves the main looper clock 3 s ahead, so that a delayed dialog can show. The main
 * test reads the SMS code the backend recorded, registers, checks the stored user and the home
 * intent, accepts the prize, and then expects no prize on a second start. Other tests check the
 * refusals and the register-check task mapping.
 */
package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.RegisterActivity;
import com.bravara.redpacket.database.RedPacketDatabase;
import com.bravara.redpacket.networking.tasks.TaskFactory;
import com.bravara.redpacket.networking.tasks.user.UserCheckReigsterTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/** F3: register with a phone number, password and SMS code; the welcome prize shows once on the home tab. */
public class RegisterTest extends AccountCase {

    /**
     * Static, so every call in the process shares it and the counter keeps numbers apart across
     * the tests of this class.
     */
    private static int phones;

    static String newPhone() {
        // The result is 137 plus four digits from nanoTime modulo 10000 plus four from the
        // counter; with nanoTime ending in 4321 on the third call it gives 13743210003. Past 9999
        // calls the counter field widens to five digits.
        return String.format("137%04d%04d", (int) (System.nanoTime() % 10000), ++phones);
    }

    private static RegisterActivity openRegister() {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.to_register).performClick();
        return startNext(RegisterActivity.class);
    }

    /** The home tab's gift dialog, shown 2 s after the tab is ready, or null. */
    private static Dialog prizeAfterStart(Intent intent) {
        // Clearing the dialog record means getLatestDialog sees only dialogs made by this start,
        // not the one from an earlier call.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // idleFor moves the paused main looper clock 3 s ahead, past the 2 s delay, so the posted
        // dialog is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest recorded one, so isShowing is what separates
        // a shown prize from none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void registerWithSmsCodeThenTheWelcomePrizeShowsOnce() throws Exception {
        final RegisterActivity register = openRegister();
        final String phone = newPhone();
        type(register, R.id.phone_num, phone);
        register.findViewById(R.id.receive_validate).performClick();
        waitUntil("the SMS code", () -> Backend.smsCode(phone) != null);
        // The code button is disabled once a code has been sent.
        assertFalse(register.findViewById(R.id.receive_validate).isEnabled());
        type(register, R.id.password, "123456");
        type(register, R.id.validate_num, Backend.smsCode(phone));
        register.findViewById(R.id.register).performClick();
        waitUntil("registered", register::isFinishing);

        assertEquals(phone, Backend.user(phone).getString("account"));
        // The registered user is also stored locally as the logged-in user, read back here through
        // the database singleton.
        assertEquals(phone, RedPacketDatabase.getInstance(register).getLoginedUser().getAccount());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flag is tested with a bitmask, since the intent may carry other flags as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        AlertDialog prize = (AlertDialog) prizeAfterStart(home);
        String message = ((TextView) prize.findViewById(android.R.id.message)).getText().toString();
        // The message must end with a space, the mibi amount the backend holds for this phone and
        // the currency word; the message itself is passed as the failure text.
        assertTrue(message, message.endsWith(" " + Backend.mibi(phone) + " 米币"));
        prize.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same intent started again after the positive button must show no dialog, which is
        // how the test checks that the prize shows only once.
        assertNull(prizeAfterStart(home));
        // the home screen's first protected call (the push id report) logs the new user in
        waitUntil("logged in", () -> !Backend.user(phone).getString("push_client_id").isEmpty());
    }

    @Test
    public void thePhoneRegisterCheckHasItsTask() {
        // The factory is asked with a null third argument; the test only checks the type of task
        // returned for ID_CHECK_USER_REGISTER.
        assertTrue(TaskFactory.newInstance().getTask(TaskFactory.ID_CHECK_USER_REGISTER, RuntimeEnvironment.getApplication(),
                null) instanceof UserCheckReigsterTask);
    }

    @Test
    public void registerRefusesMissingFieldsAndAWrongCode() throws Exception {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.receive_validate).performClick();
        assertEquals(register.getString(R.string.tip_reg_phonenum), toast());

        ((CheckBox) register.findViewById(R.id.user_portal)).setChecked(false);
        // With the agreement box unchecked both buttons are disabled; the box is checked again
        // before the next steps.
        assertFalse(register.findViewById(R.id.receive_validate).isEnabled());
        assertFalse(register.findViewById(R.id.register).isEnabled());
        ((CheckBox) register.findViewById(R.id.user_portal)).setChecked(true);

        final String phone = newPhone();
        type(register, R.id.phone_num, phone);
        type(register, R.id.password, "123456");
        register.findViewById(R.id.register).performClick();
        // A phone number and password without a code are refused locally with the fill-in toast,
        // asserted right after the click.
        assertEquals(register.getString(R.string.toast_pls_input_info), toast());

        register.findViewById(R.id.receive_validate).performClick();
        waitUntil("the SMS code", () -> Backend.smsCode(phone) != null);
        // The wrong code is picked to differ from the real one, with 111111 used when the real
        // code is 000000.
        type(register, R.id.validate_num, Backend.smsCode(phone).equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.register).performClick();
        waitUntil("refused", () -> toast().startsWith(register.getString(R.string.toast_register_failed)));
        assertFalse(register.isFinishing());
        // The refused registration leaves no user for this phone in the backend.
        assertNull(Backend.user(phone));
    }
}
