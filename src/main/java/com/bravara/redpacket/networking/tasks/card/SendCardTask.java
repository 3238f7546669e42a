/*
 * Declares a raw-typed task whose decode step ignores the response object and returns null for
 * every input, so no decoded payload is produced.
 */
package com.bravara.redpacket.networking.tasks.card;

import android.content.Context;

import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;

import org.json.JSONObject;

public class SendCardTask extends AbstractAsyncTask {

    public SendCardTask(Context context, IAsyncTaskCallback mTaskCallback, int requestCode) {
        super(context, mTaskCallback, requestCode);
    }

    @Override
    protected Object onPostExecuteDecode(JSONObject jObj) throws Exception {
        return null;
    }

}
