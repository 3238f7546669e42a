/*
 * Decodes the "orders" array of a response into OrderListEntity objects. Each one pairs a
 * PaymentOrderEntity built from the order's own keys with a PaymentProductEntity built from its
 * nested "goods" object. Entities keep array order, and the list is empty for an empty array.
 * Every key is required, so any missing key or unparsable amount throws, and no partial list is
 * returned.
 */
package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.entity.OrderListEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;
import com.bravara.redpacket.payment.entity.PaymentOrderEntity;
import com.bravara.redpacket.payment.entity.PaymentProductEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListTask extends AbstractAsyncTask<ArrayList<OrderListEntity>> {

    public OrderListTask(Context context, IAsyncTaskCallback<ArrayList<OrderListEntity>> mTaskCallback, int id) {
        super(context, mTaskCallback, id);
    }

    @Override
    protected ArrayList<OrderListEntity> onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        ArrayList<OrderListEntity> entityList = new ArrayList<OrderListEntity>();

        JSONArray array = jsonObject.getJSONArray("orders");
        for (int i = 0; i < array.length(); i++){
            JSONObject object = array.getJSONObject(i);
            OrderListEntity entity = new OrderListEntity();
            PaymentOrderEntity orderEntity = new PaymentOrderEntity();
            orderEntity.setId(object.getInt("order_id"));
            orderEntity.setOrderNumber(object.getString("order_number"));
            orderEntity.setOrderStatus(object.getInt("order_status"));
            orderEntity.setCreateTime(object.getString("createtime"));
            // Cash amounts arrive as strings and are parsed here: "12.50" becomes 12.5f, while a
            // non-numeric string throws NumberFormatException. The mb amount is read as an int
            // instead.
            orderEntity.setPayPrice(Float.parseFloat(object.getString("price_pay")));
            orderEntity.setTotalCash(Float.parseFloat(object.getString("price_cash")));
            orderEntity.setTotalMibi(object.getInt("price_mb"));
            orderEntity.setMerchantName(object.getString("merchant_name"));
            orderEntity.setTrackingType(object.getString("tracking_type"));
            orderEntity.setTrackingNumber(object.getString("tracking_number"));
            orderEntity.setPostage(Float.parseFloat(object.getString("postage")));
            entity.setOrderEntity(orderEntity);

            PaymentProductEntity productEntity = new PaymentProductEntity();
            // "goods" is a single object, not an array, so each order carries exactly one product
            // entry along with its number count.
            JSONObject goods = object.getJSONObject("goods");
            productEntity.setId(goods.getInt("goods_id"));
            productEntity.setNumber(goods.getInt("number"));
            // cash goes through the same string-to-float parsing as the order prices.
            productEntity.setCash(Float.parseFloat(goods.getString("cash")));
            productEntity.setMibi(goods.getInt("mb"));
            productEntity.setName(goods.getString("goods_name"));
            productEntity.setImageUrl(goods.getString("goods_image"));
            entity.setProductEntity(productEntity);
            entityList.add(entity);
        }

        return entityList;
    }

}
