/*
 * Covers buying a VIP level on VipActivity, paid from the wallet's cash with the pay password. vip
 * builds the screen and runs the main looper forward in 100 ms steps until the price and user name
 * show. buy picks a level tab and taps confirm_buy. That leads to the pay-password sheet, or to a
 * recharge offer when cash falls short. Results are checked against Backend's user record and cash
 * balance as well as the screen.
 */
package com.bravara.redpacket.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.vip.VipActivity;
import com.bravara.redpacket.activity.wallet.WalletRechargeActivity;
import com.bravara.redpacket.appdefine.DataConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.Backend;

/** I7 buy a VIP level with the pay password (VipActivity, started by its intent). */
public class VipTest extends WalletCase {

    /** The VIP screen once the user and the rules are shown (the first tab is picked 100 ms after the rules). */
    private static VipActivity vip() throws Exception {
        final VipActivity screen = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitUntil("the rules", () -> {
            // The looper is run forward on each poll, so the delayed pick of the first tab
            // happens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text(screen.getWindow().getDecorView(), R.id.vip_price).length() > 0
                    && text(screen.getWindow().getDecorView(), R.id.user_name).length() > 0;
        });
        return screen;
    }

    private static void buy(VipActivity screen, int tab) throws Exception {
        screen.findViewById(tab).performClick();
        screen.findViewById(R.id.confirm_buy).performClick();
    }

    @Test
    public void buyAVipLevelWithThePayPassword() throws Exception {
        final String account = walletAccount("20");
        VipActivity screen = vip();
        View page = screen.getWindow().getDecorView();
        // Level 1 costs 10.00, and it is the tab selected once the rules show.
        assertEquals("¥10.00", text(page, R.id.vip_1));
        assertEquals("10.00", text(page, R.id.vip_price));
        assertEquals("每日可获得现金红包提升至5元", text(page, R.id.vip_income));
        buy(screen, R.id.vip_1);
        waitUntil("the sheet", () -> sheet().findViewById(R.id.pay_pwd_edittext) != null);
        assertEquals("支付金额 ¥10.00", text(sheet(), R.id.pay_content));
        typePayPassword("123456");
        waitUntil("VIP 1", () -> "恭喜您成为VIP 1用户！".equals(toast()));
        assertEquals(1, Backend.user(account).getInt("vip_level"));
        // 20 in cash minus the 10 paid leaves 10.0.
        assertEquals(10.0, Backend.cash(account), 0);
        ImageView badge = (ImageView) screen.findViewById(R.id.user_vip_level);
        // The badge must come from the resource DataConstants maps level 1 to. That shows the
        // screen re-read the user's new level.
        assertEquals(DataConstants.vipLevelResource(1), shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notEnoughCashOffersARecharge() throws Exception {
        final String account = walletAccount("20");
        VipActivity screen = vip();
        // 20 in cash does not cover level 2, so a system AlertDialog offers a recharge and no
        // password sheet opens.
        buy(screen, R.id.vip_2);
        waitUntil("the offer", () -> "余额不足, 是否去充值?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the start of the recharge screen posted by the button happens
        // before startNext looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        startNext(WalletRechargeActivity.class);
        assertNull(sheet().findViewById(R.id.pay_pwd_edittext));
        assertEquals(0, Backend.user(account).getInt("vip_level"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndALevelHeldIsNotForSale() throws Exception {
        final String account = walletAccount("40");
        final VipActivity screen = vip();
        buy(screen, R.id.vip_2);
        waitUntil("the sheet", () -> sheet().findViewById(R.id.pay_pwd_edittext) != null);
        typePayPassword("111111");
        waitUntil("the refusal", () -> "交易密码错误".equals(toast()));
        assertEquals(0, Backend.user(account).getInt("vip_level"));
        // A wrong password moves nothing: the level stays 0 and cash stays at 40.
        assertEquals(40.0, Backend.cash(account), 0);

        buy(screen, R.id.vip_2);
        waitUntil("the sheet", () -> sheet().findViewById(R.id.pay_pwd_edittext) != null);
        typePayPassword("123456");
        waitUntil("VIP 2", () -> Backend.user(account).getInt("vip_level") == 2);
        final Button confirm = (Button) screen.findViewById(R.id.confirm_buy);
        for (final int tab : new int[]{R.id.vip_1, R.id.vip_2}) {
            // (tapped again until the user's new level has been read back)
            waitUntil("the tab", () -> {
                // vip_3 is tapped first so the tap on tab is a real change of tab each time around
                // the loop.
                screen.findViewById(R.id.vip_3).performClick();
                screen.findViewById(tab).performClick();
                return confirm.getText().toString().equals("无须购买");
            });
            // Levels at or below the one now held show "无须购买" on confirm, and confirm is disabled.
            assertFalse(confirm.isEnabled());
        }
    }
}
