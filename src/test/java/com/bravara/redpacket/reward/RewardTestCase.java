package com.bravara.redpacket.reward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

    /** Lets the pull layout's finish hint pass (it closes a second after the answer). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
