/*
 * Exercises greeting cards end to end under Robolectric against the backend, with a fresh sender
 * and receiver in every test. Making a card walks from the card centre through catalog and
 * template screens to a signature pad. It then sends the card with a cash amount and checks the
 * sender's balance and the stored image bytes. Receiving uses cards pushed straight through the
 * API; each is opened from the list by a simulated finger tap and claimed, and balances and a
 * refused second claim are checked. Send validation and pad drawing, with pixel colour checks in
 * native graphics mode, are tested on their own.
 */
package com.bravara.redpacket.user;

import static com.bravara.redpacket.user.UserSteps.giveCash;
import static com.bravara.redpacket.user.UserSteps.lastToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.card.CardActivity;
import com.bravara.redpacket.activity.card.CardDetailActivity;
import com.bravara.redpacket.activity.card.CardModeActivity;
import com.bravara.redpacket.activity.card.CardModeCatalogActivity;
import com.bravara.redpacket.activity.card.CardNewActivity;
import com.bravara.redpacket.activity.card.CardSendActivity;
import com.bravara.redpacket.activity.card.MyCardActivity;
import com.bravara.redpacket.networking.entity.CardEntity;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/** J7 make and send a greeting card, J8 my cards and claiming one; sender and receiver are fresh accounts. */
public class GreetingCardTest extends AppTestCase {

