/*
 * Builds a list of coupon entities from the "coupon" array of a response, in array order. The keys
 * from id through merchant are required. The number, discount, full-cut, deductible, obtain-status
 * and use-status keys are optional and are copied only when present and not JSON null. An
 * exception from a required key or from a bad numeric string propagates out of the decode, so one
 * malformed coupon fails the whole list.
 */
package com.bravara.redpacket.networking.tasks.coupon;

import android.content.Context;

import com.bravara.redpacket.networking.entity.CouponEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCouponsTask extends AbstractAsyncTask<ArrayList<CouponEntity>> {

    public GetCouponsTask(Context context,
                             IAsyncTaskCallback<ArrayList<CouponEntity>> mTaskCallback,
                             int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected ArrayList<CouponEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        ArrayList<CouponEntity> couponEntities = new ArrayList<CouponEntity>();
        JSONArray jsonArray = jsonObject.getJSONArray("coupon");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObj = jsonArray.getJSONObject(i);
            CouponEntity entity = new CouponEntity();
            entity.setId(jObj.getInt("id"));
            entity.setName(jObj.getString("name"));
            entity.setType(jObj.getInt("type"));
            // Start and end times are parsed as longs from their text form, so a value with a
            // fraction or other non-digits, such as "1.5", throws NumberFormatException.
            entity.setStartTime(Long.parseLong(jObj.getString("start_time")));
            entity.setEndTime(Long.parseLong(jObj.getString("end_time")));
            entity.setPicture(jObj.getString("picture"));
            entity.setTotalCount(jObj.getInt("total_count"));
            entity.setSurplusCount(jObj.getInt("surplus_count"));
            entity.setDescription(jObj.getString("description"));
            entity.setDisable(jObj.getInt("disable"));

            entity.setMerchantId(jObj.getInt("merchant_id"));
            entity.setMerchant(jObj.getString("merchant"));

            if (!jObj.isNull("number")) {
                entity.setNumber(jObj.getString("number"));
            }

            if (!jObj.isNull("discount")) {
                // The null check only guards absence: a missing discount leaves the entity's
                // default, but a present non-numeric string still fails the decode.
                entity.setDiscount(Float.parseFloat(jObj.getString("discount")));
            }

            if (!jObj.isNull("full_cut")) {
                entity.setFull_cut(jObj.getString("full_cut"));
            }

            if (!jObj.isNull("deductible")) {
                entity.setDeductible(Float.parseFloat(jObj.getString("deductible")));
            }

            if (!jObj.isNull("obtain_status")) {
                entity.setStatus(jObj.getInt("obtain_status"));
            }

            if (!jObj.isNull("use_status")) {
                entity.setUsedStatus(jObj.getInt("use_status"));
            }

            couponEntities.add(entity);
        }
        return couponEntities;
    }
}
