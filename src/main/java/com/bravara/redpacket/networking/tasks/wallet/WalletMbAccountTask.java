/*
 * Decodes the Mb account reply by reading the nested "mibInfo" object into an MbAccountEntity: ten
 * integer fields covering totals, used and spent amounts, system grants, ad and fan earnings,
 * presents, the locked count and an enable status.
 */
package com.bravara.redpacket.networking.tasks.wallet;

import android.content.Context;

import com.bravara.redpacket.networking.entity.MbAccountEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

/**
钱包米币
 */
public class WalletMbAccountTask extends AbstractAsyncTask<MbAccountEntity> {


    public WalletMbAccountTask(Context context, IAsyncTaskCallback<MbAccountEntity> callback, int taskID) {
        super(context, callback, taskID);
    }

    @Override
    protected MbAccountEntity onPostExecuteDecode(JSONObject root) throws Exception {

        // A reply without "mibInfo" throws before any entity is built.
        JSONObject mbInfo = root.getJSONObject("mibInfo");
        MbAccountEntity e = new MbAccountEntity();
        e.setId(mbInfo.getInt("id"));
        // Counts are ints, so a decimal such as 10.7 is truncated to 10 by getInt rather than
        // rejected.
        e.setTotalMb(mbInfo.getInt("totalMib"));
        e.setTotalUsed(mbInfo.getInt("totalUsed"));
        e.setTotalExpend(mbInfo.getInt("totalExpend"));
        e.setSysPresented(mbInfo.getInt("sysPresented"));
        e.setEarnByAd(mbInfo.getInt("earnByAd"));
        e.setEarnByFans(mbInfo.getInt("earnByFans"));
        e.setTotalPresent(mbInfo.getInt("totalPresent"));
        e.setLockCount(mbInfo.getInt("lockCount"));
        e.setEnableStatus(mbInfo.getInt("enableStatus"));

        return e;
    }
}
