/*
 * Loads product catalogs from the local database when it holds any, and otherwise through the
 * inherited request path. doInBackground writes the cached rows as JSON text in the shape
 * onPostExecuteDecode reads, so both paths end in the same parsing step. That method builds the
 * entities and stores them back through mDatabase only when the inherited dataFromServer flag is
 * set.
 */
package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.entity.ProductCatalogEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;
import com.bravara.redpacket.networking.utils.ResponseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCatalogTask extends
		AbstractAsyncTask<ArrayList<ProductCatalogEntity>> {

	public ProductCatalogTask(Context context,
			IAsyncTaskCallback<ArrayList<ProductCatalogEntity>> mTaskCallback,
			int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected Object doInBackground(Object... params) {
		ArrayList<ProductCatalogEntity> entitys = mDatabase.getProductCatalogs();
		// A null or empty cache falls back to the inherited doInBackground unchanged.
		if (entitys == null || entitys.size() <= 0) {
			return super.doInBackground(params);
		} else {
			// Serve the cached catalogs as a synthetic server response
			StringBuffer buffer = new StringBuffer();
			// For catalogs (3, Food) and (5, Toys) the text becomes
			// {"status":1,"catalogs":[{"id":3,"name":"Food"},{"id":5,"name":"Toys"}]}.
			buffer.append("{\"status\":1,");
			buffer.append("\"catalogs\":[");
			for(int i = 0; i < entitys.size(); i ++) {
				buffer.append("{");
				buffer.append("\"id\":" + entitys.get(i).getCatalogId() + ",");
				// JSONObject.quote adds the surrounding quotes and escapes any quote or backslash
				// inside a name, so the text still parses.
				buffer.append("\"name\":" + JSONObject.quote(entitys.get(i).getCatalogName()));
				buffer.append("}");
				// Commas go only between items, never after the last one.
				if(i < entitys.size() - 1) {
					buffer.append(",");
				}
			}
			buffer.append("]}");
			logger.i("get product catalog from database json is : " + buffer.toString());
			ResponseEntity entity = new ResponseEntity();
			entity.setAuthor("");
			entity.setResponse(buffer.toString());
			entity.setCode(200);
			return entity;
		}
	}

	@Override
	protected ArrayList<ProductCatalogEntity> onPostExecuteDecode(JSONObject jobj)
			throws Exception {
		ArrayList<ProductCatalogEntity> entitys = new ArrayList<ProductCatalogEntity>();
		JSONArray jArray = jobj.getJSONArray("catalogs");
		logger.i(jArray);
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject catalog = jArray.getJSONObject(i);
			ProductCatalogEntity entity = new ProductCatalogEntity();
			entity.setCatalogId(catalog.getInt("id"));
			entity.setCatalogName(catalog.getString("name"));
			entitys.add(entity);
		}
		// The database write is tied to dataFromServer, so catalogs are stored only for results
		// that flag marks as coming from the server.
		if(dataFromServer) {
			mDatabase.setProductCatalog(entitys);
		}
		return entitys;
	}

}
