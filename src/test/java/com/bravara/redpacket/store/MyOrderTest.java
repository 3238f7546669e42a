/*
 * Exercises the My Orders screen. Each test logs in, adds an address and places orders through
 * StoreCase helpers; the first test also calls the API directly to sign in and to settle a free
 * order, then ships it on the Backend. The screen is opened from an entry of the my tab, and
 * changes of status are checked on Backend.orders, a map from order number to status code. rows
 * gives -1 until the list has an adapter and its content layout is visible, and row idles the
 * looper before each read, so waits never pass on a half-built or stale list.
 */
package com.bravara.redpacket.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.usercenter.MyOrderActivity;
import com.bravara.redpacket.payment.ConfirmPaymentActivity;
import com.bravara.redpacket.payment.entity.PaymentOrderEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** H7 my orders by status: pay, confirm receipt, delete an unpaid order. */
public class MyOrderTest extends StoreCase {

    /**
     * A fresh MainActivity is built on each call, so one test can open two order screens in turn;
     * the idle after switching tabs makes the entry views exist.
     */
    private static MyOrderActivity openFromMyTab(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return startNext(MyOrderActivity.class);
    }

    private static View row(MyOrderActivity screen, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) screen.findViewById(R.id.order_listView)).getChildAt(i);
    }

    /**
     * -1 can never equal an expected count, so a wait for a number of rows cannot pass before the
     * load ends.
     */
    private static int rows(MyOrderActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.order_listView);
        return list.getAdapter() == null || screen.findViewById(R.id.layout_content).getVisibility() != View.VISIBLE
                ? -1 : list.getAdapter().getCount();
    }

    /** Taps a row's button; the alert it opens is confirmed. */
    private static void tapAndConfirm(View button) throws Exception {
        // The dialog from before the tap is kept, so the wait passes only once a new one appears.
        final Dialog before = ShadowDialog.getLatestDialog();
        tap(button, () -> ShadowDialog.getLatestDialog() != before);
        confirmAlert();
    }

    @Test
    public void myOrdersPayConfirmReceiptAndDelete() throws Exception {
        final String account = logInNewAccount();
        addAddress("张三");
        final String unpaid = order(30, 1);
        final String sent = order(33, 1);
        api("/redpacket/user/sign", "");
        api("/redpacket/notify/pay_free_order", "order_number=" + sent);
        // Signing in gives the mibi that order 33 costs, so the free-order notify call settles it;
        // ship then must succeed before the screen opens.
        assertTrue(Backend.ship(sent));

        final MyOrderActivity orders = openFromMyTab(R.id.user_order_item);
        waitUntil("the orders", () -> rows(orders) == 2);
        assertEquals("全部订单", text(orders, R.id.order_title));
        // The later order is listed first: row 0 is the shipped one and row 1 the unpaid one.
        String shipped = texts(row(orders, 0)).toString(), open = texts(row(orders, 1)).toString();
        assertTrue(shipped, shipped.contains("已发货") && shipped.contains("SF") && shipped.contains("确认收货"));
        assertTrue(open, open.contains("待付款") && open.contains("¥209.00+50米币(含运费¥10.00)") && open.contains("去付款"));

        tapAndConfirm(row(orders, 0).findViewById(R.id.orderitem_confirm_receive));
        // Confirming receipt sets status 3 on the Backend; the list then reloads with row 0
        // showing the completed text.
        waitUntil("received", () -> Backend.orders(account).get(sent) == 3);
        waitUntil("the list again", () -> texts(row(orders, 0)).contains("已完成"));

        tap(row(orders, 1).findViewById(R.id.orderitem_pay), () -> started(ConfirmPaymentActivity.class));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The pay button starts the payment screen with the unpaid order's number inside the
        // OrderEntity parcelable.
        assertEquals(unpaid, pay.<PaymentOrderEntity>getParcelableExtra("OrderEntity").getOrderNumber());

        tapAndConfirm(row(orders, 1).findViewById(R.id.orderitem_del));
        waitUntil("deleted", () -> !Backend.orders(account).containsKey(unpaid));
        // Deleting removes the number from the Backend's map, and the reloaded list keeps one row.
        waitUntil("the list again", () -> rows(orders) == 1);
    }

    @Test
    public void ordersAreListedByStatus() throws Exception {
        logInNewAccount();
        addAddress("张三");
        order(30, 1);
        order(28, 1);
        final MyOrderActivity waiting = openFromMyTab(R.id.user_order_wait_pay);
        // The wait-pay entry lists both unpaid orders under its own title.
        waitUntil("the unpaid orders", () -> rows(waiting) == 2);
        assertEquals("待付款", text(waiting, R.id.order_title));

        // none sent: the screen says so
        final MyOrderActivity sent = openFromMyTab(R.id.user_order_wait_receive);
        // With no orders of that status, the empty text is shown in view_common.
        waitUntil("no orders", () -> texts(sent.findViewById(R.id.view_common)).contains(sent.getString(R.string.my_order_empty)));
    }
}
