/*
 * Returns the decoded JSON reply itself as the result, so callbacks get the whole body, including
 * status and error_msg, unchanged.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import org.json.JSONObject;

public class BaseTask extends AbstractAsyncTask<JSONObject> {

    protected BaseTask(Context context, IAsyncTaskCallback<JSONObject> callback, int taskId) {
        super(context, callback, taskId);
    }

    @Override
    protected JSONObject onPostExecuteDecode(JSONObject result) throws Exception {
        return result;
    }
}
