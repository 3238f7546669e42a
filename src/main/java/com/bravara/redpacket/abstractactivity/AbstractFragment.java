/*
 * Base for the app's tab fragments: a static factory maps a mode id to a concrete fragment and
 * stores that id in fid, and the lifecycle runs initView, addViewEventListener and buinessPrepare
 * once when the layout first attaches. Network requests go through executeTask into mExecuteTasks,
 * and each callback removes its task, so onAllTaskExecuteComplete fires whenever the list empties.
 * When no logged-in user is stored, needLogin blocks new requests and a local broadcast receiver
 * waits for the login screen's outcome before reloading data or closing the host activity.
 */
package com.bravara.redpacket.abstractactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.bravara.redpacket.activity.GrabPacketFragment;
import com.bravara.redpacket.activity.LoginActivity;
import com.bravara.redpacket.activity.MyFragment;
import com.bravara.redpacket.activity.StoreFragment;
import com.bravara.redpacket.activity.message.SystemNoticeFragment;
import com.bravara.redpacket.appdefine.AppConstants;
import com.bravara.redpacket.database.RedPacketDatabase;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;
import com.bravara.redpacket.networking.tasks.TaskFactory;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.bravara.redpacket.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractFragment<T> extends Fragment implements IAsyncTaskCallback<T>{
	// 抢红包
	public static final int MODE_GRAB_PACKET = 0x0002;
	// 饭堂，中心广场
	public static final int MODE_SHOP = 0x0004;
	// 我的家庭
	public static final int MODE_MY = 0x0008;
	// 系统消息
	public static final int MODE_NOTICE = 0x0010;
	
	/**是否需要登录*/
    private boolean needLogin = false;
    
    protected static final Logger logger = Logger.getLogger();
    /**
     * Application context, assigned in onActivityCreated, so code that uses it, such as
     * startLoginActivity, must not run before that callback.
     */
    protected Context mContext;
    /**
     * Static, so one map keyed by mode id is shared by every fragment instance; onDestroy removes
     * this fragment's fid from it.
     */
    private static HashMap<Integer, AbstractFragment> mFragmentMap = new HashMap<Integer, AbstractFragment>();
    /**当前节点ID**/
    protected int fid;
    /**
     * These three collaborators are assigned in onCreate and stay null until then.
     */
    protected RedPacketDatabase mDatabase; 
    protected ServiceConfiguration mServiceConfig;
    protected TaskFactory taskFactroy;
    /** 需要执行的异步任务列表,判断所有的异步任务完成情况 */
    private ArrayList<AbstractAsyncTask> mExecuteTasks = new ArrayList<AbstractAsyncTask>();
    /** 用户实体 */
    private UserLoginEntity mUserEntity;
    
    
    public static AbstractFragment newInstance(int id, Bundle bundle){
		return getFragmentByModeId(id, bundle);
    }
    
    public static AbstractFragment newInstance(int id){
		return getFragmentByModeId(id, null);
    }
    
    /**
     * Returns null for any id other than the four mode constants, for example 0x0001, so callers
     * must check the result before adding it to a transaction.
     */
    private static AbstractFragment getFragmentByModeId(int id, Bundle bundle){
    	AbstractFragment f = null;
    	switch (id) {
		case MODE_GRAB_PACKET:
			f = new GrabPacketFragment();
			break;
		case MODE_SHOP:
			f = new StoreFragment();
			break;
		case MODE_MY:
			f = new MyFragment();
			break;
		case MODE_NOTICE:
			f = new SystemNoticeFragment();
			break;
		default:
			break;
		}
    	if(f != null){
    		f.setFid(id);
    		// Arguments are only attached for a non-null bundle, so the single-argument
    		// newInstance leaves getArguments() null.
    		if(bundle != null){
    			f.setArguments(bundle);
    		}
    	}
		return f;
    }
    
    private void setFid(int id){
    	this.fid = id;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	logger.i("fragment created");
    	taskFactroy = TaskFactory.newInstance();
    	mServiceConfig = ServiceConfiguration.getInstance();
    	mDatabase = RedPacketDatabase.getInstance(getActivity());
    	initLayout = true;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	logger.i("fragment activity created.");
    	mContext = getActivity().getApplicationContext();
    	// initLayout is true only after onCreate, so a view recreated without a new onCreate skips
    	// initView, addViewEventListener and buinessPrepare.
    	if(initLayout){
    		initView();
    		addViewEventListener();
    		buinessPrepare();
    	}
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// The first onResume after onCreate only clears the flag, because buinessPrepare has just
    	// loaded data; every later resume calls onAutoRefresh instead.
    	if(initLayout){
    		initLayout = false;
    	}else{
    		onAutoRefresh();
    	}
    }
    
    protected abstract void initView();
    
	protected abstract void addViewEventListener();
	
    protected void executeTask(int taskId, String url, String method, String schema, boolean isEncrypt, String requestStr ){
    	// needLogin is true when obtainUserEntity found no stored user. While it stays true,
    	// requests are dropped without any callback.
    	if(!needLogin){
	    	AbstractAsyncTask  task = taskFactroy.executeTask(taskId, getActivity(), this, url, method, schema, isEncrypt, requestStr);
	    	// The handle is tracked so that taskRemove can detect when every outstanding request
	    	// has answered and cancelAllTask can stop them all.
	    	mExecuteTasks.add(task);
    	}
    }
    
    protected void executeTaskByHttpPost(int taskId, String url, String requestStr){
    	if(url.startsWith("https")){
    		executeTask(taskId, url, "post", "https", false, requestStr);
    	}else{
    		executeTask(taskId, url, "post", "http", false, requestStr);
    	}
    }
    
    protected void executeTaskByHttpPostEncrypt(int taskId, String url, String requestStr){
    	if(url.startsWith("https")){
    		executeTask(taskId, url, "post", "https", true, requestStr);
    	}else{
    		executeTask(taskId, url, "post", "http", true, requestStr);
    	}
    }
    
    protected void executeTaskByHttpGet(int taskId, String url, String requestStr){
    	if(url.startsWith("https")){
    		executeTask(taskId, url, "get", "https", false, requestStr);
    	}else{
    		executeTask(taskId, url, "get", "http", false, requestStr);
    	}
    }
    
    protected void executeTaskByHttpGetEncrypt(int taskId, String url, String requestStr){
    	if(url.startsWith("https")){
    		executeTask(taskId, url, "get", "https", true, requestStr);
    	}else{
    		executeTask(taskId, url, "get", "http", true, requestStr);
    	}
    }
    
    /**
     * 
     * find view by Id
     * 
     * */
    protected View findViewById(int id){
		// getView() only returns a view after onCreateView, so this works from initView onward but
		// not in onCreate.
		return getView().findViewById(id);
    }
    
    /**
     * 
     * 获取通用业务数据
     */
    protected void buinessPrepare(){
    	
    }
    
    /**
     * 
     * 自动刷新本页面数据
     */
    protected void onAutoRefresh(){
    	
    }
    
    /**
     * 
     * 刷新Fragment的数据
     */
    public void refreshFragmentData(){
    	buinessPrepare();
    }
    
    /**
     * 
     * cancel task
     * @param task
     */
	protected void cancelTask(AbstractAsyncTask task) {
		task.cancel(true);
	}
    
	protected void cancelAllTask(){
		// Cancels and then clears the list without calling onAllTaskExecuteComplete, so cancelled
		// work never looks like finished work.
		for(int i=0; i<mExecuteTasks.size();i++){
			mExecuteTasks.get(i).cancel(true);
		}
		mExecuteTasks.clear();
	}
	
    /**{1}.获取用户信息
     * 
     * */
    protected UserLoginEntity userEntity() {
		// Re-reads the database on every call, and obtainUserEntity substitutes an empty entity,
		// so the result is never null even when nobody is logged in.
		obtainUserEntity();
		return mUserEntity;
	}
    
    /**
     * 
     * 校验是否已经登陆，如果已经登陆返回true,否则false
     */
    protected boolean checkLogin(){
    	return mDatabase.checkLogin();
    }
    
    /**
     * 获取登录用户信息
     */
	protected void obtainUserEntity() {
		mUserEntity = mDatabase.getLoginedUser();
		// needLogin is recomputed on each call, so it only returns to false when a later call
		// finds a stored user.
		needLogin = (mUserEntity == null);
		if (needLogin) {
			logger.e("login user is null! maybe relogin");
			startLoginActivity();
			// 马上赋值
			mUserEntity = new UserLoginEntity();
		}
	}
	
	private LoginReceiver loginReceiver = null;
	private LocalBroadcastManager localBroadcastManager = null;
	private void startLoginActivity(){
		//注册本地广播，先注销之前注册的
    	 localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    	 // Any earlier receiver is unregistered first, so repeated login prompts leave only one
    	 // receiver listening for the login result.
    	 if(loginReceiver != null){
    		 localBroadcastManager.unregisterReceiver(loginReceiver);
    	 }
    	 loginReceiver = new LoginReceiver();
    	 localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter(AppConstants.LoginAction));
		 final Intent intent = new Intent(getActivity(), LoginActivity.class);
		 // 带上登录type -1
		 intent.putExtra("type", -1);
		 startActivity(intent);
	}
    
    /**
     * 
     * 网络访问数据完成
     */
	protected void onAllTaskExecuteComplete() {
		
	}
	
	@Override
	public void onResult(T result, AbstractAsyncTask<T> target) {
		taskRemove(target);
	}
	
	@Override
	public void onError(int code, String message, AbstractAsyncTask<T> target) {
		taskRemove(target);
	}
	
	@Override
	public void onLogin(AbstractAsyncTask<T> target) {
		// A login-required response also counts as finished for the task list before the login
		// screen is opened.
		taskRemove(target);
		startLoginActivity();
	}
	
	/**标准任务移除**/
	private void taskRemove(AbstractAsyncTask target){
		// The target is cancelled even if it was never tracked, for example one issued by another
		// path.
		target.cancel(true);
		// The loop breaks right after remove, which avoids continuing to iterate a list changed
		// during the for-each. Matching is by getId(), so only the first task with that id is
		// removed.
		for (AbstractAsyncTask task : mExecuteTasks) {
			if(task.getId() == target.getId()){
				cancelTask(task);
				mExecuteTasks.remove(task);
				break;
			}
		}
		
		// For example, with tasks 1 and 2 pending, the result of 1 leaves size 1, and the result
		// of 2 leaves size 0 and fires onAllTaskExecuteComplete. An untracked target arriving at
		// an empty list also fires it.
		if(mExecuteTasks.size() == 0){
			//任务完成
			onAllTaskExecuteComplete();
		}
	}
	
    /**
     * Registered only by startLoginActivity. The broadcast must carry the LoginResult extra,
     * because equals is called on it directly.
     */
    public  class LoginReceiver extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		logger.i("intent:"+intent);
    		String result = intent.getStringExtra(AppConstants.LoginResult);
    		logger.i("result:"+result);
    		// Success reloads business data and cancel finishes the host activity. Any other value
    		// does nothing except unregister the receiver.
    		if(result.equals(AppConstants.LoginSuccess)){
    			buinessPrepare();
    		}else if(result.equals(AppConstants.LoginCancel)){
    			// stop this shop business
    			getActivity().finish();
    		}
    		// Unregistering after the first result keeps one login prompt from triggering more
    		// than one reload.
    		if(loginReceiver != null && localBroadcastManager != null){
    			localBroadcastManager.unregisterReceiver(loginReceiver);
    		}
    	}
    	
    }
	
	/**重新加载业务数据**/
	public void onReload(View v){
		// Reload handler, for example from the common error view. It reruns the same loading path
		// as refreshFragmentData.
		buinessPrepare();
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The receiver is unregistered here too, because a fragment destroyed while the login
    	// screen is open would otherwise stay registered with the broadcast manager.
    	if(loginReceiver != null && localBroadcastManager != null){
			localBroadcastManager.unregisterReceiver(loginReceiver);
		}
    	mFragmentMap.remove(fid);
    }
    
    /**
     * Starts true and is set again in every onCreate. onResume clears it after the first resume.
     */
    private boolean initLayout = true;
}
