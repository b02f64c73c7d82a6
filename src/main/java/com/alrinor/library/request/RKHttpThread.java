/*
 * Worker thread that performs one request for RKHttpRequest. It fills a missing url, appId and
 * authKey on the result from string resources, builds the encoded parameter list, posts it
 * (multipart when files are given) and sends the outcome back to the handler as a Bundle. The
 * result object carries both the request settings and the response, and only this thread writes to
 * it once started.
 */
package com.alrinor.library.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.R;
import com.alrinor.library.utils.RKStringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class RKHttpThread extends Thread {

	private Context context;
	private HashMap<String, String> params;
	private HashMap<String, String> images;// 需要上传的文件
	private RKTaskResult result;
	private Handler handler;

	/**
	 * 普通请求
	 * 
	 * @param handler
	 * @param context
	 * @param params
	 * @param result
	 */
	public RKHttpThread(Handler handler, Context context, HashMap<String, String> params,
			RKTaskResult result) {
		this.handler = handler;
		this.context = context;
		this.params = params;
		this.result = result;
	}

	/**
	 * 多参数带文件请求
	 * 
	 * @param handler
	 * @param context
	 * @param params
	 * @param images
	 * @param result
	 */
	public RKHttpThread(Handler handler, Context context, HashMap<String, String> params,
			HashMap<String, String> images, RKTaskResult result) {
		this.handler = handler;
		this.context = context;
		this.params = params;
		this.images = images;
		this.result = result;
	}

	@Override
	public void run() {
		// Values set on the result win, and only nulls are replaced. For example, a null url
		// becomes R.string.url_root.
		if (result.url == null) {
			result.url = context.getString(R.string.url_root);
		}
		if (result.appId == null) {
			result.appId = context.getString(R.string.app_id);
		}
		if (result.authKey == null) {
			result.authKey = context.getString(R.string.auth_key);
		}
		ArrayList<BasicNameValuePair> httpParams = RKParamsFactory.getHttpParams(params, context,
				result.appId, result.authKey);
		String response = null;
		try {
			// Multipart only when images is non-null and non-empty; otherwise a form POST.
			if (images != null && images.size() > 0) {
				response = RKHttpHelper.httpPostWithImages(result.url, httpParams, images);
			} else {
				response = RKHttpHelper.httpPost(result.url, httpParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null response comes from a non-200 status or a caught exception. Responses that
		// RKStringUtil.isNull rejects become LOAD_FAIL with no data, and all others become SUCCESS
		// with the raw body as data.
		if (RKStringUtil.isNull(response)) {
			// 请求失败
			result.setState(LoadState.LOAD_FAIL);
		} else {
			// 请求成功
			result.setState(LoadState.SUCCESS);
			result.setData(response);
		}

		Message msg = handler.obtainMessage();
		msg.setData(result.packBundle());
		handler.sendMessage(msg);

		// Drops the reference once the Bundle has been sent.
		result = null;
	}
}
