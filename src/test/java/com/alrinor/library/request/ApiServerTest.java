/*
 * Sends the app's requests through RKHttpHelper.httpPost to the stub API server and checks the
 * replies. request builds the signed text the way the main API expects: a prefix, the key=value
 * pairs, and the device fields from device(). It encodes that text with UCenter.encode under the
 * app's key and posts it as auth with apiid, through signed. post sends plain form fields with no
 * signing. get opens a connection for the URLs the replies hand out, so a test can show that
 * stream, icon, tool and download links are really served.
 */
package com.alrinor.library.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alrinor.library.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The app's requests, as its own request code sends them, answered by the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServerTest {

	private Context context;

	@Before
	public void startServer() throws Exception {
		// Every test reaches the stub server through the URLs in the library's string resources,
		// so it is started before each test.
		stubserver.ApiServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void getlistPagesByPagesizeWithSlidesAndSubCategories() throws Exception {
		JSONObject page1 = request("action", "getlist", "typeid", "11", "page", "1").getJSONObject("data");
		assertEquals(7, page1.getInt("total"));
		assertEquals(5, page1.getInt("pagesize"));
		// On page 1, arclist2 carries the paged items, 5 of the 7, while arclist1 is checked
		// separately by the title of its first entry.
		assertEquals(5, page1.getJSONArray("arclist2").length());
		assertEquals("麻黄", page1.getJSONArray("arclist1").getJSONObject(0).getString("title"));
		// 7 items at pagesize 5 leave 2 items for page 2.
		assertEquals(2, request("action", "getlist", "typeid", "11", "page", "2").getJSONObject("data")
				.getJSONArray("arclist2").length());
		// Page 3 lies past the end and gives an empty list rather than a failure.
		assertEquals(0, request("action", "getlist", "typeid", "11", "page", "3").getJSONObject("data")
				.getJSONArray("arclist2").length());

		// the splash's plain POST: the herb categories, with all herbs of typeid 1 below it
		JSONObject herbs = new JSONObject(post("action", "getlist", "typeid", "1", "page", "0")).getJSONObject("data");
		// typeid 1 is the parent category, so total counts the items of all its sub-categories.
		// typeList is compared as text, so the field order and spacing of the serialized array
		// matter.
		assertEquals(13, herbs.getInt("total"));
		assertEquals("[{\"id\":11,\"name\":\"解表药\"},{\"id\":12,\"name\":\"清热药\"},{\"id\":13,\"name\":\"补虚药\"}]",
				herbs.getString("typeList"));
		// An unknown typeid gets no usable reply, and the post returns null.
		assertNull(post("action", "getlist", "typeid", "999", "page", "1"));
	}

	@Test
	public void getarcGivesTheArticleOrTheVideoStream() throws Exception {
		JSONObject herb = request("action", "getarc", "id", "1011").getJSONObject("data");
		assertEquals("人参", herb.getString("title"));
		assertTrue(herb.getString("body").contains("大补元气"));
		assertTrue(herb.getLong("date") > 0);
		String stream = request("action", "getarc", "id", "5001").getJSONObject("data").getString("body");
		// For a video item, body holds the stream URL on a fixed local port rather than article
		// text.
		assertEquals("http://127.0.0.1:18731/video/baduanjin.mp4", stream);
		// The GET goes out only when getResponseCode is called.
		assertEquals(200, get(stream, null).getResponseCode());
		assertNull(request("action", "getarc", "id", "9999"));
	}

	@Test
	public void searcharcFindsTitlesByTheDoubleEncodedKey() throws Exception {
		// The key is percent-encoded before it becomes a form value. The server must still match
		// titles that contain the decoded text.
		JSONArray found = new JSONObject(post("action", "searcharc", "key", URLEncoder.encode("黄", "UTF-8")))
				.getJSONArray("data");
		assertEquals(4, found.length()); // 麻黄, 黄连, 黄芪, 黄芪的补气妙用
		assertEquals("1001", found.getJSONObject(0).getString("id"));
		assertEquals(0, new JSONObject(post("action", "searcharc", "key", URLEncoder.encode("咖啡", "UTF-8")))
				.getJSONArray("data").length());
	}

	@Test
	public void getAppsLeavesOutTheAskingAppAndGettoolsGivesSixPages() throws Exception {
		// name is the asking app's package name, and the reply lists the other apps under datas,
		// not data.
		JSONArray apps = request("action", "getApps", "name", "com.telrono.zhongyaodaquan").getJSONArray("datas");
		assertEquals(3, apps.length());
		assertEquals("com.telrono.zhenjiu", apps.getJSONObject(0).getString("baoname"));
		// Each app's imgurl must serve a non-empty PNG.
		HttpURLConnection icon = get(apps.getJSONObject(0).getString("imgurl"), null);
		assertEquals("image/png", icon.getContentType());
		assertTrue(icon.getContentLength() > 0);

		// The reply holds 6 tools, and the sixth tool's url must also answer 200.
		JSONArray tools = request("action", "gettools", "isencrypt", "1").getJSONArray("data");
		assertEquals(6, tools.length());
		assertEquals(200, get(tools.getJSONObject(5).getString("url"), null).getResponseCode());
	}

	@Test
	public void checkversionOffersTheUpdateWhoseDownloadResumes() throws Exception {
		// The check-version text names the channel as source rather than appChannel. It is signed
		// with its own URL, app id and key.
		String plain = "jzabc&tool=中药大全&source=" + context.getString(R.string.app_channel) + device();
		String reply = signed(context.getString(R.string.url_check_version),
				context.getString(R.string.app_id_check_version), context.getString(R.string.auth_key_check_version), plain);
		// The check-version reply is URL-encoded JSON, so it is decoded before it is parsed.
		JSONObject update = new JSONObject(URLDecoder.decode(reply, "UTF-8"));
		// data of -1 is the reply this test reads as an update being offered, with its download
		// link alongside.
		assertEquals(-1, update.getInt("data"));

		HttpURLConnection rest = get(update.getString("download"), "bytes=1000-");
		assertEquals(206, rest.getResponseCode());
		// The file is 4096 bytes, so resuming from 1000 returns 4096 - 1000 = 3096 bytes, and the
		// last index is 4095.
		assertEquals(3096, rest.getContentLength());
		assertEquals("bytes 1000-4095/4096", rest.getHeaderField("Content-Range"));
		assertEquals(3096, rest.getInputStream().readAllBytes().length);
	}

	@Test
	public void aWrongAuthIsRefused() throws Exception {
		// The text and app id are those of a valid request, and only the encoding key differs.
		assertNull(signed(context.getString(R.string.url_root), context.getString(R.string.app_id), "other-key",
				"jzabc&action=getlist&typeid=11&page=1"));
		// With plain null, the literal string is sent as auth with no encoding step at all.
		assertNull(signed(context.getString(R.string.url_root), context.getString(R.string.app_id), "not base64",
				null));
	}

	/** A signed request to url_root, its text built as RKParamsFactory builds it; null when not 200. */
	private JSONObject request(String... keysAndValues) throws Exception {
		// The varargs alternate key and value, so an odd count would throw on the missing last
		// value.
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// Pairs are joined in HashMap iteration order, not in the order they were passed, after
		// the fixed prefix.
		StringBuilder sb = new StringBuilder("jzabc");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		// The device fields come before appChannel, which ends the main API's text.
		sb.append(device()).append("&appChannel=").append(context.getString(R.string.app_channel));
		String reply = signed(context.getString(R.string.url_root), context.getString(R.string.app_id),
				context.getString(R.string.auth_key), sb.toString());
		return reply == null ? null : new JSONObject(reply);
	}

	/** The device and app fields RKParamsFactory appends (appname only in the main API's text). */
	private String device() throws Exception {
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		// brand and systemno are fixed here. applyno is read from the package, so it matches the
		// versionCode set on it, and time makes the text change from call to call.
		return "&IMEI=000000000000000&IMSI=&brand=robolectric&systemno=15&appname=" + context.getString(R.string.app_name)
				+ "&applyno=" + versionCode + "&time=" + System.currentTimeMillis();
	}

	/** POSTs auth (UCenter.encode of plain, or key itself when plain is null) and apiid. */
	private static String signed(String url, String apiid, String key, String plain) throws Exception {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// When plain is null, key is sent as auth unchanged. This lets a test post a value that
		// was never encoded.
		params.add(new BasicNameValuePair("auth", plain == null ? key : UCenter.encode(plain, key)));
		params.add(new BasicNameValuePair("apiid", apiid));
		return RKHttpHelper.httpPost(url, params);
	}

	/** A plain POST with action as a form field, as the search and the splash send it. */
	private String post(String... keysAndValues) throws Exception {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		}
		return RKHttpHelper.httpPost(context.getString(R.string.url_root), params);
	}

	/** A GET as DownloadThread and the image loader make it, with an optional Range. */
	private static HttpURLConnection get(String url, String range) throws Exception {
		// openConnection does not connect yet, so a Range set here goes out with the first
		// response read.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (range != null) {
			conn.setRequestProperty("Range", range);
		}
		return conn;
	}
}
