/*
 * A base screen that, once a subclass calls setContentView, gathers shared services (task factory,
 * service configuration, database, push proxy) and then runs the subclass's initView,
 * addEventListener and viewPrepareComplete in that order. Network tasks start only while a stored
 * logged-in user exists; each one is tracked in mExecuteTasks, removed when its callback fires,
 * and all are cancelled in onStop. On request it binds an upgrade service and opens
 * UpgradeActivity when that service reports an upgrade. It sends the push client ID to the server
 * once both a user and an ID are present, and it shows a tip popup at the top while the network is
 * down.
 */
package com.bravara.redpacket.abstractactivity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bravara.redpacket.R;
import com.bravara.redpacket.activity.BaseApplication;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.activity.UpgradeActivity;
import com.bravara.redpacket.appdefine.AppConstants;
import com.bravara.redpacket.database.RedPacketDatabase;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;
import com.bravara.redpacket.networking.tasks.TaskFactory;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.bravara.redpacket.push.PushProxy;
import com.bravara.redpacket.service.IUpgradeService;
import com.bravara.redpacket.service.IUpgradeServiceCallBack;
import com.bravara.redpacket.service.UpgradeService;
import com.bravara.redpacket.utils.Logger;
import com.galvono.plug_in.utils.DeviceUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbstractActivity<T> extends AbstractFragmentActivity
		implements IAsyncTaskCallback<T>, PushProxy.OnGetuiPushListener {
	protected final static Logger logger = Logger.getLogger();

	/**
	 * Filled by obtainUserEntity; it is an empty entity, not null, when no user is stored.
	 */
	private UserLoginEntity mUserEntity;
	protected BaseApplication application;
	/**
	 * Created in init, so it is null until setContentView has run.
	 */
	protected TaskFactory taskFactroy;
	protected ServiceConfiguration mServiceConfig;
	/*
	 * 当用户没有登录时禁止执行异步任务
	 */
	private boolean needLogin = false;
	/**
	 * Tasks started by executeTask that have not yet reported back; the client ID report task is
	 * not kept here.
	 */
	protected ArrayList<AbstractAsyncTask> mExecuteTasks = new ArrayList<AbstractAsyncTask>();

	protected RedPacketDatabase mDatabase;

	/**
	 * At most one is registered at a time: startLoginActivity replaces it, and the receiver
	 * unregisters itself after the first result.
	 */
	private LoginReceiver loginReceiver = null;
	private LocalBroadcastManager localBroadcastManager = null;

	protected abstract void addEventListener();

	protected abstract void initView();

	/**
	 * Handles the login result broadcast. A cancel finishes this screen, a success reloads it
	 * through viewPrepareComplete, and after any result the receiver is unregistered, so each
	 * startLoginActivity gets one answer.
	 */
	public class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			logger.i("intent:" + intent);
			String result = intent.getStringExtra(AppConstants.LoginResult);
			logger.i("result:" + result);
			if (result.equals(AppConstants.LoginCancel)) {
				finish();
			} else if (result.equals(AppConstants.LoginSuccess)) {
				viewPrepareComplete();
			}
			if (loginReceiver != null && localBroadcastManager != null) {
				localBroadcastManager.unregisterReceiver(loginReceiver);
			}
		}

	}

	
	/*
	 * Push SDK SERVICE
	 */
	protected PushProxy mPushProxy;

	/**
	 * Zero until setContentView runs; showWindow uses it as the anchor layout and as proof that
	 * the view exists.
	 */
	private int mLayoutResID;

	/**
	 * No setup runs here; all of it waits for setContentView, because the services and views come
	 * from init and initView there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The order matters: init assigns mPushProxy before the listener is set, and the popup is
	 * built before any connectivity change can ask to show it. Fields such as mDatabase are null
	 * until this call, so checkLogin and userEntity need it to have run first.
	 */
	@Override
	public void setContentView(int layoutResID) {
		mLayoutResID = layoutResID;
		super.setContentView(layoutResID);
		initNetworkWindow();
		init();
		mPushProxy.setOnGetuiPushListener(this);
		initView();
		addEventListener();
		viewPrepareComplete();
	}

	/**
	 * True until the first onResume, which skips onAutoRefresh because setContentView has just
	 * called viewPrepareComplete; every later resume refreshes.
	 */
	private boolean initLayout = true;

	@Override
	public void onResume() {
		super.onResume();
		if (initLayout) {
			initLayout = false;
		} else {
			onAutoRefresh();
		}
	}

	/**
	 * 设置状态栏的颜色，默认不做处理
	 */
	protected void setStatusBar(int colorRes) {
	}

	private void init() {
		taskFactroy = TaskFactory.newInstance();
		mServiceConfig = ServiceConfiguration.getInstance();
		application = (BaseApplication) getApplication();
		this.mDatabase = RedPacketDatabase.getInstance(this);
		mPushProxy = PushProxy.getInstance(this.getApplicationContext());
		
	}

	/**
	 * 使用用户信息只能在Activity正在执行onCreate和onResume函数中执行使用范围 包括 自动登录等
	 */
	protected UserLoginEntity userEntity() {
		obtainUserEntity();
		return mUserEntity;
	}

	protected boolean checkLogin() {
		return mDatabase.checkLogin();
	}

	/**
	 * 使用用户信息只能在Activity正在执行onCreate和onResume函数中执行使用范围 包括 自动登录等
	 */
	protected void obtainUserEntity() {
		// Asks the database each time, so a user who logs in after the last check is picked up on
		// the next call.
		mUserEntity = mDatabase.getLoginedUser();
		// needLogin is true exactly when no stored user was found; while it stays true, executeTask
		// starts nothing.
		needLogin = mUserEntity == null;
		if (needLogin) {
			logger.e("login user is null! maybe relogin");
			startLoginActivity();
			// Gives callers of userEntity a non-null object while the login screen is open; its
			// fields are not filled from storage.
			mUserEntity = new UserLoginEntity();
		}
	}

	/**
	 * 启动登陆的Activity
	 */
	private void startLoginActivity() {
		// The receiver is registered before LoginActivity starts, so its result broadcast is not
		// missed; a new receiver replaces the one an earlier call registered, which is unregistered.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		if (loginReceiver != null) {
			localBroadcastManager.unregisterReceiver(loginReceiver);
		}
		loginReceiver = new LoginReceiver();
		localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter(
				AppConstants.LoginAction));
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("type", -1);
		startActivity(intent);
	}

	/** ================以下为版本更新服务============== **/

	protected IUpgradeService mUpgradeService;

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running. Once it connects, conn registers
	 * mUpgradeCallback and then calls onUpgradeCallbackRegistComplete.
	 */
	protected void registerUpgradeCallback() {
		Intent intent = new Intent(this, UpgradeService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * These hooks do nothing by default; subclasses override the upgrade events they need.
	 */
	protected void onUpgradeCallbackRegistComplete() {
	}

	/**
	 * 启动检测升级功能 注意：监听版本更新服务是否启动，可以使用getRunningActivityName进行判断，防止多次弹出升级对话框
	 */
	protected void onUpgrade(boolean need) {
	}

	protected void onUpgradeFinish() {
	}

	protected void onUpgradeProgress(int progress) {
	}

	protected void onUpgradeError(int ret) {
	}

	protected void onDownloadError() {
	}

	protected void onUpgradeActivityDismiss() {
	}

	protected ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// If registerCallback throws, onUpgradeCallbackRegistComplete is skipped and the error
			// is only printed.
			try {
				mUpgradeService = IUpgradeService.Stub.asInterface(service);
				mUpgradeService.registerCallback(mUpgradeCallback);
				onUpgradeCallbackRegistComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private IUpgradeServiceCallBack mUpgradeCallback = new IUpgradeServiceCallBack.Stub() {

		@Override
		public void upgradeFinish() throws RemoteException {
			onUpgradeFinish();
		}

		@Override
		public void progress(int progress) throws RemoteException {
			onUpgradeProgress(progress);

		}

		@Override
		public void onError(int ret) throws RemoteException {
			onUpgradeError(ret);

		}

		// onUpgrade sees every report. UpgradeActivity opens only when an upgrade is needed and is
		// not already on top, which stops a second report from stacking two upgrade screens.
		@Override
		public void needUpgrade(boolean need, int newCode, String newVer,
				String locVer, String newNote, int level)
				throws RemoteException {
			onUpgrade(need);
			if (need
					&& !getRunningActivityName().equals(UpgradeActivity.class.getName())) {
				// The notes arrive as one string joined by '+': "fix A+fix B" becomes the list
				// ["fix A", "fix B"].
				String[] temp = newNote.split("\\+");
				ArrayList<String> notes = new ArrayList<String>();
				for (int i = 0; i < temp.length; i++) {
					notes.add(temp[i]);
				}
				Intent i = new Intent(AbstractActivity.this,
						UpgradeActivity.class);
				i.putExtra("newCode", newCode);
				i.putExtra("newVer", newVer);
				i.putExtra("locVer", locVer);
				i.putStringArrayListExtra("newNote", notes);
				i.putExtra("level", level);
				// 2623: 升级界面的请求码
				AbstractActivity.this.startActivityForResult(i, 2623);
			}
		}

		@Override
		public void onDownloadError() throws RemoteException {
			AbstractActivity.this.onDownloadError();

		}

	};

	/* ====================================================== */

	/**
	 * 异步任务完成后,刷新界面之前调用方法
	 */
	protected void viewPrepareComplete() {

	}

	/**
	 * 自动刷新界面 每次切换界面或者从新界面返回到界面时进行自动刷新或通知刷新
	 */
	protected void onAutoRefresh() {
	}

	/**
	 * 监听网络链接状态
	 */
	@Override
	protected void onConnectionStatus(boolean connected) {
		// When the connection comes back, the tip is hidden and viewPrepareComplete reloads the
		// screen.
		if (!connected) {
			showNetworkWindow();
		} else {
			dismissNetworkWindow();
			viewPrepareComplete();
		}
	}

	/**
	 * overridePendingTransition affects the transition just started or finished, so call it right
	 * after startActivity or finish.
	 */
	protected void push_in() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	protected void push_out() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * A stored user is one of the two things the client ID report waits for, so a report is tried
	 * here.
	 */
	protected void saveUserEntity(UserLoginEntity entity) {
		application.setUserEntity(entity);
		checkPushClientIdRepo();

	}

	/**
	 * 执行异步任务
	 */
	protected void executeTask(int taskId, String url, String method,
			String protocol, boolean isEncrypt, String requestStr) {
		// While needLogin is true the request is dropped without a callback. A started task is
		// added to the list so taskRemove and cancelAllTask can find it.
		if (!needLogin) {
			AbstractAsyncTask<T> asyn = taskFactroy.executeTask(taskId, this,
					this, url, method, protocol, isEncrypt, requestStr);
			mExecuteTasks.add(asyn);
		}
	}

	/**
	 * 执行异步任务 不需要加密方法 Post协议
	 */
	protected void executeTaskByHttpPost(int taskId, String httpPath,
			String requestStr) {
		if (httpPath.startsWith("https")) {
			executeTask(taskId, httpPath, "post", "https", false, requestStr);
		} else {
			executeTask(taskId, httpPath, "post", "http", false, requestStr);
		}

	}

	/**
	 * 执行异步任务 需要加密方法 Post协议
	 */
	protected void executeTaskByHttpPostEncrypt(int taskId, String httpPath,
			String requestStr) {
		// Same scheme choice as executeTaskByHttpPost, with encryption on.
		if (httpPath.startsWith("https")) {
			executeTask(taskId, httpPath, "post", "https", true, requestStr);
		} else {
			executeTask(taskId, httpPath, "post", "http", true, requestStr);
		}
	}

	/**
	 * 执行异步任务 不需要加密方法 Get协议
	 */
	protected void executeTaskByHttpGet(int taskId, String httpPath,
			String requestStr) {
		// Same scheme choice, using GET without encryption.
		if (httpPath.startsWith("https")) {
			executeTask(taskId, httpPath, "get", "https", false, requestStr);
		} else {
			executeTask(taskId, httpPath, "get", "http", false, requestStr);
		}
	}

	/**
	 * 执行异步任务 需要加密方法 Get协议
	 */
	protected void executeTaskByHttpGetEncrypt(int taskId, String httpPath,
			String requestStr) {
		// Same scheme choice, using GET with encryption.
		if (httpPath.startsWith("https")) {
			executeTask(taskId, httpPath, "get", "https", true, requestStr);
		} else {
			executeTask(taskId, httpPath, "get", "http", true, requestStr);
		}
	}

	protected void cancelTask(AbstractAsyncTask task) {
		task.cancel(true);
	}

	protected void cancelAllTask() {
		// Each task is cancelled with interruption allowed, then the list is emptied, so later
		// callbacks find nothing to remove.
		for (int i = 0; i < mExecuteTasks.size(); i++) {
			mExecuteTasks.get(i).cancel(true);
		}
		mExecuteTasks.clear();
	}

	/**
	 * 异步任务回调 返回json 解析成功回调
	 */
	@Override
	public void onResult(T result, AbstractAsyncTask<T> target) {
		// Subclasses that override this must call super, or the finished task stays in
		// mExecuteTasks until onStop.
		taskRemove(target);
	}

	/**
	 * 异步任务解析错误回调
	 */
	@Override
	public void onError(int code, String message, AbstractAsyncTask<T> target) {
		taskRemove(target);
	}

	/**
	 * 用户未登录
	 */
	@Override
	public void onLogin(AbstractAsyncTask<T> target) {
		// The server found no login: the task is dropped and the login screen opens, and a
		// successful login reloads this screen through LoginReceiver.
		taskRemove(target);
		startLoginActivity();
	}

	/**
	 * Tasks are matched by getId, not by reference, and only the first match is removed. The break
	 * right after remove keeps the for-each loop from stepping on the changed list.
	 */
	private void taskRemove(AbstractAsyncTask target) {
		for (AbstractAsyncTask at : mExecuteTasks) {
			if (at.getId() == target.getId()) {
				cancelTask(at);
				mExecuteTasks.remove(at);
				break;
			}
		}
	}

	private String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Class name of the top activity in the most recent task.
		return activityManager.getRunningTasks(1).get(0).topActivity
				.getClassName();
	}

	/**
	 * ===================Push Client Begin===================
	 */

	@Override
	public void onPushStartComplete(String clientId) {
		// The client ID is the other thing the report waits for, besides a stored user.
		application.setGetui_push_client_id(clientId);
		checkPushClientIdRepo();
	}

	@Override
	public void onPushStartFailed() {
		logger.i("start push service failed.");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 升级界面关闭后返回
		if (requestCode == 2623
				&& resultCode == 2622) {
			onUpgradeActivityDismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the tracked requests while the screen is not visible; onAutoRefresh on the next
		// resume can request again.
		if (mExecuteTasks.size() > 0)
			cancelAllTask();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the tip popup so it is not left showing over a paused screen.
		dismissNetworkWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.push_out();
		try {
			// 释放下载服务
			if (mUpgradeService != null) {
				mUpgradeService.unRegisterCallback(mUpgradeCallback);
				unbindService(conn);
			}
			if (loginReceiver != null && localBroadcastManager != null) {
				localBroadcastManager.unregisterReceiver(loginReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the push listener this activity set in setContentView, if no later screen replaced it.
		PushProxy.getInstance(AbstractActivity.this).unRegistPushListener(this);
	}

	/*
	 * 上报个推client ID
	 */
	private boolean isClientIdRepo = false;
	/**
	 * Kept so checkPushClientIdRepo can see whether a report is still running.
	 */
	private RepoPushClientIdTask mClientIdReopTask = null;

	/**
	 * A success sets the flag so later checks return early; an error or a login failure clears it,
	 * so the next trigger tries again.
	 */
	private IAsyncTaskCallback mRepoPushClientIdCallback = new IAsyncTaskCallback() {

		@Override
		public void onResult(Object result, AbstractAsyncTask target) {
			logger.i("repo client id success");
			isClientIdRepo = true;
		}

		@Override
		public void onError(int code, String message, AbstractAsyncTask target) {
			isClientIdRepo = false;
			logger.i("repo push client id failed! code : " + code
					+ " - message : " + message);
		}

		@Override
		public void onLogin(AbstractAsyncTask target) {
			isClientIdRepo = false;
			logger.i("repo push client id failed! auto login failed!");
		}
	};

	/**
	 * Decodes to null: only success or failure of the report matters, not the response body.
	 */
	public static class RepoPushClientIdTask extends AbstractAsyncTask {

		public RepoPushClientIdTask(Context context,
				IAsyncTaskCallback mTaskCallback, int id) {
			super(context, mTaskCallback, id);
		}

		@Override
		protected Object onPostExecuteDecode(JSONObject jsonObject)
				throws Exception {
			return null;
		}

	}

	@Override
	public void onBackPressed() {
		// super may finish the activity; the popup is hidden either way.
		super.onBackPressed();
		dismissNetworkWindow();
	}

	/**
	 * Called from onPushStartComplete and saveUserEntity, and synchronized so two callers cannot
	 * both pass the running check. It does nothing if a report has succeeded or one is running,
	 * and it needs both a user and a non-empty client ID. The task uses its own callback and is
	 * not in mExecuteTasks, so onStop does not cancel it. The cast relies on TaskFactory returning
	 * a RepoPushClientIdTask for id 8000.
	 */
	private synchronized void checkPushClientIdRepo() {
		logger.i("call checkPushClientIdReop");
		if (isClientIdRepo) {
			logger.i("push client id is reported! return");
			return;
		}
		if (null != mClientIdReopTask
				&& mClientIdReopTask.getStatus() == AsyncTask.Status.RUNNING) {
			logger.i("repo push client id is running! return");
			return;
		}
		if (null != application.getUserEntity()
				&& !application.getGetui_push_client_id().equalsIgnoreCase("")) {
			String param = ParamUtil.createTaskPostParam(
					"id", String
							.valueOf(application.getUserEntity().getId()),
					"phone", application
							.getUserEntity().getAccount(),
					"clientid",
					application.getGetui_push_client_id());
			// 8000: 上报个推client ID的任务类型
			mClientIdReopTask = (RepoPushClientIdTask) TaskFactory
					.newInstance().executeTask(8000,
							AbstractActivity.this, mRepoPushClientIdCallback,
							ServiceConfiguration.getInstance()
									.getRepoPushClientIdUrl(),
							"post",
							"http", false, param);
		} else {
			logger.i("there is nothing to do!");
		}
	}

	/**
	 * =================== Push Client End ===================
	 */

	/*
	 * 网络设置
	 */
	private PopupWindow mNetworkWindow = null;

	private void initNetworkWindow() {
		// The popup is built only once. Tapping its message opens the wireless settings screen,
		// through the Settings action on SDK above 10 and through the settings component on older
		// versions.
		if (mNetworkWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_tip,
					null);
			mNetworkWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.findViewById(R.id.tip_msg).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = null;
							// 判断手机系统的版本 即API大于10 就是3.0或以上版本
							if (android.os.Build.VERSION.SDK_INT > 10) {
								intent = new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							} else {
								intent = new Intent();
								ComponentName component = new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
								intent.setComponent(component);
								intent.setAction("android.intent.action.VIEW");
							}
							startActivity(intent);
						}
					});
		}
	}

	public void showNetworkWindow() {
		// showWindow runs 500 ms later on the Looper of the calling thread; new Handler() requires
		// that thread to have one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showWindow();
			}
		}, 500);
	}

	public void showWindow() {
		try {
			// Shows the popup only if a layout was set, the popup exists and it is not already
			// showing. It sits at the top, offset 64 dp converted to pixels, and any
			// RuntimeException is logged, not thrown.
			if (mLayoutResID != 0 && mNetworkWindow != null
					&& !mNetworkWindow.isShowing()) {
				LayoutInflater inflater = LayoutInflater.from(this);
				mNetworkWindow.showAtLocation(
						inflater.inflate(mLayoutResID, null), Gravity.TOP, 0,
						DeviceUtil.dp2px(this, 64));
			}
		} catch (RuntimeException e) {
			logger.e(e.getMessage());
		}
	}

	public void dismissNetworkWindow() {
		// Does nothing if the popup was never built or is already hidden, so onPause,
		// onBackPressed and a reconnect can all call it.
		if (mNetworkWindow != null && mNetworkWindow.isShowing())
			mNetworkWindow.dismiss();
	}

}
