/*
 * Tests receive-address management under Robolectric against the backend. New addresses are
 * entered on a form whose area comes from a three-wheel selector. Each wheel is turned and drawn
 * onto an off-screen bitmap so the test can check that the row labels fit, and results travel
 * between screens through returnResult. The main test adds two addresses, changes the default and
 * deletes one, checking both the list rows and the stored addresses. Other tests check form
 * validation, and that a pull-to-refresh failing on the network returns to its initial state on
 * the manager and selector screens.
 */
package com.bravara.redpacket.user;

import static com.bravara.redpacket.user.UserSteps.confirmAlert;
import static com.bravara.redpacket.user.UserSteps.lastToast;
import static com.bravara.redpacket.user.UserSteps.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.usercenter.addr_mgr.AreaSelectorActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveAddrMgrActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveAddrSelectorActivity;
import com.bravara.redpacket.activity.usercenter.addr_mgr.ReceiveNewAddressActivity;
import com.bravara.redpacket.component.wheel.WheelView;
import com.galvono.plug_in.pullableview.PullToRefreshLayout;
import com.galvono.plug_in.pullableview.RefreshState;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;

/** J4: receive addresses: add one with the area wheel, list them, set the default, delete one. */
public class ReceiveAddressTest extends AppTestCase {

