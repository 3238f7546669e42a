/*
 * Runs the micro packet hall end to end against the test backend, reached through Backend. The
 * tests cover paging the hall list by pulling up until the footer says there is no more, and
 * grabbing an open packet, after which the red packet balance must grow by exactly the amount
 * shown. They also cover the sold-out and already-grabbed answers, and sending a packet with album
 * pictures. Sending goes through the local album, the missing-pay-password dialog,
 * PayPwdSetActivity with an SMS code, a recharge and then the pay password sheet. DeviceMedia is
 * registered under the media store authority so LocalAlbum lists the pictures written under DCIM.
 */
package com.bravara.redpacket.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.packethall.OpenPacketHallActivity;
import com.bravara.redpacket.activity.packethall.PacketHallActivity;
import com.bravara.redpacket.activity.packethall.PacketHallEditActivity;
import com.bravara.redpacket.activity.wallet.PayPwdSetActivity;
import com.bravara.redpacket.activity.wallet.WalletRechargeActivity;
import com.bravara.redpacket.networking.entity.PacketHallEntity;
import com.galvono.localalbum.ui.LocalAlbum;
import com.galvono.plug_in.num6password.SecurityPasswordEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/** G6 and G7: the micro packet hall, grabbing there, and sending a packet with album pictures. */
public class PacketHallTest extends PacketTestCase {

    @Test
    public void hallPagesThenGrabOne() throws Exception {
        // The returned account name is what Backend is queried with.
        String account = logInNewAccount();
        // The balance is read before the grab, so the test can later check that it grew by exactly
        // the received amount.
        double before = Backend.redPacket(account);
        final PacketHallActivity hall = Robolectric.buildActivity(PacketHallActivity.class).setup().get();
        final ListView list = (ListView) hall.findViewById(R.id.packet_listView);
        // The first page holds 20 entries.
        waitUntil("page 1", () -> list.getAdapter().getCount() == 20);
        // The list is scrolled to its end first, so that pulling up by 600 asks for the next page.
        toEnd(list);
        pull(hall.findViewById(R.id.layout_content), -600);
        waitUntil("page 2", () -> list.getAdapter().getCount() > 20);
        // Remembers the count after page 2; the final pull must not change it.
        int all = list.getAdapter().getCount();
        // Lets the footer's delayed finish hint run before the next pull.
        settle();
        toEnd(list);
        pull(hall.findViewById(R.id.layout_content), -600);
        final TextView footer = (TextView) hall.findViewById(com.galvono.plug_in.R.id.lt_footer_hint_textview);
        // The third pull brings nothing, so the footer shows no_more and the count stays at all.
        waitUntil("no more", () -> footer.getText().toString().equals(hall.getString(R.string.no_more)));
        assertEquals(all, list.getAdapter().getCount());

        // Finds the first entry with status 0, which this test treats as still open. The test
        // needs at least one such entry among the loaded pages.
        int open = 0;
        while (((PacketHallEntity) list.getAdapter().getItem(open)).getStatus() != 0) {
            open++;
        }
        // Position open in the adapter is the entry found above.
        list.performItemClick(null, open, 0);
        final OpenPacketHallActivity grab = startNext(OpenPacketHallActivity.class);
        // The hall screen's grab is posted 500 ms later; settle lets it run.
        settle();
        waitUntil("grabbed", () -> shown(grab, R.id.get_packet_layout));
        double money = Double.parseDouble(text(grab, R.id.receive_money));
        assertTrue(money > 0);
        // The balance must rise by exactly the amount on screen, to within 0.001.
        assertEquals(before + money, Backend.redPacket(account), 0.001);
    }

    @Test
    public void hallGrabAnswersSoldOutAndAlreadyGrabbed() throws Exception {
        logInNewAccount();
        final PacketHallActivity hall = Robolectric.buildActivity(PacketHallActivity.class).setup().get();
        final ListView list = (ListView) hall.findViewById(R.id.packet_listView);
        waitUntil("page 1", () -> list.getAdapter().getCount() == 20);
        // soldOut ends as the last of the 20 entries whose grab count equals its total; open is
        // the first entry with status 0.
        PacketHallEntity soldOut = null, open = null;
        for (int i = 0; i < 20; i++) {
            PacketHallEntity e = (PacketHallEntity) list.getAdapter().getItem(i);
            if (e.getGrabPacketCount() == e.getTotalPacketCount()) soldOut = e;
            if (open == null && e.getStatus() == 0) open = e;
        }

        // sold out (201): the open card stays for another try
        final OpenPacketHallActivity none = openHall(soldOut);
        // On the sold-out screen the grab is started by hand with confirm_grab.
        none.findViewById(R.id.confirm_grab).performClick();
        settle();
        // The confirm button becoming clickable again shows that the 201 answer has been handled.
        waitUntil("sold out", () -> none.findViewById(R.id.confirm_grab).isClickable());
        // The open card stays, nothing is received and the screen is not closing, so the user can
        // try again.
        assertTrue(shown(none, R.id.open_packet_layout) && !shown(none, R.id.get_packet_layout) && !none.isFinishing());

        // already grabbed (202): the screen closes with its notice
        final OpenPacketHallActivity first = openHall(open);
        // Opening the screen for an open entry is enough: the settle in openHall lets the delayed
        // grab run without a click.
        waitUntil("grabbed", () -> shown(first, R.id.get_packet_layout));
        final OpenPacketHallActivity again = openHall(open);
        // The second grab of the same packet gets 202 and finishes the screen.
        waitUntil("refused", again::isFinishing);
        assertEquals("此广告红包已抢过一次", toast());
    }

