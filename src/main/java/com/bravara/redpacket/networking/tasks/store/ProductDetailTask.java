/*
 * Maps a single product-detail JSON object to a ProductDetailEntity; no array is involved. Every
 * key is required. The three price fields come as strings and are parsed with Float.parseFloat, so
 * a missing key or a non-numeric price throws.
 */
package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ProductDetailEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class ProductDetailTask extends AbstractAsyncTask<ProductDetailEntity> {

	public ProductDetailTask(Context context,
			IAsyncTaskCallback<ProductDetailEntity> mTaskCallback, int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected ProductDetailEntity onPostExecuteDecode(JSONObject jobj)
			throws Exception {
		ProductDetailEntity entity = new ProductDetailEntity();
		entity.setProductId(jobj.getInt("id"));
		entity.setProductName(jobj.getString("name"));
		entity.setPriceCash(Float.parseFloat(jobj.getString("new_price")));
		entity.setPostage(Float.parseFloat(jobj.getString("postage")));
        entity.setPostageGrow(Float.parseFloat(jobj.getString("postage_grow")));
		entity.setPriceMibi(jobj.getInt("mb"));
		entity.setLeftCount(jobj.getInt("left_count"));
		entity.setMerchantPhone(jobj.getString("merchant_phone"));
		entity.setDeliveryType(jobj.getString("delivery_type"));
		entity.setImageUrl(jobj.getString("imgurl"));
		entity.setDescription(jobj.getString("product_desc"));
		entity.setMerchantName(jobj.getString("merchant_name"));
		entity.setMerchantDesc(jobj.getString("merchant_desc"));
		entity.setMaxBuyCount(jobj.getInt("max_buy_count"));
		
		// imgurl and merchant_phone are kept whole above and are also split on semicolons.
		// "a.jpg;b.jpg" gives two entries, a trailing semicolon adds no empty entry, and an empty
		// string gives one empty entry.
		String[] imgs = jobj.getString("imgurl").split(";");
		String[] phones = jobj.getString("merchant_phone").split(";");
		entity.setMerchantPhones(phones);
		entity.setDetailImageUrl(imgs);
        entity.setMerchantIcon(jobj.getString("merchant_logo"));
		return entity;
	}

}
