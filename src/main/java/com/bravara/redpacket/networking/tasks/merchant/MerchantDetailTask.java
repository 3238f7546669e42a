/*
 * Decodes one merchant-detail object read directly from the top level of the response, not from a
 * nested array. The id, name, contact, address and type keys are required and throw out of the
 * decode when missing. The short and long description keys are optional.
 */
package com.bravara.redpacket.networking.tasks.merchant;

import android.content.Context;

import com.bravara.redpacket.networking.entity.MerchantDetailEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class MerchantDetailTask extends AbstractAsyncTask<MerchantDetailEntity> {
    public MerchantDetailTask(Context context,
                      IAsyncTaskCallback<MerchantDetailEntity> mTaskCallback, int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected MerchantDetailEntity onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        MerchantDetailEntity merchantDetailEntity = new MerchantDetailEntity();
        merchantDetailEntity.setId(jsonObject.getInt("id"));
        merchantDetailEntity.setLogo(jsonObject.getString("logo"));
        merchantDetailEntity.setName(jsonObject.getString("name"));
        merchantDetailEntity.setTrait(jsonObject.getString("trait"));
        merchantDetailEntity.setBusiness(jsonObject.getString("business"));
        merchantDetailEntity.setPhone(jsonObject.getString("phone"));
        // "phone" and "phone_number" are two separate required keys; getString turns a numeric
        // JSON value into text, so a number-typed phone still decodes.
        merchantDetailEntity.setPhone_number(jsonObject.getString("phone_number"));
        merchantDetailEntity.setAddress(jsonObject.getString("address"));

        merchantDetailEntity.setType(jsonObject.getInt("type"));

        // isNull covers both a missing key and an explicit JSON null, and in either case the
        // entity keeps its default description.
        if (!jsonObject.isNull("simple_desc")) {
            merchantDetailEntity.setSimple_desc(jsonObject.getString("simple_desc"));
        }

        if (!jsonObject.isNull("description")) {
            merchantDetailEntity.setDescription(jsonObject.getString("description"));
        }

        return merchantDetailEntity;
    }
}
