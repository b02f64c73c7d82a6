/*
 * Fragment counterpart of the base activity. It owns an RKTaskResultReceiver for its own lifetime,
 * with itself as the callback, and turns each request into an RKTaskResult. That result is sent to
 * LIBBaseApplication through the hosting activity. Map requests take the HTTP path, and RKTask
 * requests take the background-thread path.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alrinor.library.request.RKTask;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.request.RKTaskResultReceiver;
import com.alrinor.library.utils.RKLog;

import java.util.HashMap;

/**
 * Fragment基类,获取服务器数据并分发到相关Fragment中
 */
public abstract class LIBBaseFragment extends Fragment implements
		RKTaskResultReceiver.ReceiverCallback {
	/**
	 * Lives from onCreate to onDestroy; requests made outside that span attach a null receiver,
	 * which dealResult ignores.
	 */
	protected RKTaskResultReceiver taskResultReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so it exists once the fragment is created and is kept when the
		// fragment's view is recreated.
		this.taskResultReceiver = new RKTaskResultReceiver();
		this.taskResultReceiver.setReceiverCallback(this);
	}

	@Override
	public void onDestroy() {
		if (this.taskResultReceiver != null) {
			// Destroying the receiver before nulling it lets dealResult drop results that come
			// back late for this fragment.
			this.taskResultReceiver.destroy();
			this.taskResultReceiver = null;
		}
		RKLog.e("fragment destroyed");
		super.onDestroy();
	}

	/**
	 * 通知Application层请求网络数据
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 */
	public void requestDatas(HashMap<String, String> params) {
		// The request id defaults to 0, and the next overload also sets the second id to 0.
		this.requestDatas(params, 0);
	}

	/**
	 * 通知Application层请求网络数据
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 * @param requestId
	 *            标记当前请求的id
	 * @param secondId
	 *            二级标记的id，用于多层嵌套的请求
	 */
	public void requestDatas(HashMap<String, String> params, int requestId,
			int secondId) {
		// A null url, appId and authKey are passed through unchanged.
		this.requestDatas(params, requestId, secondId, null, null, null);
	}

	/**
	 * 通知Application层请求网络数据
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 * @param requestId
	 *            标记当前请求的id
	 */
	public void requestDatas(HashMap<String, String> params, int requestId) {
		this.requestDatas(params, requestId, 0, null, null, null);
	}

	/**
	 * 通知Application层请求网络数据
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 * @param requestId
	 *            标记当前请求的id
	 * @param secondId
	 *            二级标记的id，用于多层嵌套的请求
	 * @param url
	 *            请求url地址
	 * @param appId
	 *            请求appId
	 * @param authKey
	 *            请求authKey
	 */
	public void requestDatas(HashMap<String, String> params, int requestId,
			int secondId, String url, String appId, String authKey) {

		RKTaskResult result = new RKTaskResult();
		result.setId(requestId);
		result.setSecondId(secondId);
		result.setReceiver(this.taskResultReceiver);
		result.url = url;
		result.appId = appId;
		result.authKey = authKey;

		// The application is reached through getActivity, so the fragment must be attached when a
		// request is made.
		LIBBaseApplication app = (LIBBaseApplication) this.getActivity()
				.getApplication();
		app.requestDatas(params, result);
	}

	/**
	 * 通知Application层请求数据,可以继承RKTask来实现自己的需求
	 * 
	 * @param task
	 *            请求任务，RKTask或者RKTask的子类
	 */
	public void requestDatas(RKTask task) {
		// Task requests default to request id 0.
		this.requestDatas(task, 0);
	}

	/**
	 * 通知Application层请求数据,可以继承RKTask来实现自己的需求
	 * 
	 * @param task
	 *            请求任务，RKTask或者RKTask的子类
	 * @param requestId
	 *            标记当前请求的id
	 */
	public void requestDatas(RKTask task, int requestId) {
		RKTaskResult result = new RKTaskResult();
		result.setId(requestId);
		// No second id is set for task requests.
		result.setReceiver(this.taskResultReceiver);

		LIBBaseApplication app = (LIBBaseApplication) this.getActivity()
				.getApplication();
		app.requestDatas(task, result);
	}
}
