/*
 * Checks how a protected call recovers when BaseApplication.AUTHOR, the token the app sends, is
 * emptied. In the first test a logged-in user opens the wallet with an empty token and must see
 * both balances, the token set again and no screen started, so the call was replayed after a login
 * in the background. In the second the password is reset through the backend first, so the stored
 * password fails. The wallet then shows the validation-failed dialog, and its positive button
 * leads to LoginActivity.
 */
package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.activity.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * F5: after a start the token is empty until a login; a protected call is answered 401, the app logs
 * in again with the stored account and replays the call.
 */
public class ReloginTest extends AccountCase {

    @Test
    public void aCallAnswered401LogsInAgainAndIsReplayed() throws Exception {
        final String account = logInNewAccount();
        // AUTHOR is static and shared by the whole app, so emptying it affects every later call in
        // this process.
        BaseApplication.AUTHOR = ""; // as after a new start
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final TextView packet = (TextView) wallet.findViewById(R.id.wallet_total_packet);
        final TextView mibi = (TextView) wallet.findViewById(R.id.wallet_total_mibi);
        // Both balances must arrive, the mibi one matching the backend's amount for this account,
        // which only happens once the replayed call succeeds.
        waitUntil("the balances", () -> packet.getText().toString().equals("1.0") && mibi.getText().toString().equals(String.valueOf(Backend.mibi(account))));
        // A non-empty token afterwards shows that the background login set it again.
        assertFalse(BaseApplication.AUTHOR.isEmpty());
        // Null means nothing was started, so the recovery happened without showing the login
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedReloginSendsTheUserToTheLoginScreen() throws Exception {
        String account = logInNewAccount();
        // After the reset the password stored on this device no longer matches, so the background
        // login is refused.
        resetPassword(account, "654321"); // on another device
        BaseApplication.AUTHOR = "";
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final String failed = wallet.getString(R.string.validate_user_info_failed);
        waitUntil("the alarm", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted, so startNext then finds the login screen
        // it started.
        shadowOf(Looper.getMainLooper()).idle();
        startNext(LoginActivity.class);
    }
}
