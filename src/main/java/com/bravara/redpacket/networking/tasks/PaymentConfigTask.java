/*
 * Builds a PayConfigEntity from a payment config response with two optional sections, "wx" and
 * "ali", each copied into its own entity. When a section is missing or JSON null, its setter is
 * never called, so callers must check both parts of the result.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import com.bravara.redpacket.payment.entity.AlipayEntity;
import com.bravara.redpacket.payment.entity.PayConfigEntity;
import com.bravara.redpacket.payment.entity.WxpayEntity;

import org.json.JSONObject;

public class PaymentConfigTask extends AbstractAsyncTask<PayConfigEntity> {

	protected PaymentConfigTask(Context context,
			IAsyncTaskCallback<PayConfigEntity> mTaskCallback, int id) {
		super(context, mTaskCallback, id);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected PayConfigEntity onPostExecuteDecode(JSONObject result)
			throws Exception {
		PayConfigEntity entity = new PayConfigEntity();
		// isNull is true for both a missing key and an explicit null, so only a present object is
		// read; inside it all six fields are required.
		if (!result.isNull("wx")) {
			JSONObject object = result.getJSONObject("wx");
			WxpayEntity wxpayEntity = new WxpayEntity();
			wxpayEntity.setWxPrepayId(object.getString("prepay_id"));
			wxpayEntity.setWxSign(object.getString("sign"));
			wxpayEntity.setWxApiKey(object.getString("api_key"));
			wxpayEntity.setWxAppid(object.getString("app_id"));
			wxpayEntity.setWxPid(object.getString("pid"));
			wxpayEntity.setWxNotifyUrl(object.getString("notify_url"));
			entity.setWxpayEntity(wxpayEntity);
		}

		// All four fields are required here; a missing one throws and discards the whole result,
		// including a wx part already decoded.
		if (!result.isNull("ali")) {
			AlipayEntity alipayEntity = new AlipayEntity();
			JSONObject object = result.getJSONObject("ali");
			alipayEntity.setAliPid(object.getString("pid"));
			alipayEntity.setAliSeller(object.getString("seller"));
			alipayEntity.setAliRsa(object.getString("rsa_private"));
			alipayEntity.setAliNotifyUrl(object.getString("notify_url"));
			entity.setAlipayEntity(alipayEntity);
		}
		return entity;
	}
}
