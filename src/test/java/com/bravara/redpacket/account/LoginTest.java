/*
 * Covers logging in through LoginActivity from two entry points, and its refusals. signIn fills
 * the account and password fields and clicks sign-in. From the my tab, a login finishes the login
 * screen, and a pause and resume of MainActivity then shows the nickname the backend holds. A
 * wallet opened without a user starts the login screen with a type extra of -1 and shows its
 * balance after the login. Further tests check the empty-field toasts, the error dialog for a
 * wrong password, a wallet that asked twice being served by one login, and cancel closing both
 * screens.
 */
package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** F4: log in from the my tab and from a screen that needs a user; mistakes refused; cancel. */
public class LoginTest extends AccountCase {

    private static void signIn(LoginActivity login, String account, String password) {
        type(login, R.id.login_name, account);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.signin).performClick();
    }

    @Test
    public void logInFromTheMyTab() throws Exception {
        String account = newAccount();
        // The controller is kept so that the same activity can be paused and resumed after the
        // login, the point at which the test expects the name to change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_my).performClick();
        // Idling runs the work the tab click posted to the main looper, so the my tab's views
        // exist before me_user_name is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView name = (TextView) main.findViewById(R.id.me_user_name);
        name.performClick();
        LoginActivity login = startNext(LoginActivity.class);
        signIn(login, account, "123456");
        waitUntil("logged in", login::isFinishing);

        controller.pause().resume();
        // The expected nickname is read from the backend's record for the account, so the check
        // does not depend on a fixed string.
        final String nickname = Backend.user(account).getString("nickname");
        waitUntil("the nickname", () -> nickname.equals(name.getText().toString()));
    }

    @Test
    public void aScreenThatNeedsAUserAsksForLoginAndLoadsAfterIt() throws Exception {
        String account = newAccount();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so startNext below can still take the
        // same login screen.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The default passed to getIntExtra is 0, so a result of -1 shows the extra was set and
        // not merely absent.
        assertEquals(-1, asked.getIntExtra("type", 0));
        LoginActivity login = startNext(LoginActivity.class);
        signIn(login, account, "123456");
        waitUntil("logged in", login::isFinishing);
        final TextView packet = (TextView) wallet.findViewById(R.id.wallet_total_packet);
        // The balance is loaded only after the login ends, on the same wallet instance that asked;
        // the test expects the text 1.0 for a new account.
        waitUntil("the balances", () -> packet.getText().toString().equals("1.0"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String account = newAccount();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, "", "123456");
        // An empty account is refused with a toast right on the click, before the password is
        // looked at.
        assertEquals(login.getString(R.string.toast_pls_input_account), toast());
        signIn(login, account, "");
        // An empty password is refused the same way, without a server call, so no wait is needed.
        assertEquals(login.getString(R.string.toast_pls_input_password), toast());

        signIn(login, account, "654321");
        // A wrong password is refused by the server, so the test waits for the latest dialog to
        // contain the login error string.
        waitUntil("the alarm", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.login_error)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aScreenThatAsksAgainHandlesTheLoginOnceAndKeepsNoOldListener() throws Exception {
        String account = newAccount();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // the network drops and comes back while the login screen is open: the wallet loads again and asks again
        reconnect();
        // Idling lets the wallet's reload run, which starts a second login screen; the two are
        // then taken in the order they were started.
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity first = startNext(LoginActivity.class);
        LoginActivity second = startNext(LoginActivity.class);
        // Only the newer login screen is used, and its single login must be enough for the wallet
        // to load.
        signIn(second, account, "123456");
        waitUntil("logged in", second::isFinishing);
        final TextView packet = (TextView) wallet.findViewById(R.id.wallet_total_packet);
        waitUntil("the balances", () -> packet.getText().toString().equals("1.0"));

        // the login screen left below is closed: the wallet, logged in and loaded, stays
        first.onBackPressed();
        // Running the looper delivers whatever the older screen's close triggers, so the wallet's
        // state below reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        // The wallet staying open shows that it no longer acts on the older login screen's cancel
        // after the successful login.
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void cancellingLoginClosesTheScreenThatAsked() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        LoginActivity login = startNext(LoginActivity.class);
        // The back control on the login screen is a cancel; no account is typed in this test.
        login.findViewById(R.id.login_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        // The wallet that asked for the login is expected to finish along with the cancelled login
        // screen.
        assertTrue(wallet.isFinishing());
    }
}