    /** A stroke across the pad, as a finger draws it. */
    private static void draw(SignaturePad pad, float y) {
        // All ten events share the down time t: one DOWN, eight MOVEs and one UP, 20 ms apart, so
        // the pad sees a single continuous stroke.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x runs from 4/16 to 13/16 of the width in steps of 1/16 on the fixed height y; on a
            // 320 px pad that is 80, 100, … 260.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, pad.getWidth() * (4 + i) / 16f, y, 0));
        }
    }

    private static boolean near(int pixel, int color) {
        // Allows a difference below 24 in each of red, green and blue and ignores alpha, since
        // antialiasing and blending shift drawn colours slightly.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }

    private static boolean rowHas(Bitmap card, int y, int color) {
        // One matching pixel anywhere in row y is enough, because a horizontal stroke crosses that
        // row at some x.
        for (int x = 0; x < card.getWidth(); x++) if (near(card.getPixel(x, y), color)) return true;
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void fillSend(CardSendActivity send, String phone, boolean mibi, String amount) {
        ((EditText) send.findViewById(R.id.card_receiver_phone)).setText(phone);
        // The card type is chosen before the amount is typed: true picks mibi, false picks cash.
        send.findViewById(mibi ? R.id.card_type_mb : R.id.card_type_cash).performClick();
        ((EditText) send.findViewById(R.id.card_amount)).setText(amount);
        // Submits at once, so callers can read a validation toast right after this returns.
        send.findViewById(R.id.card_send_submit).performClick();
    }

    /** My received (1) or sent (2) cards, opened from the card centre, once listed. */
    private static ListView myCards(int type) throws Exception {
        CardActivity centre = Robolectric.buildActivity(CardActivity.class).setup().get();
        // Type 1 taps the received-cards entry; any other value taps the sent-cards entry.
        centre.findViewById(type == 1 ? R.id.my_receive_card : R.id.my_send_card).performClick();
        final ListView list = (ListView) startNext(MyCardActivity.class).findViewById(R.id.my_card_listView);
        // The list fills from the network, so the wait needs an adapter with at least one row; an
        // account with no cards times out here.
        waitUntil("my cards", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the row on its text, beside its button, as a finger does. */
    private static CardDetailActivity open(ListView list, int position) {
        // Letting pending layout run first gives the row views real positions before the touch
        // point is computed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The point a third of the way across and halfway down the row, in list coordinates.
        float x = row.getLeft() + row.getWidth() / 3f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point is read by the list as a tap, not a
        // scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time lets the list's delayed item click run and start the detail
        // screen that startNext then returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return startNext(CardDetailActivity.class);
    }

    private static void claim(final CardDetailActivity detail) throws Exception {
        final Button claim = (Button) detail.findViewById(R.id.confirm_card);
        // An unclaimed received card shows this label on its claim button.
        assertEquals("立即领取", claim.getText().toString());
        claim.performClick();
        // The label changes only after the server confirms, hence the polling wait; the disabled
        // button then blocks a second claim from this screen.
        waitUntil("the card claimed", () -> "已领取".equals(claim.getText().toString()));
        assertFalse(claim.isEnabled());
    }

    @Test
    public void makeAndSendACardOnATemplate() throws Exception {
        String sender = newAccount(), receiver = newAccount();
        // Ten in cash covers the 2.5 card; 10 − 2.5 is the 7.5 checked after sending.
        giveCash(sender, "10");
        logIn(sender, "123456");

        // centre → new card → template catalogs → templates → the new card on that template
        CardActivity centre = Robolectric.buildActivity(CardActivity.class).setup().get();
        centre.findViewById(R.id.new_card).performClick();
        startNext(CardNewActivity.class).findViewById(R.id.card_module).performClick();
        final ListView catalogs = (ListView) startNext(CardModeCatalogActivity.class).findViewById(R.id.layout_content);
        // Exactly three catalogs are expected; the second one, at index 1, is opened.
        waitUntil("the catalogs", () -> catalogs.getAdapter() != null && catalogs.getAdapter().getCount() == 3);
        // getView builds a fresh row for position 1, and its content view is clicked directly
        // rather than through the list's item click.
        catalogs.getAdapter().getView(1, null, catalogs).findViewById(R.id.layout_content).performClick();
        final GridView templates = (GridView) startNext(CardModeActivity.class).findViewById(R.id.card_gridview);
        // The chosen catalog is expected to hold exactly one template.
        waitUntil("the templates", () -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1);
        templates.getAdapter().getView(0, null, templates).findViewById(R.id.view_content).performClick();
        CardNewActivity made = startNext(CardNewActivity.class);
        final SignaturePad pad = (SignaturePad) made.findViewById(R.id.card_pad);
        // The template loads into the pad asynchronously; the pad reports not empty once it has
        // been drawn.
        waitUntil("the template on the pad", () -> !pad.isEmpty());
        draw(pad, pad.getHeight() / 3f);

        made.findViewById(R.id.card_send).performClick();
        // Going on to the send screen finishes the card editor immediately.
        assertTrue(made.isFinishing());
        final CardSendActivity send = startNext(CardSendActivity.class);
        // A cash card of 2.5 addressed by the receiver's account, which is used as the phone
        // number.
        fillSend(send, receiver, false, "2.5");
        waitUntil("the card sent", send::isFinishing);
        assertEquals(send.getString(R.string.card_send_success), lastToast());
        assertEquals(7.5, Backend.cash(sender), 0.001);

        // the sender's sent cards: the card made, as stored at upload, waiting for the receiver
        CardDetailActivity sent = open(myCards(2), 0);
        // The title names the receiver by the nickname the backend holds for that account.
        assertEquals("你送给 " + Backend.user(receiver).getString("nickname") + " 的贺卡", text(sent, R.id.card_title));
        // The cash amount is shown with two decimals, so 2.5 reads 2.50.
        assertEquals("附带现金红包 ¥2.50", text(sent, R.id.card_total));
        // INVISIBLE rather than GONE: the sender cannot claim, but the button keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.confirm_card).getVisibility());
        CardEntity card = sent.getIntent().getParcelableExtra("cardEntity");
        // The card the list handed to the detail screen as a parcelable extra carries status 0.
        assertEquals(0, card.getCardStatus());
        // The uploaded image must equal, byte for byte, the file named by the file_path extra that
        // the editor gave the send screen; try-with-resources closes the stream.
        try (InputStream stored = new URL(card.getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(send.getIntent().getStringExtra("file_path")).toPath()), stored.readAllBytes());
        }
    }

    @Test
    public void openAndClaimReceivedCashAndMibiCards() throws Exception {
        String sender = newAccount(), receiver = newAccount();
        // the sender, on another phone, sends a cash card and then a mibi card as CardSendActivity does
        giveCash(sender, "5");
        // The sign endpoint is called for the sender before any card is pushed.
        UserSteps.api(sender, "/redpacket/user/sign", "");
        // Parameters shared by both cards; only the packet type and the amounts differ below.
        String card = "send_id=0&receive_phone=" + receiver + "&url=http://img.redpacket.example/cardtemplate/1.png&type=0";
        // Packet type 0 carries cash 1.5 and no mibi; packet type 1 carries 3 mibi and no cash.
        UserSteps.api(sender, "/redpacket/greetingCard/push", card + "&card_packet_type=0&card_cash=1.5&card_mb=0");
        UserSteps.api(sender, "/redpacket/greetingCard/push", card + "&card_packet_type=1&card_cash=0.0&card_mb=3");
        String senderName = Backend.user(sender).getString("nickname");

        // Balances are read before claiming, so the increases can be checked whatever the receiver
        // started with.
        int mibi = Backend.mibi(receiver);
        double red = Backend.redPacket(receiver);
        logIn(receiver, "123456");
        ListView received = myCards(1);
        // Both pushed cards appear in the received list.
        assertEquals(2, received.getAdapter().getCount());
        // Row 0 holds the mibi card, which was pushed second, so the newest card is listed first.
        CardDetailActivity mibiCard = open(received, 0);
        assertEquals(senderName + " 送给你的贺卡", text(mibiCard, R.id.card_title));
        assertEquals("附带米币红包 3米币", text(mibiCard, R.id.card_total));
        claim(mibiCard);
        // Claiming raises the mibi balance by exactly the 3 the card carried.
        assertEquals(mibi + 3, Backend.mibi(receiver));

        CardDetailActivity cashCard = open(received, 1);
        assertEquals("附带现金红包 ¥1.50", text(cashCard, R.id.card_total));
        claim(cashCard);
        // The 1.50 in cash shows up in the receiver's red-packet balance.
        assertEquals(red + 1.50, Backend.redPacket(receiver), 0.001);

        // the same card opened again from the old list row: the server refuses a second claim
        open(received, 1).findViewById(R.id.confirm_card).performClick();
        // The old row still carries the unclaimed card data, so the button can be tapped; the
        // refusal comes back from the server as a toast.
        waitUntil("the refusal", () -> "贺卡已领取".equals(lastToast()));
        // The refused claim leaves the balance at its once-raised value.
        assertEquals(red + 1.50, Backend.redPacket(receiver), 0.001);
    }

    @Test
    public void sendIsRefusedWithoutPhoneAmountOrEnoughMoney() throws Exception {
        String sender = logInNewAccount(), receiver = newAccount();
        // The send screen is started directly with an album photo as the card file, without going
        // through the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardSendActivity.class)
                .putExtra("file_path", UserSteps.albumPhoto(RuntimeEnvironment.getApplication()).getPath());
        final CardSendActivity send = Robolectric.buildActivity(CardSendActivity.class, intent).setup().get();
        // An empty phone with a valid amount is refused locally with the phone hint.
        fillSend(send, "", false, "1");
        assertEquals(send.getString(R.string.card_phone_hint), lastToast());
        // A phone with an empty amount is refused with the amount error.
        fillSend(send, receiver, false, "");
        assertEquals(send.getString(R.string.card_amount_error), lastToast());

        // The bill count is taken first, so the refused send can be shown to have created no bill.
        int bills = Backend.user(sender).getInt("bill_count");
        // One more mibi than the sender holds; the server refuses this, unlike the local checks
        // above.
        fillSend(send, receiver, true, String.valueOf(Backend.mibi(sender) + 1));
        waitUntil("the refusal", () -> "钱包余额不足".equals(lastToast()));
        // After the server's refusal the screen stays open for another try.
        assertFalse(send.isFinishing());
        assertEquals(bills, Backend.user(sender).getInt("bill_count"));
    }

    private static boolean templateLoading() {
        // Scans every live thread for a class named with the $LoadModeThread suffix, which is how
        // the test tells that a template load is still running.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getClass().getName().endsWith("$LoadModeThread")) return true;
        return false;
    }

    /**
     * Native graphics mode makes Robolectric really rasterise, so pixels read from the pad bitmap
     * reflect what was drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void padWritesInThePenColourOverTheTemplateOrAnAlbumPhoto() throws Exception {
        logInNewAccount();
        Intent withTemplate = new Intent(RuntimeEnvironment.getApplication(), CardNewActivity.class)
                .putExtra("select_card_mode", "http://img.redpacket.example/cardtemplate/13.png");
        ActivityController<CardNewActivity> controller = Robolectric.buildActivity(CardNewActivity.class, withTemplate).setup();
        CardNewActivity made = controller.get();
        final SignaturePad pad = (SignaturePad) made.findViewById(R.id.card_pad);
        waitUntil("the template on the pad", () -> !pad.isEmpty());
        // pen is the third pen colour from resources; template is the colour the test expects at
        // the pad centre for this template.
        int pen = made.getResources().getColor(R.color.card_pen_3), template = 0xFFE05A47;
        // strokeY lies an eighth of the width above the centre, so the stroke row never covers the
        // centre pixel; a 320×480 pad gives centre (160, 240) and strokeY 200.
        int centreX = pad.getWidth() / 2, centreY = pad.getHeight() / 2, strokeY = centreY - pad.getWidth() / 8;

        // The third colour button is selected before drawing, so the stroke must use pen.
        made.findViewById(R.id.color3).performClick();
        draw(pad, strokeY);
        Bitmap drawn = pad.getSignatureBitmap();
        assertTrue("the stroke in the pen colour", rowHas(drawn, strokeY, pen));
        assertTrue("the template under it", near(drawn.getPixel(centreX, centreY), template));
        // Clear removes only the writing; the template stays as the background.
        made.findViewById(R.id.card_clear).performClick();
        Bitmap cleared = pad.getSignatureBitmap();
        assertFalse("the writing cleared", rowHas(cleared, strokeY, pen));
        assertTrue("the template kept", near(cleared.getPixel(centreX, centreY), template));

        // an album photo instead (the album here gives a blank picture), picked while the card waits behind the picker
        made.findViewById(R.id.card_open).performClick();
        // The picker was started for a result; its intent is taken from the shadow so that the
        // result can be fed back to the card.
        Intent pick = shadowOf(made).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Pausing and stopping before the result, then restarting after it, repeats the callback
        // order Android uses while the picker covers the card.
        controller.pause().stop();
        shadowOf(made).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        controller.restart().start().resume();
        // The photo must win over any template load still in flight, so the test waits for no
        // loader thread to remain, then runs the posted main-thread work.
        waitUntil("no template loading", () -> !templateLoading());
        shadowOf(Looper.getMainLooper()).idle();
        // A white centre pixel, where the template colour was before, shows that the photo
        // replaced the template.
        assertTrue("the photo, not the template", near(pad.getSignatureBitmap().getPixel(centreX, centreY), Color.WHITE));
    }
}
