/*
 * Same scheme as RKParamsFactory, but for the version-check endpoint. It uses fixed "tool" (app
 * name) and "source" (channel) parameters, its own app id and auth key from the check-version
 * string resources, and a shorter device field list without appname or appChannel.
 * RKCheckVersionService calls it on its worker thread.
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

public class RKParamsFactoryCheckVersion {

	/**
	 * Needs only a context; every value comes from the app, its resources or the device.
	 */
	public static ArrayList<BasicNameValuePair> getParams(Context context) {

		String tool = RKAppUtil.getAppName(context);
		String source = context.getString(R.string.app_channel);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tool", tool);
		map.put("source", source);

		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("auth", encodeParams(buildParams(map, context),
				context)));
		paramList.add(new BasicNameValuePair("apiid", context.getString(R.string.app_id_check_version)));
		return paramList;
	}

	private static String encodeParams(String params, Context context) {
		String result;
		try {
			result = UCenter.encode(params, context.getString(R.string.auth_key_check_version));
		} catch (Exception e) {
			// If encoding throws, "auth" is sent empty and the request still goes out.
			result = "";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Example:
	 * "jzabc&tool=<name>&source=<channel>&IMEI=…&IMSI=…&brand=…&systemno=…&applyno=…&time=…".
	 * Whether tool or source comes first depends on HashMap iteration order.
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
		sb.append("&applyno=");
		sb.append(RKAppUtil.getVersionCode(context));
		sb.append("&time=");
		sb.append(System.currentTimeMillis());

		return sb.toString();
	}
}