    /**
     * Opens the grab screen for one hall entry, passed as the packetHallEntity extra, and settles
     * so its delayed work has run before the screen is returned.
     */
    private static OpenPacketHallActivity openHall(PacketHallEntity entity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPacketHallActivity.class).putExtra("packetHallEntity", entity);
        OpenPacketHallActivity screen = Robolectric.buildActivity(OpenPacketHallActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    @Test
    public void sendAPacketWithThreeAlbumPicturesAfterSettingAPayPassword() throws Exception {
        final String account = logInNewAccount();
        // Four pictures, one more than the album lets the user pick.
        byte[][] pictures = putPicturesOnTheDevice(4);
        final PacketHallEditActivity edit = Robolectric.buildActivity(PacketHallEditActivity.class).setup().get();
        GridView grid = (GridView) edit.findViewById(R.id.custom_gridview);
        // The first cell of the edit grid opens the local album.
        grid.getChildAt(0).findViewById(R.id.img_view).performClick();
        // started() keeps the album intent in place; it is needed again for receiveResult below.
        Intent albumIntent = started();
        LocalAlbum album = startNext(LocalAlbum.class);
        GridView images = (GridView) album.findViewById(R.id.album_grid);
        // All four pictures written under DCIM must be listed.
        assertEquals(4, images.getAdapter().getCount());
        // Picking all four: the first three are taken and the fourth is refused with
        // album_max_count formatted with 3.
        for (int i = 0; i < 4; i++) {
            images.performItemClick(null, i, 0);
        }
        assertEquals(album.getString(R.string.album_max_count, 3), toast());
        album.findViewById(R.id.album_confirm).performClick();
        // The result is delivered to the edit screen by hand and carries no data intent, yet the
        // edit grid must then show three entries.
        shadowOf(edit).receiveResult(albumIntent, Activity.RESULT_OK, null);
        assertEquals(3, grid.getAdapter().getCount());
        // Two packets worth 6 in total, so 3 each.
        type(edit, R.id.post_count, "2");
        type(edit, R.id.post_money, "6");
        type(edit, R.id.post_content, "周末快乐，大家来抢");
        ((TextView) edit.findViewById(R.id.post_content)).onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's Done

        // no pay password yet: it is set first, with an SMS code
        edit.findViewById(R.id.hall_submit).performClick();
        // The first submit stops at a dialog because this account has no pay password.
        assertEquals("交易密码未设置", dialogText());
        // The dialog's positive button leads to setting the password.
        ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.btn_pos).performClick();
        final PayPwdSetActivity set = startNext(PayPwdSetActivity.class);
        set.findViewById(R.id.receive_validate).performClick();
        // Waits until the backend has issued an SMS code for this account, then types that code.
        waitUntil("the SMS code", () -> Backend.smsCode(account) != null);
        type(set, R.id.validate_num, Backend.smsCode(account));
        ((SecurityPasswordEditText) set.findViewById(R.id.password_edittext)).getEditText().setText("123456");
        // Confirming with the code and 123456 closes the screen once the password is set.
        set.findViewById(R.id.confirm_change).performClick();
        waitUntil("set", set::isFinishing);
        // Cash is topped up to 20.00 so the 6 can be paid.
        recharge("20.00");

        edit.findViewById(R.id.hall_submit).performClick();
        // The second submit opens the pay password sheet; typing six digits into it sends the
        // packet.
        typePayPassword("123456");
        waitUntil("sent", edit::isFinishing);
        assertEquals("红包发送成功，审核大概需要10分钟左右", toast());
        // The 20.00 recharge minus the 6 sent leaves 14.0 in cash.
        assertEquals(14.0, Backend.cash(account), 0.001);

        // the hall lists it first, with the pictures' URLs at the object host (the album lists the newest first)
        PacketHallActivity hall = Robolectric.buildActivity(PacketHallActivity.class).setup().get();
        final ListView list = (ListView) hall.findViewById(R.id.packet_listView);
        waitUntil("the hall", () -> list.getAdapter().getCount() > 0);
        // The newest packet is listed first, so item 0 is the one just sent.
        PacketHallEntity mine = (PacketHallEntity) list.getAdapter().getItem(0);
        assertEquals("周末快乐，大家来抢", mine.getAdvContent());
        String[] urls = mine.getAdvImgs();
        assertEquals(3, urls.length);
        // The album shows the newest first, by DATE_ADDED, so the three picks were IMG_3, IMG_2
        // and IMG_1. URL i therefore holds pictures[3 - i], with i = 0 giving picture 3, and
        // picture 0 never sent. Each URL is fetched and its bytes are compared.
        for (int i = 0; i < 3; i++) {
            assertTrue(urls[i], urls[i].startsWith("http://oss.redpacket.example/online/packethall/"));
            assertArrayEquals(pictures[3 - i], new URL(urls[i]).openConnection().getInputStream().readAllBytes());
        }
    }

