package com.bravara.redpacket.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.chart.ChartActivity;

import org.junit.Test;

import java.util.List;

/** G10: the leaderboard by cash and by mibi, paged. */
public class ChartTest extends RewardTestCase {

    @Test
    public void leaderboardByCashLoadsMoreAndSwitchesToMibi() throws Exception {
        menu(home(), 7);
        final ChartActivity chart = startNext(ChartActivity.class);
        final ListView list = (ListView) chart.findViewById(R.id.chart_listView);
        waitUntil("first page by cash", () -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(List.of("1", "小红", "200.0"), texts(list.getChildAt(0)));

        // pulling up at the end loads the next page under the first
        list.setSelection(9);
        settle();
        pull(chart.findViewById(R.id.chart_refresh_layout), -600);
        waitUntil("second page", () -> list.getAdapter().getCount() > 10);
        assertEquals("11", ((TextView) list.getAdapter().getView(10, null, list).findViewById(R.id.chart_id)).getText());

        // the mibi tab starts again at page 1, ranked by mibi
        chart.findViewById(R.id.chart_mibi).performClick();
        waitUntil("first page by mibi", () -> list.getAdapter().getCount() == 10
                && texts(list.getAdapter().getView(0, null, list)).contains("甜甜"));
        assertEquals(List.of("1", "甜甜", "700"), texts(list.getAdapter().getView(0, null, list)));
    }
}
