/*
 * Bound service that fetches the server configuration when a client asks for it by message. A
 * client sends START_CONFIGURATION with a replyTo messenger; the handler stores that messenger and
 * starts task 1. When that task's result arrives in onResult, it is written to the database and
 * the client gets CONFIGURATION_COMPLETE with the outcome of the write.
 */
package com.bravara.redpacket.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.bravara.redpacket.database.RedPacketDatabase;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;
import com.bravara.redpacket.networking.tasks.TaskFactory;
import com.bravara.redpacket.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class ConfigurationService extends AbstractService implements
		IAsyncTaskCallback<ArrayList<HashMap<String, String>>> {
	private static final Logger logger = Logger.getLogger();

	//等待开始获取配置信息消息
	public static final int START_CONFIGURATION = 0;
	//获取配置消息发送完成
	public static final int CONFIGURATION_COMPLETE = 1;
	//消息接收
	private Messenger mMessengerSvr = new Messenger(new IncomingHandler());
	//消息发送对象
	private Messenger mMessengerCli;

	public IBinder onBind(Intent arg0) {
		return mMessengerSvr.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces the factory the base constructor made, so tasks started after this use the new
		// instance.
		this.mTaskFactory = TaskFactory.newInstance();
	}

	private void startGetConfiguration() {
		// 任务1: 获取全部配置
		executeTask(1,
				getApplicationContext(), this, "", "get", 
				"https", false, "");
	}

	@Override
	public void onResult(ArrayList<HashMap<String, String>> value,
			AbstractAsyncTask<ArrayList<HashMap<String, String>>> target) {
		int targetId = target.getId();
		switch (targetId) {
		case 1:{
		    boolean success = false;
		    success = RedPacketDatabase.getInstance(getApplicationContext()).setSvrConfiguration(value);
		    try {
	            if (mMessengerCli != null) {
	                Message msg = new Message();
	                msg.what = ConfigurationService.CONFIGURATION_COMPLETE;
	                // arg1 is 1 when the database write reported success and 0 otherwise; no reply
	                // is sent if no client messenger was stored.
	                msg.arg1 = (!success ? 0 : 1);
	                mMessengerCli.send(msg);
	            }
	        } catch (Exception e) {
	            logger.e(e);
	        }
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int statusCode, String msg,
			AbstractAsyncTask<ArrayList<HashMap<String, String>>> target) {

	}

	@Override
	public void onLogin(AbstractAsyncTask<ArrayList<HashMap<String, String>>> target) {

	}

	class IncomingHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START_CONFIGURATION:
				// The sender's reply messenger is kept for the later completion message; a newer
				// START_CONFIGURATION overwrites it.
				mMessengerCli = msg.replyTo;
				startGetConfiguration();
				break;

			default:
				break;
			}
		}
	}
}
