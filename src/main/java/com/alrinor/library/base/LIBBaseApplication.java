/*
 * Central dispatcher: activities and fragments hand it an RKTaskResult, and it runs the work
 * through RKHttpRequest or on a plain Thread. The finished result comes back as a Message whose
 * Bundle holds the serialized result. The handler unpacks that result, and dealResult passes it to
 * the receiver stored inside it, unless the receiver is null or destroyed.
 */
package com.alrinor.library.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKHttpRequest;
import com.alrinor.library.request.RKTask;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.request.RKTaskResultReceiver;
import com.alrinor.library.utils.RKStringUtil;

import java.util.HashMap;

/**
 * Application层，负责网络请求的dispatch及结果分发
 */
public class LIBBaseApplication extends Application {
	private static LIBBaseApplication application = null;
	/**
	 * Created with no Looper argument while the application is constructed, so it is bound to the
	 * main thread and dealResult runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			RKTaskResult result = (RKTaskResult) bundle
					.getSerializable(RKTaskResult.KEY);
			dealResult(result);
		}
	};

	/**
	 * Returns null until onCreate has run.
	 */
	public static LIBBaseApplication getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		application = this;
	}

	/**
	 * 接收结果,并分发给相关的Activity或Fragment
	 * 
	 * @param result
	 *            请求的结果
	 */
	private void dealResult(RKTaskResult result) {
		RKTaskResultReceiver receiver = result.getReceiver();
		result.setReceiver(null);// clean receiver incase serialization

		if (receiver != null && !receiver.isDestryed()) {
			receiver.receivedResult(result);
		}
	}

	/**
	 * 请求服务器获取数据
	 * 
	 * @param params
	 *            请求的参数信息
	 * @param result
	 *            回调类
	 */
	public void requestDatas(final HashMap<String, String> params,
			final RKTaskResult result) {
		RKHttpRequest request = new RKHttpRequest(this, params, result);
		request.execute(handler);
	}

	/**
	 * 上传数据到服务器
	 * 
	 * @param params
	 *            附加的参数信息
	 * @param images
	 *            上传的图片信息
	 * @param result
	 *            回调类
	 */
	public void uploadDatas(HashMap<String, String> params,
			HashMap<String, String> images, RKTaskResult result) {
		RKHttpRequest request = new RKHttpRequest(this, params, images, result);
		request.upload(handler);
	}

	/**
	 * 请求操作Task并回调
	 * 
	 * @param task
	 *            子类需要继承RKTask或者RKTask的子类来实现具体逻辑
	 * @param result
	 *            回调类，需要封装好requestId和secondId等参数
	 */
	public void requestDatas(final RKTask task, final RKTaskResult result) {
		// Each call starts a new thread, and nothing limits how many run at once.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String string = task.whatToDo();
				// A string that RKStringUtil.isNull rejects is reported as LOAD_FAIL with no data;
				// any other string becomes SUCCESS with the string as data.
				if (RKStringUtil.isNull(string)) {
					result.setState(LoadState.LOAD_FAIL);
				} else {
					result.setState(LoadState.SUCCESS);
					result.setData(string);
				}
				// Sending through the handler moves delivery back to the main thread.
				Message msg = handler.obtainMessage();
				msg.setData(result.packBundle());
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
}
