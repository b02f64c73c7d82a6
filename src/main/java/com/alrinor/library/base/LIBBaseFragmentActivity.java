/*
 * Base FragmentActivity that mirrors the plain base activity with a smaller set of requests. It
 * keeps an RKTaskResultReceiver from onCreate to onDestroy and sends map or RKTask requests,
 * tagged only with a request id, to LIBBaseApplication.
 */
package com.alrinor.library.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alrinor.library.request.RKTask;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.request.RKTaskResultReceiver;
import com.alrinor.library.utils.RKLog;

import java.util.HashMap;

/**
 * FragmentActivity基类
 */
public abstract class LIBBaseFragmentActivity extends FragmentActivity
		implements RKTaskResultReceiver.ReceiverCallback {
	protected RKTaskResultReceiver taskResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver must exist before any request is made, since each request copies this
		// reference into its result.
		this.taskResultReceiver = new RKTaskResultReceiver();
		this.taskResultReceiver.setReceiverCallback(this);
	}

	@Override
	protected void onDestroy() {
		if (this.taskResultReceiver != null) {
			// Marking the receiver destroyed lets dealResult skip results that come back after the
			// activity ends.
			this.taskResultReceiver.destroy();
			this.taskResultReceiver = null;
		}
		RKLog.e("activity destroyed");
		super.onDestroy();
	}

	/**
	 * 通知Application层请求网络数据
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 */
	public void requestDatas(HashMap<String, String> params) {
		this.requestDatas(params, 0);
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
		// No second id, url, appId or authKey is set, so the HTTP request gets only the params and
		// the request id.
		RKTaskResult result = new RKTaskResult();
		result.setId(requestId);
		result.setReceiver(this.taskResultReceiver);

		LIBBaseApplication app = (LIBBaseApplication) this.getApplication();
		app.requestDatas(params, result);
	}

	/**
	 * 通知Application层请求数据
	 * 
	 * @param task
	 *            请求任务，子类需要继承RKTask或者RKTask的子类来实现具体逻辑
	 * @param requestId
	 *            标记当前请求的id
	 */
	public void requestDatas(RKTask task, int requestId) {
		RKTaskResult result = new RKTaskResult();
		result.setId(requestId);
		result.setReceiver(this.taskResultReceiver);

		// The application runs the task on a new background thread and reports back on the main
		// thread through its handler.
		LIBBaseApplication app = (LIBBaseApplication) getApplication();
		app.requestDatas(task, result);
	}
}
