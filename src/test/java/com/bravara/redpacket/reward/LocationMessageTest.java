/*
 * Covers the city picker opened from the home location button and the system message list. The
 * city test peeks at the intent the button starts, so that it can later hand the picker's result
 * back to MainActivity through receiveResult, and that is how the button's text gets set. The
 * message tests log in, open the messages screen from home menu position 5 and wait for the
 * adapter. The refresh test changes static state, Backend.notice and
 * BaseApplication.dNetworkConnected, and restores both in finally blocks so later tests see the
 * defaults.
 */
package com.bravara.redpacket.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.location.LocationActivity;
import com.bravara.redpacket.activity.message.MessageActivity;
import com.bravara.redpacket.networking.entity.MessageEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import backend.Backend;

/** G8 pick a city from the home location button; G9 system messages. */
public class LocationMessageTest extends RewardTestCase {

    @Test
    public void cityPickedBySearchFillsTheHomeLocationButton() throws Exception {
        MainActivity main = home();
        TextView button = (TextView) main.findViewById(R.id.location_btn);
        button.performClick();
        // peekNextStartedActivity leaves the intent queued for startNext, and the same intent is
        // given to receiveResult to name the request being answered.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LocationActivity location = startNext(LocationActivity.class);
        ListView cities = (ListView) location.findViewById(R.id.location_list);
        // The unfiltered list shows seven cities.
        assertEquals(7, cities.getAdapter().getCount());

        // a search that matches nothing empties the list; a pinyin prefix finds the city
        EditText search = (EditText) location.findViewById(R.id.location_search);
        // setText filters the adapter at once: the counts are read with no looper idle between.
        search.setText("xyz");
        assertEquals(0, cities.getAdapter().getCount());
        search.setText("hang");
        assertEquals(1, cities.getAdapter().getCount());
        // With one match left, position 0 is that city.
        cities.performItemClick(null, 0, 0);

        // The picker finishes with a result, and the test forwards its code and intent to main by
        // hand.
        assertTrue(location.isFinishing());
        ShadowActivity picked = shadowOf(location);
        shadowOf(main).receiveResult(asked, picked.getResultCode(), picked.getResultIntent());
        assertEquals("杭州", button.getText().toString());
    }

    @Test
    public void systemMessagesShowTheNewestPageAndOpenOne() throws Exception {
        logInNewAccount();
        menu(home(), 5);
        final MessageActivity messages = startNext(MessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.notice_listView);
        waitUntil("first page of notices", () -> list.getAdapter() != null);
        // The first page holds 20 notices.
        assertEquals(20, list.getAdapter().getCount());

        // scrolling to the end of the page reuses the rows
        list.setSelection(19);
        settle();
        View last = list.getChildAt(list.getChildCount() - 1);
        // After scrolling to row 19 the last child shows notice 6, while row 0 shows notice 25, so
        // the page runs newest first, from 25 down to 6.
        assertEquals("系统通知 6", ((TextView) last.findViewById(R.id.notice_title)).getText().toString());
        list.setSelection(0);
        settle();

        View row = list.getChildAt(0);
        assertEquals("系统通知 25", ((TextView) row.findViewById(R.id.notice_title)).getText().toString());
        // Tapping a row's content layout opens the details panel inside the same activity, not a
        // new screen.
        row.findViewById(R.id.content_layout).performClick();
        View details = messages.findViewById(R.id.message_details);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(texts(details).containsAll(Arrays.asList("系统通知 25",
                "这是第 25 条系统通知：红包客上线了新的活动，快来看看吧。")));

        // back closes the notice first, then the screen
        messages.onBackPressed();
        assertEquals(View.GONE, details.getVisibility());
        // The first back only hides the panel; the second finishes the activity.
        messages.onBackPressed();
        assertTrue(messages.isFinishing());
    }

    @Test
    public void systemMessagesRefreshToANewNoticeAndARefreshWithNoNetworkEnds() throws Exception {
        logInNewAccount();
        menu(home(), 5);
        final MessageActivity messages = startNext(MessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.notice_listView);
        waitUntil("first page of notices", () -> list.getAdapter() != null);
        // settle lets the first load's hint close before the pull.
        settle();
        View layout = (View) list.getParent();
        // The header hint belongs to the pull library's own resources, hence its R class.
        final TextView hint = (TextView) messages.findViewById(com.galvono.plug_in.R.id.lt_header_hint_textview);

        // a notice published since then comes first after a pull
        Backend.notice("新通知", "红包客的新通知");
        try {
            pull(layout, 600);
            waitUntil("the new notice", () -> "新通知".equals(((MessageEntity) list.getAdapter().getItem(0)).getTitle()));
            settle();
            assertEquals("新通知", ((TextView) list.getChildAt(0).findViewById(R.id.notice_title)).getText().toString());
        } finally {
            // Nulls clear the added notice, even if the wait failed, so later tests do not see it.
            Backend.notice(null, null);
        }

        // with no network the pull ends as failed
        BaseApplication.dNetworkConnected = false;
        try {
            pull(layout, 600);
            waitUntil("refresh failed", () -> hint.getText().toString().equals(messages.getString(R.string.refresh_fail)));
        } finally {
            // The flag is a static that every test shares, so it is restored even when the wait
            // times out.
            BaseApplication.dNetworkConnected = true;
        }
    }
}
