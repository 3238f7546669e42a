/*
 * Covers ad packets, a sender's packet, merchant detail and the packet square. Each test builds
 * the activity with Robolectric, clicks its views and checks texts, the intents it starts and the
 * balances Backend reports. Screens that open others are followed with started() and then
 * startNext, and results are fed back by hand with receiveResult. The ids put into intents select
 * what the test backend answers: packet 201 for the keyword check, packets 801 and 799 for a
 * sender's packet that opens or fails, merchant 13 with no packets left, and merchant 2 for the
 * detail.
 */
package com.bravara.redpacket.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.merchant.MerchantDetailActivity;
import com.bravara.redpacket.activity.packet.GrabPacketActivity;
import com.bravara.redpacket.activity.packet.OpenPacketActivity;
import com.bravara.redpacket.activity.packet.OpenRedPacketActivity;
import com.bravara.redpacket.activity.packetsquare.PacketSquareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** G2 to G5: ad packets, a sender's packet, a merchant's detail, the packet square. */
public class RedPacketTest extends PacketTestCase {

    @Test
    public void grabAnAdPacketWithItsKeywordCallTheMerchantThenTheNext() throws Exception {
        String account = logInNewAccount();
        // The balance is read before the grab, so the received 0.20 can be checked exactly.
        double before = Backend.redPacket(account);
        final GrabPacketActivity grab = Robolectric.buildActivity(GrabPacketActivity.class).setup().get();
        // start_grab appears once an ad packet has loaded.
        waitUntil("a packet", () -> shown(grab, R.id.start_grab));
        assertEquals("鲜果园水果店红包", text(grab, R.id.adv_name));
        assertEquals("鲜果园水果店", text(grab, R.id.company_name));

        // two numbers: the sheet offers both, the second is dialled
        grab.findViewById(R.id.call_company).performClick();
        // The call sheet lists the merchant's two numbers; child 1 is the second.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.lLayout_content);
        sheet.getChildAt(1).performClick();
        // getNextStartedActivity consumes the call intent, so the later started() sees the packet
        // screen instead.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001001", call.getDataString());

        grab.findViewById(R.id.start_grab).performClick();
        // The intent is kept so that the result can be returned against it later.
        Intent openIntent = started();
        final OpenPacketActivity open = startNext(OpenPacketActivity.class);
        // The open screen shows the keyword the user must type.
        assertEquals("红包客", text(open, R.id.packet_keyword));
        type(open, R.id.input_keyword, "红包客");
        open.findViewById(R.id.confirm_grab).performClick();
        waitUntil("the packet opened", () -> shown(open, R.id.get_packet_layout));
        // The amount shown and the backend balance must both reflect 0.20.
        assertEquals("0.2", text(open, R.id.receive_packet_total));
        assertEquals(before + 0.20, Backend.redPacket(account), 0.001);

        open.findViewById(R.id.getpacketbtn).performClick();
        assertTrue(open.isFinishing());
        // A canceled result returned to the grab screen makes it load the next packet, which is
        // expected to be the tea house's.
        shadowOf(grab).receiveResult(openIntent, Activity.RESULT_CANCELED, null);
        waitUntil("the next packet", () -> shown(grab, R.id.start_grab) && text(grab, R.id.adv_name).equals("老街茶馆红包"));
    }

    @Test
    public void openPacketRefusesAnEmptyOrWrongKeyword() throws Exception {
        // No login happens here; the screen checks only the typed keyword.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPacketActivity.class)
                .putExtra("keyword", "红包客").putExtra("user_id", 1).putExtra("packet_id", 201);
        OpenPacketActivity open = Robolectric.buildActivity(OpenPacketActivity.class, intent).setup().get();
        // An empty keyword gets the first toast.
        open.findViewById(R.id.confirm_grab).performClick();
        assertEquals(open.getString(R.string.input_keyword_toast), toast());
        // 红包 is only the start of the keyword, and it gets the second toast.
        type(open, R.id.input_keyword, "红包");
        open.findViewById(R.id.confirm_grab).performClick();
        assertEquals(open.getString(R.string.input_keyword_toast1), toast());
        // After both refusals the open layout is still shown.
        assertTrue(shown(open, R.id.open_packet_layout));
    }

    @Test
    public void noPacketLeftIsShownOnTheGrabScreen() throws Exception {
        logInNewAccount();
        // Merchant 13 has no packet left.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrabPacketActivity.class).putExtra("merchant_id", 13);
        final GrabPacketActivity grab = Robolectric.buildActivity(GrabPacketActivity.class, intent).setup().get();
        // texts() gathers the texts under view_common, where the no-packet message appears.
        waitUntil("the answer", () -> texts(grab.findViewById(R.id.view_common)).contains("暂时没有红包了，过会再来吧"));
        assertFalse(shown(grab, R.id.start_grab));
    }

