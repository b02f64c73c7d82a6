/*
 * Base activity that routes network and task requests through the application and gets their
 * results back through its own RKTaskResultReceiver. onCreate builds the receiver and registers
 * this activity as its callback. Each request overload then packs the ids and the optional url,
 * appId and authKey into a fresh RKTaskResult that carries that receiver, and hands it to
 * LIBBaseApplication. onDestroy destroys and drops the receiver, so results arrive only for
 * requests made between onCreate and onDestroy.
 */
package com.alrinor.library.base;

import android.app.Activity;
import android.os.Bundle;

import com.alrinor.library.request.RKTask;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.request.RKTaskResultReceiver;
import com.alrinor.library.utils.RKLog;

import java.util.HashMap;

public abstract class LIBBaseActivity extends Activity implements
		RKTaskResultReceiver.ReceiverCallback {
	/**
	 * Shared by every request made from this activity; it is null before onCreate and after
	 * onDestroy.
	 */
	protected RKTaskResultReceiver taskResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.taskResultReceiver = new RKTaskResultReceiver();
		// Registering this activity as the callback is what lets results dispatched by the
		// application reach the subclass's ReceiverCallback methods.
		this.taskResultReceiver.setReceiverCallback(this);
	}

	@Override
	protected void onDestroy() {
		if (this.taskResultReceiver != null) {
			// Destroying the receiver before nulling it lets the application's dealResult skip
			// results that arrive after the activity is gone.
			this.taskResultReceiver.destroy();
			this.taskResultReceiver = null;
		}
		RKLog.e("activity destroyed");
		super.onDestroy();
	}

	/**
	 * 通知Application层请求网络数据,使用默认url
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 */
	public void requestDatas(HashMap<String, String> params) {
		// Defaults the request id to 0, so results of several such calls arrive with the same id.
		this.requestDatas(params, 0);
	}

	/**
	 * 通知Application层请求网络数据,使用默认url
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 * @param requestId
	 *            标记当前请求的id
	 */
	public void requestDatas(HashMap<String, String> params, int requestId) {
		// Second id 0 and a null url, appId and authKey are passed on unchanged; what a null value
		// means for the request is decided by RKHttpRequest.
		this.requestDatas(params, requestId, 0, null, null, null);
	}

	/**
	 * 通知Application层请求网络数据,使用默认url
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
		this.requestDatas(params, requestId, secondId, null, null, null);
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
		// The result object travels with the request and carries the receiver back, so the ids set
		// above are how a callback tells responses apart.
		result.setReceiver(this.taskResultReceiver);
		result.url = url;
		result.appId = appId;
		result.authKey = authKey;

		// The cast requires the app's Application class to be LIBBaseApplication or a subclass of
		// it; otherwise it throws ClassCastException.
		LIBBaseApplication app = (LIBBaseApplication) this.getApplication();
		app.requestDatas(params, result);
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
		// Unlike the map-based overload, no second id is set here.
		RKTaskResult result = new RKTaskResult();
		result.setId(requestId);
		result.setReceiver(this.taskResultReceiver);

		LIBBaseApplication app = (LIBBaseApplication) this.getApplication();
		app.requestDatas(task, result);
	}

	/**
	 * 通知Application层请求上传网络数据,使用默认url
	 * 
	 * @param params
	 *            需要通知Application层的参数信息
	 * @param images
	 *            需要上传的图片信息
	 */
	public void uploadDatas(HashMap<String, String> params,
			HashMap<String, String> images) {
		this.uploadDatas(params, images, 0);
	}

	/**
	 * 通知Application层请求上传网络数据,使用默认url
	 * @param params
	 * @param images
	 * @param requestId
	 */
	public void uploadDatas(HashMap<String, String> params,
			HashMap<String, String> images, int requestId) {
		// The upload path takes no second id.
		uploadDatas(params, images, requestId, null, null, null);
	}

	/**
	 * 通知Application层请求上传网络数据
	 * @param params
	 * @param images
	 * @param requestId
	 * @param url
	 * @param appId
	 * @param authKey
	 */
	public void uploadDatas(HashMap<String, String> params,
			HashMap<String, String> images, int requestId, String url,
			String appId, String authKey) {
		RKTaskResult result = new RKTaskResult();
		result.setId(requestId);
		result.setReceiver(this.taskResultReceiver);
		result.url = url;
		result.appId = appId;
		result.authKey = authKey;

		LIBBaseApplication app = (LIBBaseApplication) this.getApplication();
		app.uploadDatas(params, images, result);
	}
}