    @Test
    public void wrongAmountsPasswordOrTooLittleCashAreRefused() throws Exception {
        // This account holds less than 60.00 in cash, which the last refusal needs.
        logIn("13900000001", "123456"); // less than 60.00 in cash
        double cash = Backend.cash("13900000001");
        PacketHallEditActivity edit = Robolectric.buildActivity(PacketHallEditActivity.class).setup().get();
        // Three inputs refused before any password: an empty amount; 1.5 over 2 packets, which is
        // 0.75 each and below 1; and 101, above the 100 limit.
        String[][] cases = {{"", "2", "请输入正确的金额及红包数量"}, {"1.5", "2", "单个红包金额不能小于1元"},
                {"101", "2", "总金额输入错误，最多可发100元"}};
        for (String[] c : cases) {
            type(edit, R.id.post_money, c[0]);
            type(edit, R.id.post_count, c[1]);
            edit.findViewById(R.id.hall_submit).performClick();
            assertEquals(c[2], toast());
        }
        // None of these refusals leaves a dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The count is still 2 from the last case, so 60 makes 30 each, within both limits.
        type(edit, R.id.post_money, "60");
        edit.findViewById(R.id.hall_submit).performClick();
        // A wrong password must be refused by a toast.
        typePayPassword("000000");
        waitUntil("wrong password", () -> "交易密码错误".equals(toast()));
        edit.findViewById(R.id.hall_submit).performClick();
        typePayPassword("123456");
        // The right password then meets the cash check, which fails because cash is below 60.
        waitUntil("too little cash", () -> "现金账户余额不足".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.btn_pos).performClick();
        // The dialog's positive button starts WalletRechargeActivity.
        assertEquals(WalletRechargeActivity.class.getName(), started().getComponent().getClassName());
        // Neither refused attempt took any cash.
        assertEquals(cash, Backend.cash("13900000001"), 0.001);
    }

    /**
     * Reads the message of the latest dialog, or null when that dialog has no txt_msg view.
     */
    private static String dialogText() {
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    private static void typePayPassword(String password) {
        // The pay password sheet is taken as the latest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((SecurityPasswordEditText) sheet.findViewById(R.id.pay_pwd_edittext)).getEditText().setText(password);
    }

    /** Pictures as a device holds them: files under DCIM, each a row of the media store. */
    private static byte[][] putPicturesOnTheDevice(int count) throws Exception {
        // Registering DeviceMedia under the media store authority makes the app's content resolver
        // queries for images reach it.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        byte[][] pictures = new byte[count][];
        for (int i = 0; i < count; i++) {
            // Each picture's bytes differ by index, so the byte comparison identifies which one
            // was uploaded. ISO_8859_1 gives one byte per character.
            pictures[i] = ("\u0089PNG picture " + i).getBytes(StandardCharsets.ISO_8859_1);
            File file = new File(dir, "IMG_" + i + ".png");
            Files.write(file.toPath(), pictures[i]);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            // DATE_ADDED grows with i, so IMG_3 is the newest.
            row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        return pictures;
    }

    /** The device's media store, images only. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Holds the images table; it exists only in memory for this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database; the table has the three columns that the
            // test writes and the album reads.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI ending in a numeric id returns that one row, ignoring the selection and sort.
            // Any other URI passes the selection, arguments and sort straight to the table.
            String id = uri.getLastPathSegment();
            return id.matches("\\d+") ? db.query("images", projection, "_id=?", new String[]{id}, null, null, null)
                    : db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends with the new rowid, so a later query on it takes the
            // single-row branch.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deleting changes nothing and reports 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updating changes nothing and reports 0 rows.
            return 0;
        }
    }
}
