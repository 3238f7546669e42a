/*
 * Base for the app's services: at construction each instance gets a task factory and the shared
 * server configuration, and subclasses start network tasks through executeTask, which hands every
 * argument unchanged to the factory so the result reaches the given callback.
 */
package com.bravara.redpacket.service;

import android.app.Service;
import android.content.Context;

import com.bravara.redpacket.networking.tasks.IAsyncTaskCallback;
import com.bravara.redpacket.networking.tasks.TaskFactory;
import com.bravara.redpacket.networking.utils.ServiceConfiguration;
import com.bravara.redpacket.utils.Logger;

public abstract class AbstractService extends Service{
	protected final static Logger logger = Logger.getLogger();
	//任务工厂
	protected TaskFactory mTaskFactory;
	//服务器配置
	protected ServiceConfiguration mServiceConfig;
	
	/**
	 * Both fields are filled here, before onCreate runs, so they are set for every lifecycle
	 * method.
	 */
	public AbstractService(){
		this.mTaskFactory = TaskFactory.newInstance();
		this.mServiceConfig = ServiceConfiguration.getInstance();
	}
	
	/**
	 *  执行任务入类
	 * @param taskId : 任务id
	 * @param context: 上下文对象
	 * @param callback: 回调
	 * @param url: 服务器地址	
	 * @param method: http方法get或post
	 * @param protocol: 协议
	 */
	protected void executeTask(int taskId, Context context, IAsyncTaskCallback callback,
	        String url, String method, String protocol, boolean encoder, String params) {
		mTaskFactory.executeTask(taskId,
				context, 
		        callback, 
		        url, 
		        method,
		        protocol,
		        encoder,
		        params);
	}
}
