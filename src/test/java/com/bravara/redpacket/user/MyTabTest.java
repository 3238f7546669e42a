/*
 * Checks the my tab of MainActivity under Robolectric, first logged out and then logged in with a
 * new account. Each tap is checked by reading the next started intent from the application's
 * shadow, which keeps a queue of the activities started so far. After login the queue is drained
 * and the activity is paused and resumed, so the tab shows the account's nickname, badge state and
 * VIP level. Then every entry is tapped and its target compared by class name; the wait-to-send
 * orders entry also has its type extra checked.
 */
package com.bravara.redpacket.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.coupon.MyCouponActivity;
import com.bravara.redpacket.activity.usercenter.InviteFriendActivity;
import com.bravara.redpacket.activity.usercenter.MyAboutActivity;
import com.bravara.redpacket.activity.usercenter.MyAuthenActivity;
import com.bravara.redpacket.activity.usercenter.MyInfoActivity;
import com.bravara.redpacket.activity.usercenter.MyOrderActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveAddrMgrActivity;
import com.bravara.redpacket.activity.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** J1: the my tab shows the user and opens each entry's screen; logged out, a tap opens login. */
public class MyTabTest extends AppTestCase {

    private static Intent next() {
        // Returns and removes the oldest started intent not yet read, or null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(MainActivity main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        // Only the target class name is compared; the target screen itself is never created.
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myTabShowsTheUserAndOpensEachEntry() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.tab_my).performClick();
        // Runs the work posted by the tab switch before the name field is read.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView name = (TextView) main.findViewById(R.id.me_user_name);
        // Logged out, the name field shows this login prompt and acts as the way into login.
        assertEquals("点击登录", name.getText().toString());
        assertOpens(main, R.id.me_user_name, LoginActivity.class);

        // Logging in may start activities; the loop after this drains the queue so later taps read
        // only their own intents.
        String account = logInNewAccount();
        while (next() != null) ;
        // Pausing and resuming makes the tab read the now logged-in user again.
        controller.pause().resume();
        final String nickname = Backend.user(account).getString("nickname");
        waitUntil("the nickname", () -> nickname.equals(name.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_layout).getVisibility());
        // A new account is not authenticated, so the badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.me_auth_type).getVisibility());
        // getCreatedFromResId tells which resource the drawable came from; a new account is
        // expected at VIP level 0.
        assertEquals(R.mipmap.ic_vip_level_0, shadowOf(((ImageView) main.findViewById(R.id.me_vip_level)).getDrawable()).getCreatedFromResId());

        assertOpens(main, R.id.avatar, MyInfoActivity.class);
        assertOpens(main, R.id.user_info_item, MyInfoActivity.class);
        assertOpens(main, R.id.user_auth_item, MyAuthenActivity.class);
        assertOpens(main, R.id.user_addr_mgr_item, ReceiveAddrMgrActivity.class);
        assertOpens(main, R.id.user_invite_item, InviteFriendActivity.class);
        assertOpens(main, R.id.about_hbk_item, MyAboutActivity.class);
        assertOpens(main, R.id.user_wallet_item, WalletActivity.class);
        assertOpens(main, R.id.user_coupon_item, MyCouponActivity.class);
        main.findViewById(R.id.user_order_wait_send).performClick();
        Intent orders = next();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The default of -9 reveals a missing extra; this entry must pass type 1.
        assertEquals(1, orders.getIntExtra("type", -9));
    }
}
