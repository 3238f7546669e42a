/*
 * Drives the coupon screens against the Backend. It opens the coupon list from home menu position
 * 3, pages it by pulling up, claims coupons and checks the account's held coupons in the Backend's
 * user record, then follows the my tab's coupon entry into a coupon's detail. Every scroll or pull
 * is followed by settle, so the pull layout's finish hint has closed before the next gesture, and
 * every load is awaited with waitUntil. The second test checks a refusal from a stale list, that a
 * downward pull reloads page one, and that a refresh with the network down still returns the
 * layout to INIT.
 */
package com.bravara.redpacket.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.coupon.CouponActivity;
import com.bravara.redpacket.activity.coupon.CouponDetailActivity;
import com.bravara.redpacket.activity.coupon.MyCouponActivity;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.RefreshState;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** G13: the coupon list, paged, and claiming; my coupons; a coupon's detail with its merchant. */
public class CouponTest extends RewardTestCase {

    /**
     * Opens the coupon screen and returns its list once the adapter is set, which is the sign that
     * the first page has arrived; callers then read counts from the adapter rather than from
     * visible children.
     */
    private static ListView coupons(MainActivity main) throws Exception {
        menu(main, 3);
        CouponActivity screen = startNext(CouponActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.coupon_listView);
        waitUntil("first page of coupons", () -> list.getAdapter() != null);
        return list;
    }

    /** Scrolls to the list's row at that position and gives its claim button. */
    private static View claimButton(ListView list, int position) {
        // getChildAt takes an index among the rows on screen, so the first visible position is
        // subtracted: for position 11 with rows 8 to 13 shown, child 3 is read. settle runs the
        // layout pass so that child exists.
        list.setSelection(position);
        settle();
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.coupon_obtain);
    }

    /**
     * The held coupons are read from the Backend's user record, so claims are checked on the
     * server side and not only on screen.
     */
    private static JSONArray held(String account) throws Exception {
        return Backend.user(account).getJSONArray("coupons");
    }

    /** Pulls up at the end of the list, which loads the next page. */
    private static void loadMore(final ListView list) throws Exception {
        // The count is taken before the pull so the wait can see it grow; selecting the last row
        // puts the list at its end, where an upward pull loads more.
        final int before = list.getAdapter().getCount();
        list.setSelection(before - 1);
        settle();
        // The list's parent is the PullToRefreshLayout, and a negative distance drags upward.
        pull((View) list.getParent(), -600);
        waitUntil("next page", () -> list.getAdapter().getCount() > before);
        // The last settle lets the finish hint close, so the next gesture starts from a resting
        // layout.
        settle();
    }

    @Test
    public void claimedCouponShowsInMyCouponsWithItsMerchant() throws Exception {
        String account = logInNewAccount();
        MainActivity main = home();
        final ListView list = coupons(main);
        assertEquals(10, list.getAdapter().getCount());
        loadMore(list);
        // The first page holds 10 coupons and the second adds 4, giving 14 rows.
        assertEquals(14, list.getAdapter().getCount());

        // Row 0 is coupon 1, so one claim leaves exactly one held coupon, with coupon_id 1.
        View obtain = claimButton(list, 0);
        assertTrue(obtain.isShown());
        obtain.performClick();
        waitUntil("claimed", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, held(account).length());
        assertEquals(1, held(account).getJSONObject(0).getInt("coupon_id"));

        main.findViewById(R.id.tab_my).performClick();
        // The looper is idled after switching tabs so the my tab's views, including the coupon
        // entry, exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_coupon_item).performClick();
        MyCouponActivity mine = startNext(MyCouponActivity.class);
        final ListView myList = (ListView) mine.findViewById(R.id.coupon_listView);
        waitUntil("my coupons", () -> myList.getAdapter() != null);
        assertEquals(1, myList.getAdapter().getCount());
        // My Coupons reuses the coupon_obtain id in its rows, and here the button is hidden
        // because the coupon is already held.
        assertFalse(myList.getChildAt(0).findViewById(R.id.coupon_obtain).isShown());

        myList.performItemClick(myList.getChildAt(0), 0, 0);
        final CouponDetailActivity detail = startNext(CouponDetailActivity.class);
        String number = held(account).getJSONObject(0).getString("number");
        assertEquals("折扣券 1", text(detail, R.id.coupon_name));
        // The redeem number is shown in groups of four with the third group taking the rest: a
        // number 123456789012 reads 1234 5678 9012.
        assertEquals("兑换码：" + number.substring(0, 4) + " " + number.substring(4, 8) + " " + number.substring(8),
                text(detail, R.id.coupon_number));
        assertEquals("凭此券可享受8.5折优惠", text(detail, R.id.coupon_used_type));
        assertEquals("鲜果园水果店", text(detail, R.id.merchant_name));
        // The merchant's phone only shows after a further load, so it is awaited; the address is
        // asserted once that wait has passed.
        waitUntil("the merchant", () -> text(detail, R.id.merchant_phone).equals("0571-86001001"));
        assertEquals("杭州市西湖区文三路 101 号", text(detail, R.id.merchant_address));
    }

    @Test
    public void aCouponAlreadyGoneIsRefusedAndARefreshStartsAgainAtPageOne() throws Exception {
        String account = logInNewAccount();
        final ListView list = coupons(home());
        loadMore(list);

        // coupon 12 has none left: its row offers no claim, and a tap from a stale list is refused (301)
        View gone = claimButton(list, 11);
        // The button is hidden, yet performClick still runs its listener, which stands for a tap
        // on a list drawn before the coupon ran out.
        assertFalse(gone.isShown());
        gone.performClick();
        waitUntil("refused", () -> "手慢了，优惠券已被领完了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, held(account).length());

        // From the top, a positive distance pulls down and refreshes; the count dropping from 14
        // back to 10 shows the list restarted at page one.
        list.setSelection(0);
        settle();
        pull((View) list.getParent(), 600);
        waitUntil("refreshed", () -> list.getAdapter().getCount() == 10);

        // settle first, so the hint of the previous refresh has closed before the failing one
        // starts.
        settle();
        networkDown(true);
        pull((View) list.getParent(), 600);
        // Each poll idles the looper, so the failure hint can run its course and the layout can
        // return to INIT.
        waitUntil("a failed refresh ends", () -> {
            settle();
            return ((PullToRefreshLayout) list.getParent()).getState() == RefreshState.INIT;
        });
    }

    private static String text(CouponDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
