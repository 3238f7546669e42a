package com.bravara.redpacket.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.database.RedPacketDatabase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the store and order tests share. */
abstract class StoreCase extends AppTestCase {

    /** Each test starts on a fresh device: the database is a singleton that would outlive the test's application. */
    @Before
    public void freshDatabase() {
        ReflectionHelpers.setStaticField(RedPacketDatabase.class, "mRedPacketDatabase", null);
    }

    /** The intent the app started last, not taken off the list (null: none). */
    static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static boolean started(Class<?> screen) {
        Intent next = peekStarted();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the delayed UI work (a pull-to-refresh hint stays a second) run. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets an animation that drawing drives (the drawer's slide) run to its end: time passes, the screen is drawn. */
    static void animate(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            later();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        later();
    }

    /** Taps until the tap takes: list rows drop taps that come within 500 ms of the one before. */
    static void tap(View view, Callable<Boolean> done) throws Exception {
        waitUntil("a tap that takes", () -> {
            view.performClick();
            return done.call();
        });
    }

    static void tapSheetItem(String text) {
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.galvono.plug_in.R.id.lLayout_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet item " + text);
    }

    /** Texts of the dialog shown last. */
    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }

    static void confirmAlert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(com.galvono.plug_in.R.id.btn_pos).performClick();
    }

    /** Hands the result the finished child set back to the screen that started it for result. */
    static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Scrolls the view to its end, as a finger would (from the top, so that reaching the bottom counts again). */
    static void scrollToBottom(ScrollView scroll) {
        shadowOf(Looper.getMainLooper()).idle();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** Scrolls the refresh layout's content to its end and drags a finger up over it (load more). */
    static void pullUp(ViewGroup layout) {
        scrollToBottom((ScrollView) layout.getChildAt(0));
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** An address in 广东省广州市越秀区 (area ids of assets/region.json); the newest is the default. */
    static void addAddress(String receiver) throws Exception {
        api("/redpacket/store/add_receive_address", "receiver=" + receiver
                + "&receiverPhone=13812345678&province=440000&city=440100&county=440104&address=文三路1号");
    }

    /** An order made at the stand-in (unpaid): its order number. */
    static String order(int product, int number) throws Exception {
        int address = api("/redpacket/store/get_def_receive_info", "").getInt("id");
        return api("/redpacket/store/createorder", "good_id=" + product + "&number=" + number + "&address_id=" + address)
                .getString("order_number");
    }
}
