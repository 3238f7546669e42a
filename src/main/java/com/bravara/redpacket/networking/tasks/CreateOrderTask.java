/*
 * Turns a successful order-creation reply into an OrderResponseEntity that holds the order and its
 * goods line. The base class calls this only when the reply's status is 1.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import com.bravara.redpacket.networking.entity.OrderResponseEntity;
import com.bravara.redpacket.payment.entity.PaymentOrderEntity;
import com.bravara.redpacket.payment.entity.PaymentProductEntity;

import org.json.JSONObject;

public class CreateOrderTask extends AbstractAsyncTask<OrderResponseEntity> {
    protected CreateOrderTask(Context context, IAsyncTaskCallback<OrderResponseEntity> callback, int taskId) {
        super(context, callback, taskId);
    }

    /**
     * Only defers to AsyncTask, so this task shows no waiting dialog.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected OrderResponseEntity onPostExecuteDecode(JSONObject result) throws Exception {
        OrderResponseEntity responseEntity = new OrderResponseEntity();
        PaymentOrderEntity orderEntity = new PaymentOrderEntity();
        orderEntity.setId(result.getInt("order_id"));
        orderEntity.setOrderNumber(result.getString("order_number"));
        orderEntity.setOrderStatus(result.getInt("order_status"));
        orderEntity.setCreateTime(result.getString("createtime"));
        // Prices are read as strings and parsed as floats, so a value that is not a number throws
        // NumberFormatException. The base class reports that, like a JSONException from a missing
        // key, as an internal error, and no partial result reaches the callback.
        orderEntity.setPayPrice(Float.parseFloat(result.getString("price_pay")));
        orderEntity.setTotalCash(Float.parseFloat(result.getString("price_cash")));
        orderEntity.setTotalMibi(result.getInt("price_mb"));
        orderEntity.setMerchantName(result.getString("merchant_name"));
        orderEntity.setTrackingType(result.getString("tracking_type"));
        orderEntity.setTrackingNumber(result.getString("tracking_number"));
        orderEntity.setPostage(Float.parseFloat(result.getString("postage")));
        responseEntity.setOrderEntity(orderEntity);

        PaymentProductEntity productEntity = new PaymentProductEntity();
        // The goods data must be a nested JSON object under "goods"; its fields use their own key
        // names, such as goods_id and mb, unlike the order fields.
        JSONObject object = result.getJSONObject("goods");
        productEntity.setId(object.getInt("goods_id"));
        productEntity.setNumber(object.getInt("number"));
        productEntity.setCash(Float.parseFloat(object.getString("cash")));
        productEntity.setMibi(object.getInt("mb"));
        productEntity.setName(object.getString("goods_name"));
        productEntity.setImageUrl(object.getString("goods_image"));
        responseEntity.setProductEntity(productEntity);

        return responseEntity;
    }
}