    @Test
    public void openASendersPacket() throws Exception {
        // A new account is logged in, so its red packet balance starts from a known value.
        String account = logInNewAccount();
        double before = Backend.redPacket(account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenRedPacketActivity.class)
                .putExtra("usericon", "http://img.redpacket.example/avatar/1.png").putExtra("username", "小红").putExtra("packet_id", 801);
        // The username extra is shown on the card before any click.
        final OpenRedPacketActivity open = Robolectric.buildActivity(OpenRedPacketActivity.class, intent).setup().get();
        assertEquals("小红", text(open, R.id.openpacket_username));
        open.findViewById(R.id.confirm_grab).performClick();
        waitUntil("the packet opened", () -> shown(open, R.id.get_packet_layout));
        // The received amount is 1.88 and the balance rises by the same amount.
        assertEquals("1.88", text(open, R.id.receive_money));
        assertEquals("小红", text(open, R.id.receive_username));
        assertEquals(before + 1.88, Backend.redPacket(account), 0.001);
    }

    @Test
    public void aSendersPacketThatFailsClosesWithTheMessage() throws Exception {
        logInNewAccount();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenRedPacketActivity.class)
                .putExtra("usericon", "").putExtra("username", "小红").putExtra("packet_id", 799);
        final OpenRedPacketActivity open = Robolectric.buildActivity(OpenRedPacketActivity.class, intent).setup().get();
        open.findViewById(R.id.confirm_grab).performClick();
        // A failed open closes the screen and shows the backend's message as a toast.
        waitUntil("closed", open::isFinishing);
        assertEquals("红包不存在", toast());
    }

    @Test
    public void merchantDetailAndCall() throws Exception {
        // The detail screen reads merchantId, while the grab screen uses merchant_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("merchantId", 2);
        final MerchantDetailActivity merchant = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
        waitUntil("the detail", () -> text(merchant, R.id.merchant_name).equals("老街茶馆"));
        assertEquals("百年茶香 以茶会友", text(merchant, R.id.merchant_desc));
        assertEquals("杭州市上城区河坊街 22 号", text(merchant, R.id.merchant_address));
        merchant.findViewById(R.id.merchant_call_phone).performClick();
        // getNextStartedActivity consumes the call intent the phone button started.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the merchant's landline.
        assertEquals("tel:057186001002", call.getDataString());
    }

    @Test
    public void packetSquarePagesThenGrabsFromAMerchant() throws Exception {
        logInNewAccount();
        final PacketSquareActivity square = Robolectric.buildActivity(PacketSquareActivity.class).setup().get();
        final GridView grid = (GridView) square.findViewById(R.id.square_listView);
        // The first page holds 10 merchants.
        waitUntil("page 1", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        toEnd(grid);
        pull(square.findViewById(R.id.square_refresh_layout), -600);
        // The second page adds 2, making 12.
        waitUntil("page 2", () -> grid.getAdapter().getCount() == 12);

        // Position 10 is the first item of page 2, which must carry merchant id 11.
        grid.performItemClick(null, 10, 0);
        assertEquals(11, started().getIntExtra("merchant_id", 0));
        final GrabPacketActivity grab = startNext(GrabPacketActivity.class);
        waitUntil("that merchant's packet", () -> shown(grab, R.id.start_grab));
        // The grab screen loads the packet of the merchant it was given.
        assertEquals("数码潮品店", text(grab, R.id.company_name));
    }

    @Test
    public void packetSquareLoadMoreWithNoNetworkEndsAndTheNextPullGetsThatPage() throws Exception {
        logInNewAccount();
        final PacketSquareActivity square = Robolectric.buildActivity(PacketSquareActivity.class).setup().get();
        final GridView grid = (GridView) square.findViewById(R.id.square_listView);
        waitUntil("page 1", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        View layout = square.findViewById(R.id.square_refresh_layout);
        final TextView footer = (TextView) square.findViewById(com.galvono.plug_in.R.id.lt_footer_hint_textview);

        // Loading more with the network down must end with the load_fail footer.
        networkDown(true);
        toEnd(grid);
        pull(layout, -600);
        waitUntil("load failed", () -> footer.getText().toString().equals(square.getString(R.string.load_fail)));
        // Lets the footer's delayed finish hint run before the next pull.
        settle();

        networkDown(false);
        toEnd(grid);
        pull(layout, -600);
        // The retry must bring page 2 and reach 12, so the failed load did not skip that page.
        waitUntil("page 2", () -> grid.getAdapter().getCount() == 12);
    }
}
