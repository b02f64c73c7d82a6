/*
 * Blocking HTTP helpers on the Apache HttpClient: a form-encoded POST, a GET, and a multipart POST
 * with files. Each call builds a fresh DefaultHttpClient with connect and socket timeouts, then
 * passes the response to getResponseString. Callers get the body text for HTTP 200 and null for
 * any other status. Network and protocol errors propagate as exceptions, so these methods must be
 * called off the main thread.
 */
package com.alrinor.library.request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RKHttpHelper {

	/**
	 * In milliseconds: 100000 is 100 seconds, applied to both connecting and reading.
	 */
	public static final int TIME_OUT = 100000;
	private static final String ENCODING = "UTF-8";

	public static String httpPost(String path, ArrayList<BasicNameValuePair> params)
			throws Exception {

		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);

		// Sends the pairs as an application/x-www-form-urlencoded body in UTF-8, in list order.
		HttpEntity entity = new UrlEncodedFormEntity(params, ENCODING);
		HttpPost httpPost = new HttpPost(path);
		httpPost.setEntity(entity);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpResponse response = client.execute(httpPost);

		return getResponseString(response);
	}

	public static String httpGet(String url) throws Exception {

		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);

		HttpGet httpGet = new HttpGet(url);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpResponse response = client.execute(httpGet);

		return getResponseString(response);
	}

	private static String getResponseString(HttpResponse response) throws Exception {
		String data = null;
		// Only exactly 200 counts, so 204 or 404 both give null. The body is decoded with the
		// charset the response declares, or UTF-8 if it declares none.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			data = EntityUtils.toString(response.getEntity(), ENCODING);
		}
		return data;
	}

	/**
	 * 提交带有图片的请求
	 * 
	 * @param path
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param images
	 *            文件路径 <key,path>
	 */
	public static String httpPostWithImages(String path, ArrayList<BasicNameValuePair> params,
			HashMap<String, String> images) throws Exception {

		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);

		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(path);
		MultipartEntity entity = new MultipartEntity();

		// 文件参数
		Set<String> keys = images.keySet();
		// Content type is chosen by a case-sensitive extension check. "a.jpg" is sent as
		// image/jpg, while "a.PNG" falls to FileBody's default type. A null path in the map throws
		// at endsWith.
		for (String key : keys) {
			String filePath = images.get(key);
			if(filePath.endsWith(".jpg")){
				entity.addPart(key, new FileBody(new File(filePath), "image/jpg"));
			}else if(filePath.endsWith(".png")){
				entity.addPart(key, new FileBody(new File(filePath), "image/png"));
			}else{
				entity.addPart(key, new FileBody(new File(filePath)));
			}
		}

		// 字符串参数
		for (BasicNameValuePair bnvp : params) {
			// Text fields are added after the file parts, one part per pair.
			entity.addPart(bnvp.getName(), new StringBody(bnvp.getValue()));
		}

		httpPost.setEntity(entity);
		HttpResponse response = client.execute(httpPost);

		return getResponseString(response);
	}
}
