/*
 * Returns null from the decode hook, so a status-1 reply reaches onResult with a null result and
 * only success or failure matters.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import org.json.JSONObject;

public class FeedBackTask extends AbstractAsyncTask {
    protected FeedBackTask(Context context, IAsyncTaskCallback callback, int taskId) {
        super(context, callback, taskId);
    }

    @Override
    protected Object onPostExecuteDecode(JSONObject result) throws Exception {
        return null;
    }
}
