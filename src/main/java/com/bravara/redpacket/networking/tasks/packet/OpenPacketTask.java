/*
 * Decodes five top-level values into one entity: the received MB and cash counts, the account MB
 * and cash totals, and the received-packet total. All five keys are required. Cash amounts come as
 * text parsed to float, so "0.88" gives 0.88f and a non-numeric value throws out of the decode.
 */
package com.bravara.redpacket.networking.tasks.packet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.OpenPacketEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class OpenPacketTask extends AbstractAsyncTask<OpenPacketEntity> {

    public OpenPacketTask(Context context, IAsyncTaskCallback<OpenPacketEntity> mTaskCallback, int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected OpenPacketEntity onPostExecuteDecode(JSONObject jobj)
        throws Exception {
        OpenPacketEntity entity = new OpenPacketEntity();
        entity.setReceiveMbCount(jobj.getInt("receive_mb_count"));
        entity.setReceiveCashCount(Float.parseFloat(jobj
            .getString("receive_cash_count")));
        entity.setAccountMbTotal(jobj.getInt("account_mb_total"));
        entity.setAccountCashTotal(Float.parseFloat(jobj
            .getString("account_cash_total")));
        entity.setReceivePacketTotal(jobj.getInt("receive_packet_total"));
        return entity;
    }
}
