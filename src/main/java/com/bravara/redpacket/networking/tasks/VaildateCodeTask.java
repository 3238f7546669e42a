/*
 * Verification-code request task whose decoder returns null for every JSON response, so its
 * Integer result is always null.
 */
package com.bravara.redpacket.networking.tasks;

import android.content.Context;

import org.json.JSONObject;

public class VaildateCodeTask extends AbstractAsyncTask<Integer>{

    protected VaildateCodeTask(Context context, IAsyncTaskCallback mTaskCallback, int id) {
        super(context, mTaskCallback, id);
    }

    @Override
    protected Integer onPostExecuteDecode(JSONObject result) throws Exception {
        return null;
    }

}
