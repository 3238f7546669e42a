/*
 * Checks the area picker in two ways. AreaUtil must load a province tree where every province maps
 * to a non-empty city list and every city maps to a non-empty district list. A WheelView fed by an
 * ArrayWheelAdapter must report each real change of its current item to a changing listener,
 * whether the item is set in code or dragged by touch. The listener records the old index, the new
 * index and the adapter text of getCurrentItem() at callback time, so the expected strings also
 * require the wheel to hold the new item already inside onChanged.
 */
package com.bravara.redpacket.component.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravara.redpacket.component.wheel.adapter.ArrayWheelAdapter;
import com.bravara.redpacket.component.wheel.model.AreaModel;
import com.bravara.redpacket.component.wheel.model.CityModel;
import com.bravara.redpacket.component.wheel.model.DistrictModel;
import com.bravara.redpacket.utils.AreaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The address form's area picker (AreaSelectorActivity): the province/city/district tree from
 * region.json, and the wheels that hand back the picked area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaWheelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void regionTreeHasCitiesAndDistrictsUnderEveryProvince() {
        // initProvinceDatas must run before mProvinceDatas, mCitisDatasMap or mDistrictDatasMap
        // are read; the test reads those fields directly.
        AreaUtil area = new AreaUtil(context);
        area.initProvinceDatas();
        assertFalse(area.mProvinceDatas.isEmpty());
        for (AreaModel province : area.mProvinceDatas) {
            // Cities are keyed by province id and districts by city id; a missing or empty list
            // fails with the province or city name as the message.
            List<CityModel> cities = area.mCitisDatasMap.get(province.getId());
            assertTrue(province.getName(), cities != null && !cities.isEmpty());
            for (CityModel city : cities) {
                List<DistrictModel> districts = area.mDistrictDatasMap.get(city.getId());
                assertTrue(city.getName(), districts != null && !districts.isEmpty());
            }
        }
    }

    @Test
    public void wheelGivesThePickedArea() {
        final List<CityModel> cities = Arrays.asList(
                new CityModel(11, "甲市"), new CityModel(12, "乙市"), new CityModel(13, "丙市"));
        final WheelView wheel = new WheelView(context);
        final ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, cities);
        wheel.setViewAdapter(adapter);
        // Five visible rows, which is why one row is later taken as a fifth of the measured
        // height.
        wheel.setVisibleItems(5);
        // what the listener reads inside onChanged, as AreaSelectorActivity does
        final List<String> picked = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                picked.add(oldValue + ">" + newValue + ":" + adapter.getItemText(w.getCurrentItem()));
            }
        });

        // The expected list allows exactly two callbacks: 0 to 2 from this call, then 2 to 0 from
        // the call with -1. Repeating 2 and asking for 9 must fire nothing.
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(9);
        wheel.setCurrentItem(-1);
        assertEquals(Arrays.asList("0>2:丙市", "2>0:甲市"), picked);

        // drag up by one row: the next city is picked
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // With a height of 500, for example, a row is 100 and the finger starts at 250, the middle
        // row.
        float row = wheel.getHeight() / 5f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, y);
        // Four moves of a quarter row each, 300 ms apart, then release 1.5 s after the down event.
        // The finger ends exactly one row above where it started.
        for (int i = 1; i <= 4; i++) {
            touch(wheel, t, t + i * 300, MotionEvent.ACTION_MOVE, y - row * i / 4);
        }
        touch(wheel, t, t + 1500, MotionEvent.ACTION_UP, y - row);
        // The wheel was left on item 0 by the -1 call, so one row up must land on item 1.
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("0>1:乙市", picked.get(picked.size() - 1));
    }

    /**
     * x is 200, the middle of the 400-wide wheel; only y changes between events.
     */
    private static void touch(View view, long down, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, 200, y, 0);
        view.dispatchTouchEvent(event);
        // The event came from the obtain pool and is returned to it once dispatched.
        event.recycle();
    }
}
