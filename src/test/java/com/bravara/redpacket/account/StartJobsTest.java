/*
 * Checks the main screen's tabs and back handling, and the first-run guide. shown idles the main
 * looper, then looks up the fragments tagged 2, 4 and 8 and returns the single one that is added
 * and not detached, failing if two are. The tab test clicks each tab, expects the same home
 * fragment instance back, and walks the back presses from another tab through to exit. The guide
 * test starts WelcomeActivity twice and expects the guide with three pages only the first time,
 * and MainActivity both times.
 */
package com.bravara.redpacket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.GrabPacketFragment;
import com.bravara.redpacket.activity.GuideActivity;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.MyFragment;
import com.bravara.redpacket.activity.StoreFragment;
import com.bravara.redpacket.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** F1 the main frame's tabs and exit, F2 the first-run guide. */
public class StartJobsTest extends AccountCase {

    /** The fragment of the tab shown; the other tabs' fragments are detached (or not made yet). */
    private static Fragment shown(MainActivity main) {
        // Idling first runs the fragment transactions the last tab click posted, so the lookups
        // see the current state.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment shown = null;
        for (String tag : new String[]{"2", "4", "8"}) {
            Fragment f = manager.findFragmentByTag(tag);
            // An added but detached fragment counts as hidden; only one fragment may pass this
            // test, and a fragment not made yet is null.
            if (f != null && f.isAdded() && !f.isDetached()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        // Null is returned when no tab fragment is attached.
        return shown;
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_group);
        Fragment home = shown(main);
        assertTrue(home instanceof GrabPacketFragment);
        // Right after start only the home fragment exists, so the other tabs' fragments are made
        // on first use.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        main.findViewById(R.id.tab_shop).performClick();
        assertTrue(shown(main) instanceof StoreFragment);
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(shown(main) instanceof MyFragment);
        main.findViewById(R.id.tab_grab).performClick();
        // assertSame shows that returning to the home tab reattaches the first fragment instead of
        // making a new one.
        assertSame(home, shown(main));

        // back from another tab goes to the home tab; there, once warns, twice leaves
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(shown(main) instanceof MyFragment);
        // The first back press from the my tab checks the home tab's button and shows its fragment
        // without leaving.
        main.onBackPressed();
        assertEquals(R.id.tab_grab, tabs.getCheckedRadioButtonId());
        assertSame(home, shown(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // On the home tab the first press only shows the double-exit toast.
        assertEquals(main.getString(R.string.double_exit), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The press right after the warning finishes the screen; no clock time passes between the
        // two presses here.
        assertTrue(main.isFinishing());
    }

    @Test
    public void guidePagesShowOnTheFirstStartOnly() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        GuideActivity guide = startNext(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount()); // the files of assets/guides
        // The MainActivity intent follows the guide's intent in the started queue.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The second start goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Nothing else is queued after it, so the guide is not started again.
        assertNull(next());
    }

    /**
     * Takes and removes the next recorded started intent, or returns null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
