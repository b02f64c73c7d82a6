/*
 * Builds the two-field POST body used by RKHttpThread: a plain "apiid" and an "auth" string. The
 * auth string joins the caller's parameters with device and app details into one query-style
 * string, which is passed through UCenter.encode with the auth key. The caller's parameters reach
 * the server only inside that encoded string.
 */
package com.alrinor.library.request;

import android.content.Context;

import com.alrinor.library.R;
import com.alrinor.library.utils.RKAppUtil;
import com.alrinor.library.utils.RKDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数构造
 */
public class RKParamsFactory {

	public static ArrayList<BasicNameValuePair> getHttpParams(HashMap<String, String> params,
			Context context, String appId, String authKey) {
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("auth", encodeParams(buildParams(params, context),
				authKey)));
		paramList.add(new BasicNameValuePair("apiid", appId));
		return paramList;
	}

	private static String encodeParams(String params, String authKey) {
		String result;
		try {
			result = UCenter.encode(params, authKey);
		} catch (Exception e) {
			// If encoding throws, "auth" is sent as an empty string alongside "apiid", and the
			// request still goes out.
			result = "";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Example: {page=1} becomes
	 * "jzabc&page=1&IMEI=…&IMSI=…&brand=…&systemno=…&appname=…&applyno=…&time=…&appChannel=…".
	 * Values are not URL-encoded, so an & or = inside a value is embedded as it is. Caller entries
	 * follow HashMap iteration order, and a caller key such as "time" appears twice.
	 */
	private static String buildParams(HashMap<String, String> params, Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("jzabc");
		Set<Map.Entry<String, String>> entrys = params.entrySet();
		for (Map.Entry<String, String> entry : entrys) {
			sb.append("&");
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
		}

		sb.append("&IMEI=");
		sb.append(RKDeviceUtil.getIMEI(context));
		sb.append("&IMSI=");
		sb.append(RKDeviceUtil.getIMSI(context));
		sb.append("&brand=");
		sb.append(RKDeviceUtil.getBrand(context));
		sb.append("&systemno=");
		sb.append(RKDeviceUtil.getSystemVer());
		sb.append("&appname=");
		sb.append(context.getResources().getString(R.string.app_name));
		sb.append("&applyno=");
		sb.append(RKAppUtil.getVersionCode(context));
		sb.append("&time=");
		// Time in milliseconds at the moment the string is built, so each call encodes
		// differently.
		sb.append(System.currentTimeMillis());
		sb.append("&appChannel=");
		sb.append(context.getString(R.string.app_channel));

		return sb.toString();
	}
}