    private static void fill(ReceiveNewAddressActivity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.new_addr_recname)).setText(name);
        ((EditText) form.findViewById(R.id.new_addr_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.new_addr_detail_addr)).setText(detail);
    }

    /** Turns the wheel to the row, then draws it: each row it drew shows its name inside the row. */
    private static void turn(WheelView wheel, int row) {
        // Drawing onto a bitmap the wheel's own size makes the wheel build and lay out the rows
        // around the current item, which are inspected next.
        wheel.setCurrentItem(row);
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        // mItemViews is a private field read by reflection; a slot the wheel did not draw holds
        // null and is skipped.
        for (View drawn : (View[]) ReflectionHelpers.getField(wheel, "mItemViews")) {
            if (drawn != null) {
                Layout text = ((TextView) drawn).getLayout();
                // The first text line must start at or after 0 and end within the row width; on a
                // clipped label the message names the text and its left edge.
                assertTrue(((TextView) drawn).getText() + " at " + text.getLineLeft(0),
                        text.getLineLeft(0) >= 0 && text.getLineRight(0) <= drawn.getWidth());
            }
        }
    }

    /** Turns the three wheels to the given rows and confirms. */
    private static void pickArea(ReceiveNewAddressActivity form, int province, int city, int district) {
        form.findViewById(R.id.new_addr_selector).performClick();
        AreaSelectorActivity selector = startNext(AreaSelectorActivity.class);
        turn((WheelView) selector.findViewById(R.id.id_province), province);
        turn((WheelView) selector.findViewById(R.id.id_city), city);
        turn((WheelView) selector.findViewById(R.id.id_district), district);
        selector.findViewById(R.id.selector_area_ok).performClick();
        // Carries the selector's result back to the form, as the system does when the selector
        // finishes.
        returnResult(selector, form);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes getView build a fresh row from current adapter data, so each
        // call reflects the latest state and clicks go to that fresh view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void addAddress(ReceiveAddrMgrActivity mgr, String name, String detail, int province, int city, int district)
            throws Exception {
        mgr.findViewById(R.id.add_new_addr).performClick();
        ReceiveNewAddressActivity form = startNext(ReceiveNewAddressActivity.class);
        // Every address uses the same valid phone; only the name, detail and area vary.
        fill(form, name, "13812345678", detail);
        pickArea(form, province, city, district);
        form.findViewById(R.id.new_addr_save).performClick();
        waitUntil("the address saved", form::isFinishing);
        // The form's result goes back to the manager; the callers then wait for the list count to
        // change.
        returnResult(form, mgr);
    }

    @Test
    public void addAddressesSetDefaultAndDelete() throws Exception {
        String account = logInNewAccount();
        final ReceiveAddrMgrActivity mgr = Robolectric.buildActivity(ReceiveAddrMgrActivity.class).setup().get();
        final ListView list = (ListView) mgr.findViewById(R.id.addr_mgr_listView);
        // A new account starts with no addresses, so the wait needs an adapter that is set and
        // empty.
        waitUntil("the empty list", () -> list.getAdapter() != null && list.getAdapter().isEmpty());

        // Wheel rows 1, 1, 1 give the province, city and district checked in the row text below.
        addAddress(mgr, "李四", "文三路1号", 1, 1, 1);
        waitUntil("one address", () -> list.getAdapter().getCount() == 1);
        assertEquals("浙江省宁波市江北区文三路1号", rowText(list, 0, R.id.adapter_receive_address));
        // Wheel rows 0, 0, 2 give the area checked for the second row.
        addAddress(mgr, "王五", "天河路2号", 0, 0, 2);
        waitUntil("two addresses", () -> list.getAdapter().getCount() == 2);
        // The second address is listed after the first, at position 1.
        assertEquals("广东省广州市天河区天河路2号", rowText(list, 1, R.id.adapter_receive_address));

        // the newest is the default; make the first one the default
        assertEquals("设为默认", rowText(list, 0, R.id.check_addr));
        // Tapping the first row's check sets it as the default on the server; its label changes
        // and the second row loses the default.
        row(list, 0).findViewById(R.id.check_addr).performClick();
        waitUntil("the first is the default", () -> "默认地址".equals(rowText(list, 0, R.id.check_addr)));
        assertEquals("设为默认", rowText(list, 1, R.id.check_addr));

        row(list, 1).findViewById(R.id.del_addr).performClick();
        // Deleting asks first; confirmAlert presses the dialog's confirm button.
        confirmAlert();
        waitUntil("one address left", () -> list.getAdapter().getCount() == 1);
        JSONArray stored = Backend.user(account).getJSONArray("addresses");
        assertEquals(1, stored.length());
        // Receiver and flag are joined into one string, so a mismatch shows both values; the
        // remaining address must be the first one added.
        assertEquals("李四 1", stored.getJSONObject(0).getString("receiver") + " " + stored.getJSONObject(0).getInt("flag"));
    }

    @Test
    public void incompleteAddressOrWrongPhoneIsRefused() throws Exception {
        String account = logInNewAccount();
        ReceiveNewAddressActivity form = Robolectric.buildActivity(ReceiveNewAddressActivity.class).setup().get();
        View save = form.findViewById(R.id.new_addr_save);
        fill(form, "李四", "13812345678", "文三路1号");
        // Everything except the area is filled in, so this refusal shows that the area is
        // required.
        save.performClick();
        assertEquals(form.getString(R.string.new_addr_tip), lastToast());

        pickArea(form, 2, 0, 0);
        // The three chosen names are joined with spaces on the selector field.
        assertEquals("江苏省 南京市 玄武区", ((TextView) form.findViewById(R.id.new_addr_selector)).getText().toString());
        // A seven-digit phone, with the area now set, is refused by the mobile check.
        fill(form, "李四", "1381234", "文三路1号");
        save.performClick();
        assertEquals(form.getString(R.string.new_addr_mob_tip), lastToast());
        assertFalse(form.isFinishing());
        // Neither refusal stored an address.
        assertEquals(0, Backend.user(account).getJSONArray("addresses").length());
    }

    @Test
    public void aRefreshLostOnTheNetworkEnds() throws Exception {
        logInNewAccount();
        final ReceiveAddrMgrActivity mgr = Robolectric.buildActivity(ReceiveAddrMgrActivity.class).setup().get();
        final ReceiveAddrSelectorActivity selector = Robolectric.buildActivity(ReceiveAddrSelectorActivity.class).setup().get();
        // The same steps run on both screens, which share the list, layout and failure-view ids.
        for (final Activity screen : new Activity[]{mgr, selector}) {
            final ListView list = (ListView) screen.findViewById(R.id.addr_mgr_listView);
            waitUntil("the list", () -> list.getAdapter() != null);
            PullToRefreshLayout layout = (PullToRefreshLayout) screen.findViewById(R.id.addr_mgr_layout);
            // With the network down every request fails, so the refresh cannot succeed.
            networkDown(true);
            // A pull of 600 starts a refresh, and the layout must report REFRESHING right away.
            pull(layout, 600);
            assertEquals(RefreshState.REFRESHING, layout.getState());
            // The shared failure view appears once the request has failed.
            waitUntil("the failure", () -> screen.findViewById(R.id.view_common).getVisibility() == View.VISIBLE);
            networkDown(false);
            // With the network back, two seconds of looper time let the layout end the refresh and
            // return to INIT.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(RefreshState.INIT, layout.getState());
        }
    }
}
