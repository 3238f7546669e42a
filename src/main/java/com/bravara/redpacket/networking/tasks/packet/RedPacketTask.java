/*
 * Fills one red-packet entity from a flat top-level response that carries ad, packet and merchant
 * fields. The ad image and call number strings hold semicolon-separated values that are split into
 * arrays, and the raw call number is kept as well. All reads sit in a try block that only prints
 * the stack trace, so a missing or mistyped key stops filling at that point and the partly filled
 * entity is still returned.
 */
package com.bravara.redpacket.networking.tasks.packet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.RedPacketEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class RedPacketTask extends AbstractAsyncTask<RedPacketEntity> {
    public RedPacketTask(Context context,
                        IAsyncTaskCallback<RedPacketEntity> mTaskCallback, int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected RedPacketEntity onPostExecuteDecode(JSONObject rootObj)
        throws Exception {
        RedPacketEntity entity = new RedPacketEntity();
        try {
            /**
             * 广告内容
             */
            entity.setAdvId(rootObj.getInt("ad_id"));// 广告ID
            entity.setAdvName(rootObj.getString("ad_name"));// 广告名称
            entity.setAdvType(rootObj.getInt("ad_type"));// 广告type
            entity.setAdvTitle(rootObj.getString("ad_title"));// 广告标题
            entity.setKeyword(rootObj.getString("keyword"));// 广告关键字
            entity.setCategory(rootObj.getInt("category"));// 广告分类
            entity.setAdvContent(rootObj.getString("content"));// 广告内容
            entity.setAdvVideoPath(rootObj.getString("video_path"));// 广告视频地址
            entity.setPacketId(rootObj.getInt("packet_id"));// 红包ID
            entity.setPacketTotalCount(rootObj.getInt("packet_total_count"));// 红包总数
            entity.setPacketCurrentCount(rootObj
                .getInt("packet_current_count"));// 还剩多少
            entity.setMerchantId(rootObj.getInt("merchant_id"));// 商户ID
            entity.setMerchantName(rootObj.getString("merchant_name"));// 商户名称
            entity.setMerchantAddress(rootObj.getString("merchant_address"));// 商户地址
            entity.setMerchantDesc(rootObj.getString("merchant_desc"));// 商户描述


            // String.split drops trailing empty strings, so "a.jpg;b.jpg;" yields two elements,
            // and a value with no semicolon yields a one-element array.
            entity.setAdvImgs(rootObj.getString("ad_image").split(";"));
            /** 商户电话 */
            String callNumber = rootObj.getString("call_number");
            entity.setCallNO(callNumber.split(";"));
            // The unsplit text is stored too, so "123;456" is kept whole here while the array
            // holds "123" and "456".
            entity.setCallNOStr(callNumber);
            entity.setMerchantIcon(rootObj.getString("merchant_logo"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entity;
    }
}
