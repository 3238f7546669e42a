package com.bravara.redpacket.reward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.bravara.redpacket.AppTestCase;
import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The home screen's entries and a finger's pull, for the reward, coupon and invite job tests. */
abstract class RewardTestCase extends AppTestCase {

    /** The home tab, as the app shows it after the start. */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps an entry of the home tab's function menu (DataConstants.FUNCATION_LIST order). */
    static void menu(MainActivity main, int position) {
        GridView menu = (GridView) main.findViewById(R.id.main_function_grid);
        menu.performItemClick(menu.getChildAt(position), position, 0);
    }

    /** Drags a finger dy pixels down (positive: pull to refresh) or up (negative: load more) over the view. */
    static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Lets the pull layout's finish hint pass (it closes a second after the answer). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
