/*
 * Reads a successful login reply into a UserLoginEntity and makes it the session: the key goes
 * into SecurityClient and the reply's author token becomes BaseApplication.AUTHOR. Every request
 * queued in BadRequests is then sent again through TaskFactory, and the queue is cleared. A failed
 * login drops the queue instead and, when no callback was given, shows an alert that opens
 * LoginActivity.
 */
package com.bravara.redpacket.networking.tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.utils.ResponseEntity;
import com.bravara.redpacket.utils.DialogBuild;

import org.json.JSONObject;

public class LoginTask extends AbstractAsyncTask<UserLoginEntity> {

    protected LoginTask(Context context, IAsyncTaskCallback<UserLoginEntity> callback, int taskId) {
        super(context, callback, taskId);
    }

    private UserLoginEntity entity;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserLoginEntity onPostExecuteDecode(JSONObject result, ResponseEntity responseEntity) throws Exception {
        entity = new UserLoginEntity();
        entity.setId(result.getInt("id"));
        entity.setEnableStatus(result.getInt("enable_status"));
        entity.setAccount(result.getString("account"));
        // setKey also replaces the SecurityClient key, and AUTHOR is set below; both happen before
        // the replay loop, so replayed requests are encrypted with the new key and sent with the
        // new token.
        entity.setKey(result.getString("key"));
        entity.setTokenId(responseEntity.getAuthor());
        entity.setIsPayEnable(result.getInt("pay_enable"));

        // loginStatus is set to 1 here. The reply carries no password, so it stays null on this
        // entity.
        entity.setLoginStatus(1);

        BaseApplication.AUTHOR = responseEntity.getAuthor();

        // A null callback is how handleUnAuthor starts a background re-login, and only then is the
        // stored user updated here.
        if (mTaskCallback == null) {
            logger.i("mDatabase.updateUserInfo(entity);");
            if (entity != null)
                mDatabase.updateUserInfo(entity);
        }

        logger.i(String.format("BadRequestTasks is not null. start to execute BadRequestTasks  %d", BadRequests.size()));
        if (BadRequests.size() > 0) {
            logger.i("BadRequestTasks is not null. start to execute BadRequestTasks");
            for (int i = 0; i < BadRequests.size(); i++) {
                RequestEntity request = BadRequests.get(i);
                TaskFactory factory = TaskFactory.newInstance();
                factory.executeTask(request.taskId, mContext, request.callback, request.url, request.method, request.protocol, request.encoder, request.param);
            }

            // Cleared after the loop, so each queued request is sent once per successful login.
            BadRequests.clear();
        }

        return entity;
    }

    @Override
    protected void onResponseErrorDecode(JSONObject result, ResponseEntity entity) throws Exception {
        if (getState() != 1) {
            //login status is false, BadRequestTasks is clear.

            BadRequests.clear();

            // With no callback of its own, the failure is shown as an alert whose confirm button
            // opens LoginActivity; the dropped requests' callbacks never hear back.
            if (mTaskCallback == null) {
                DialogBuild build = DialogBuild.getBuild();
                build.createAlarmDialog(mContext, mContext.getString(R.string.validate_user_info_failed), new DialogBuild.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean isConfirm) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }).show();
            }

        }
    }
}
