/*
 * Request task whose decode step ignores the response body, so its decoded result is always null.
 */
package com.bravara.redpacket.networking.tasks.store;

import android.content.Context;

import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

/**
 * 确认收货Task
 */
public class ConfrimReceiveTask extends AbstractAsyncTask {
    public ConfrimReceiveTask(Context context, IAsyncTaskCallback mTaskCallback, int id) {
        super(context, mTaskCallback, id);
    }

    /**
     * Uses the raw AbstractAsyncTask type, so the result is typed as Object.
     */
    @Override
    protected Object onPostExecuteDecode(JSONObject jsonObject) throws Exception {
        return null;
    }
}
