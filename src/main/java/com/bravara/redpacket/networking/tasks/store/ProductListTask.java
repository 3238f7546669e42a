/*
 * Decodes the "goods" array of a product-list response into ProductEntity objects in array order
 * and keeps only the first image of each product. Each price comes as an integer mb and a
 * new_price string parsed to float.
 */
package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ProductEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListTask extends
		AbstractAsyncTask<ArrayList<ProductEntity>> {
	
	public ProductListTask(Context context,
			IAsyncTaskCallback<ArrayList<ProductEntity>> mTaskCallback, int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected ArrayList<ProductEntity> onPostExecuteDecode(JSONObject jsonObject)
			throws Exception {
		JSONArray jarray = jsonObject.getJSONArray("goods");
		ArrayList<ProductEntity> entitys = new ArrayList<ProductEntity>();
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject obj = jarray.getJSONObject(i);
			ProductEntity entity = new ProductEntity();
			entity.setProductId(obj.getInt("id"));
			entity.setProductName(obj.getString("name"));
			// "a.jpg;b.jpg" gives "a.jpg", and an empty string gives one empty element, so the
			// image is "". split returns no elements only when the value holds nothing but
			// semicolons, such as ";;", and then the raw value is stored.
			String[] imgArr = obj.getString("imgurl").split(";");
			if(imgArr.length > 0) {
				entity.setImageUrl(imgArr[0]);
			}else {
				entity.setImageUrl(obj.getString("imgurl"));
			}
			entity.setPriceMibi(obj.getInt("mb"));
			entity.setPriceCash(Float.parseFloat(obj.getString("new_price")));
			entitys.add(entity);
		}
		return entitys;
	}

}
