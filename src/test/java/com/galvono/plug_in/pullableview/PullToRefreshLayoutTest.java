/*
 * Drives PullToRefreshLayout with synthetic touch events and counts the listener calls this class
 * receives. A long pull down must call onRefresh once and a long pull up onLoadMore once; either
 * leaves the state REFRESHING or LOADING through refreshFinish / loadMoreFinish until the finish
 * hint's delay has run on the main looper, then INIT. A short pull, or a pull up with no load-more
 * listener set, calls nothing and leaves INIT.
 */
package com.galvono.plug_in.pullableview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.plug_in.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The list screens page through their data with this layout: pulling down calls onRefresh,
 * pulling up calls onLoadMore, and getState() stays REFRESHING / LOADING until the finish hint
 * has gone (CouponActivity reads it again after refreshFinish), then INIT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshLayoutTest implements OnRefreshListener, OnLoadMoreListener {

    private PullToRefreshLayout layout;
    /**
     * Calls of onRefresh and onLoadMore; a fresh instance per test starts them at 0.
     */
    private int refreshes;
    private int loads;

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshes++;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loads++;
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code rather than inflated, so onFinishInflate is called by hand to let the
        // layout take up its header, list and footer.
        layout = new PullToRefreshLayout(activity, null);
        layout.addView(new PullableListView(activity, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.onFinishInflate(); // as after inflating it from XML
        activity.setContentView(layout);
        // Idling after setContentView lets the layout be measured, so a drag is compared against
        // real header and footer heights.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends DOWN at the first y, a MOVE 10 ms apart for each further y, then UP at the last y, all
     * at x = 100.
     */
    private void drag(float... ys) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 10, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    private void waitHintGone() {
        // One second of main-looper time runs the delayed step that hides the finish hint and
        // returns the state to INIT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullDownRefreshesPullUpLoadsMore() {
        layout.setOnRefreshListener(this);
        layout.setOnLoadMoreListener(this);

        // A 300 px pull down, 100 to 400, is long enough to start a refresh.
        drag(100, 130, 400);
        assertEquals(1, refreshes);
        assertEquals(RefreshState.REFRESHING, layout.getState());
        layout.refreshFinish(RefreshResult.SUCCEED);
        // refreshFinish alone does not change the state; it stays REFRESHING while the hint shows.
        assertEquals(RefreshState.REFRESHING, layout.getState());
        waitHintGone();
        assertEquals(RefreshState.INIT, layout.getState());

        drag(400, 370, 100);
        assertEquals(1, loads);
        assertEquals(RefreshState.LOADING, layout.getState());
        // A FAIL result with a message puts that message in the footer hint.
        layout.loadMoreFinish(RefreshResult.FAIL, "已加载全部优惠券");
        assertEquals("已加载全部优惠券",
                ((TextView) layout.findViewById(R.id.lt_footer_hint_textview)).getText().toString());
        assertEquals(RefreshState.LOADING, layout.getState());
        waitHintGone();
        assertEquals(RefreshState.INIT, layout.getState());
    }

    @Test
    public void shortPullsAndDirectionsWithoutListenerDoNothing() {
        layout.setOnRefreshListener(this);

        // 50 px down.
        drag(100, 130, 150);   // less than the header's height
        drag(400, 370, 100);   // no load-more listener (home tab)
        assertEquals(0, refreshes + loads);
        assertEquals(RefreshState.INIT, layout.getState());
    }

    @Test
    public void autoRefreshStartsTheFirstLoad() {
        layout.setOnRefreshListener(this);
        // autoRefresh calls onRefresh at once, without idling the looper.
        layout.autoRefresh();
        assertEquals(1, refreshes);
        assertEquals(RefreshState.REFRESHING, layout.getState());
    }
}
