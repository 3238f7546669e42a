/*
 * Shows three linked wheels for province, city and district in a window pinned to the bottom of
 * the screen at full display width. AreaUtil supplies the province list plus two maps, one from a
 * province id to its cities and one from a city id to its districts. updateCities calls
 * updateDistrict, so a change higher up resets every wheel below it to its first entry. Six fields
 * hold the current names and ids, onChanged keeps them in step with the wheels, and onClick
 * returns them in a result Intent before finishing.
 */
package com.bravara.redpacket.activity.usercenter.addr_mgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.component.wheel.OnWheelChangedListener;
import com.bravara.redpacket.component.wheel.WheelView;
import com.bravara.redpacket.component.wheel.adapter.ArrayWheelAdapter;
import com.bravara.redpacket.component.wheel.model.CityModel;
import com.bravara.redpacket.component.wheel.model.DistrictModel;
import com.bravara.redpacket.utils.AreaUtil;

import java.util.List;

public class AreaSelectorActivity extends AbstractActivity implements OnWheelChangedListener, View.OnClickListener {

    /**
     * 当前省的名称
     */
    private String mProvinceName;
    /**
     * 当前市的名称
     */
    private String mCityName;
    /**
     * 当前区的名称
     */
    private String mDistrictName;

    /**
     * Holds the loaded province list and both lookup maps; it is created in initAreas, so the
     * update methods can only run after that.
     */
    private AreaUtil mAreaUtil;

    /**
     * Ids of the current selections, used as keys into the city and district maps and also
     * returned to the caller.
     */
    private int mProvinceId, mCityId, mDistrictId;

    private Button mOk, mCancel;

    private WheelView mViewProvince;

    private WheelView mViewCity;

    private WheelView mViewDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_area_selector);

        // Anchors the window at the bottom and stretches it to the full display width; an alpha of
        // 1.0 keeps it fully opaque.
        Display display = this.getWindow().getWindowManager()
                .getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth();
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
    }


    @Override
    protected void initView() {
        mOk = (Button) findViewById(R.id.selector_area_ok);
        mCancel = (Button) findViewById(R.id.selector_area_cancel);

        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
    }

    @Override
    protected void addEventListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        initAreas();
    }

    /**
     * Binds the province list to the first wheel, shows five rows per wheel, then fills the city
     * and district wheels for the province at item 0, so the six selection fields are set before
     * any scroll happens.
     */
    private void initAreas() {
        mAreaUtil = new AreaUtil(this);
        mAreaUtil.initProvinceDatas();

        mViewProvince.setViewAdapter(new ArrayWheelAdapter(this, mAreaUtil.mProvinceDatas));
        if (mAreaUtil.mProvinceDatas == null) {
            logger.i("null!");
        } else {
            logger.i("size : " + mAreaUtil.mProvinceDatas.size());
        }

        // 设置可见条目数量
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);
        updateCities();
        updateDistrict();
    }

    /**
     * Changes cascade downward: the province wheel refills cities and districts, the city wheel
     * refills districts and takes district entry 0, and the district wheel reads only its own new
     * index, e.g. newValue 2 stores the name and id of entry 2 of mDistrictDatasMap.get(mCityId).
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateDistrict();

            mDistrictName = mAreaUtil.mDistrictDatasMap.get(mCityId)
                    .get(0).getName();
            mDistrictId = mAreaUtil.mDistrictDatasMap
                    .get(mCityId).get(0).getId();
        } else if (wheel == mViewDistrict) {
            mDistrictName = mAreaUtil.mDistrictDatasMap
                    .get(mCityId).get(newValue).getName();
            mDistrictId = mAreaUtil.mDistrictDatasMap
                    .get(mCityId).get(newValue).getId();
        }
    }

    /**
     * Any click that is not on Cancel counts as confirmation; Cancel finishes without calling
     * setResult, so the caller receives no Intent.
     */
    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            finish();
        } else {
            Intent intent = new Intent();
            // The caller reads the selection back under these six key names, three names and three
            // ids.
            intent.putExtra("province", mProvinceName);
            intent.putExtra("city", mCityName);
            intent.putExtra("district", mDistrictName);
            intent.putExtra("province_id", mProvinceId);
            intent.putExtra("city_id", mCityId);
            intent.putExtra("district_id", mDistrictId);
            setResult(0, intent);
            finish();
        }
    }

    /**
     * Reads the province at the wheel's current index, records its name and id, then binds a new
     * city adapter from mCitisDatasMap keyed by that id.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mProvinceName = mAreaUtil.mProvinceDatas.get(pCurrent).getName();
        mProvinceId = mAreaUtil.mProvinceDatas.get(pCurrent).getId();
        List<CityModel> cities = mAreaUtil.mCitisDatasMap.get(mProvinceId);
        ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(this, cities);
        mViewCity.setViewAdapter(cityAdapter);
        // The city wheel goes back to item 0 before updateDistrict runs, because updateDistrict
        // indexes the new city list with the wheel's current item, which could still be the old
        // province's position.
        mViewCity.setCurrentItem(0);
        updateDistrict();
    }


    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateDistrict() {
        // Looks the city up in the list for mProvinceId, so mProvinceId must already match the
        // province wheel; updateCities sets it first.
        int pCurrent = mViewCity.getCurrentItem();
        mCityName = mAreaUtil.mCitisDatasMap.get(mProvinceId).get(pCurrent).getName();
        mCityId = mAreaUtil.mCitisDatasMap.get(mProvinceId).get(pCurrent).getId();
        List<DistrictModel> districts = mAreaUtil.mDistrictDatasMap.get(mCityId);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, districts);
        mViewDistrict.setViewAdapter(adapter);
        // The district wheel resets to item 0, and the stored district fields are taken from that
        // same entry so they match what the wheel shows.
        mViewDistrict.setCurrentItem(0);
        mDistrictName = mAreaUtil.mDistrictDatasMap.get(mCityId).get(0).getName();
        mDistrictId = mAreaUtil.mDistrictDatasMap.get(mCityId).get(0).getId();
    }


}
