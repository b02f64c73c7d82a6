/*
 * Front for one request. It checks connectivity on the caller's thread, then either reports
 * UNCONNECT straight to the handler or starts an RKHttpThread that makes the network call and
 * posts the outcome. Either way the handler receives a Message whose data Bundle comes from
 * result.packBundle. Once a thread starts, the field result is cleared, so call execute or upload
 * only once per instance.
 */
package com.alrinor.library.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextExKt;

import com.alrinor.library.R;

import java.util.HashMap;

public class RKHttpRequest {

	private Context context;
	private HashMap<String, String> params;
	private HashMap<String, String> images;// 上传文件文件
	private RKTaskResult result;

	/**
	 * 普通请求
	 * 
	 * @param context
	 * @param params
	 *            请求参数
	 * @param result
	 */
	public RKHttpRequest(Context context, HashMap<String, String> params, RKTaskResult result) {
		this.context = context;
		this.params = params;
		this.result = result;
	}

	/**
	 * 多参数带文件请求
	 * 
	 * @param context
	 * @param params
	 *            请求参数
	 * @param images
	 *            文件参数
	 * @param result
	 */
	public RKHttpRequest(Context context, HashMap<String, String> params,
			HashMap<String, String> images, RKTaskResult result) {
		this.context = context;
		this.params = params;
		this.images = images;
		this.result = result;
	}

	/**
	 * 普通请求
	 */
	public void execute(final Handler handler) {
		// Offline path: the message is queued at once, and the handler sees it on its own thread
		// like a normal reply.
		if (!ContextExKt.networkEnable(context)) {
			result.setState(LoadState.UNCONNECT);
			result.setMsg(context.getString(R.string.load_nonet));
			Message msg = handler.obtainMessage();
			msg.setData(result.packBundle());
			handler.sendMessage(msg);
		} else {
			RKHttpThread thread = new RKHttpThread(handler, context, params, result);
			thread.start();
			// The started thread now owns the result object and fills in its state and data.
			result = null;
		}
	}

	/**
	 * 【上传文件】请求
	 */
	public void upload(final Handler handler) {
		if (!ContextExKt.networkEnable(context)) {
			result.setState(LoadState.UNCONNECT);
			result.setMsg(context.getString(R.string.load_nonet));
			Message msg = handler.obtainMessage();
			msg.setData(result.packBundle());
			handler.sendMessage(msg);
		} else {
			// Passes the file map along; RKHttpThread falls back to a plain POST when it is null
			// or empty.
			RKHttpThread thread = new RKHttpThread(handler, context, params, images, result);
			thread.start();
			result = null;
		}
	}
}
