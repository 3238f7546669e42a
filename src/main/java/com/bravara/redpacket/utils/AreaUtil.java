/*
 * Loads province, city and district rows from a JSON asset into one list and two lookup maps, used
 * to fill cascading pickers. initProvinceDatas must run before the public fields are read. It
 * rebuilds all three from scratch, so calling it again discards earlier results. Cities are looked
 * up by province id and districts by city id, and each list keeps file order.
 */
package com.bravara.redpacket.utils;

import android.content.Context;

import com.bravara.redpacket.component.wheel.model.AreaModel;
import com.bravara.redpacket.component.wheel.model.CityModel;
import com.bravara.redpacket.component.wheel.model.DistrictModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区三级数据, 读自 assets/region.json (area_level 2 省, 3 市, 4 区; parent_id 指向上一级).
 */
public class AreaUtil {

    private static final int LEVEL_PROVINCE = 2;
    private static final int LEVEL_CITY = 3;
    private static final int LEVEL_DISTRICT = 4;

    /** 所有省 */
    public List<AreaModel> mProvinceDatas;
    /** 省 id -> 该省的市 */
    public Map<Integer, List<CityModel>> mCitisDatasMap;
    /** 市 id -> 该市的区 */
    public Map<Integer, List<DistrictModel>> mDistrictDatasMap;

    private Context mContext;

    public AreaUtil(Context context) {
        mContext = context;
    }

    public void initProvinceDatas() {
        mProvinceDatas = new ArrayList<AreaModel>();
        mCitisDatasMap = new HashMap<Integer, List<CityModel>>();
        mDistrictDatasMap = new HashMap<Integer, List<DistrictModel>>();
        try {
            // The asset is read whole into memory and must be a JSON array of objects with id,
            // parent_id, name and area_level; a missing key throws JSONException.
            JSONArray rows = new JSONArray(readRegion());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                int id = row.getInt("id");
                // parent_id is read for every row, provinces included, so each row needs the key
                // even where it is not used.
                int parentId = row.getInt("parent_id");
                String name = row.getString("name");
                // Rows with any other level are skipped. Example: a city row with id 5, parent_id
                // 2 and level 3 is appended to mCitisDatasMap.get(2), a list created by the first
                // city of province 2.
                switch (row.getInt("area_level")) {
                    case LEVEL_PROVINCE:
                        mProvinceDatas.add(new AreaModel(id, name));
                        break;
                    case LEVEL_CITY:
                        if (!mCitisDatasMap.containsKey(parentId)) {
                            mCitisDatasMap.put(parentId, new ArrayList<CityModel>());
                        }
                        mCitisDatasMap.get(parentId).add(new CityModel(id, name));
                        break;
                    case LEVEL_DISTRICT:
                        if (!mDistrictDatasMap.containsKey(parentId)) {
                            mDistrictDatasMap.put(parentId, new ArrayList<DistrictModel>());
                        }
                        mDistrictDatasMap.get(parentId).add(new DistrictModel(id, name));
                        break;
                }
            }
        } catch (IOException e) {
            // Read and parse failures become unchecked exceptions, and the fields keep whatever
            // rows were added before the failure.
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private String readRegion() throws IOException {
        InputStream in = mContext.getAssets().open("region.json");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
