package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the app's API server, which can't be had: answers the app's requests on
 * 127.0.0.1 from the data in stubs/data, with the port, page size and apiid keys of
 * stubs/server.properties (paths relative to the project root).
 * <ul>
 * <li>POST /api: action getlist, getarc, searcharc, getApps or gettools, either signed (auth, apiid)
 * or plain (action as a form field).</li>
 * <li>POST /checkversion: signed; the URL-encoded {"data":-1,"download":url} when applyno is older
 * than the version in version.json, else data 1.</li>
 * <li>GET of any path the data names (images as solid PNGs of the colour in their name, APKs and
 * videos as small byte files, tool pages as HTML), honouring "Range: bytes=N-".</li>
 * <li>GET /v1/... (the newer app's data/source/ApiSource), in the envelope {"code":200,"msg":"ok","data":...};
 * an unknown id or method answers HTTP 404 with code 404. Paged answers (page from 1) are
 * {"list":[...],"page":N,"totalPage":M,"pageSize":K}, empty past the end. Rows of getArticleByCid,
 * getAcupointByTag and search are the app's SearchCache {id, title, desc, imgUrl, type}.
 * <ul>
 * <li>v1/zhongyao/getIndex: index.json with its categories resolved, {categories, links}.</li>
 * <li>v1/zhongyao/getMeridiansInfo: {list} of meridians.json with their acupoints.</li>
 * <li>v1/zhongyao/{method}?id: the meridiansDetail methods, getMeridiansDetail (meridians.json) and
 * getAcupointDetail (acupoints.json): the row's fields in order, every value a string or a number.</li>
 * <li>v1/zhongyao/getCategory: {list} of the medicine categories (type "0" in care_categories.json).</li>
 * <li>v1/zhongyao/getChildGetCategory?id&type: {list} of the sub-categories of the category of that id and type.</li>
 * <li>v1/zhongyao/getArticleByCid?cid&type&page: care_articles.json in that category and below it.</li>
 * <li>v1/zhongyao/getArticleDetail?id: an article or herb {id, title, desc, content, imgUrl, shareUrl}.</li>
 * <li>v1/zhongyao/getAcupointByTag?id&page: the acupoints of the symptom of that id (symptoms.json).</li>
 * <li>v1/zhongyao/search?key&type&page, the one search method: the rows whose title (or its
 * category's or meridian's) contains key; type 0 herbs, 1 acupoints, 2 symptoms, 3 articles.</li>
 * <li>v1/zhongyao/getVideo?page: videos.json {id, title, url, imgUrl}.</li>
 * <li>v1/zhongyaoAdv: ads.json, {ads: RealmAds rows {key, adIds}, list: RealmAd rows {id, type,
 * mode (the platform), time, nodes: RealmNode rows [{nodeKey, nodeValue}]}}.</li>
 * <li>v1/adComponent: {list} of components.json, PluginInfo rows.</li>
 * </ul></li>
 * <li>GET /share/{article,meridian,acupoint}/ID.html: the share page of that item.</li>
 * </ul>
 * A string in the data starting with "/" is a path on this server and is answered as a full URL.
 */
public class ApiServer {

	private static final String RUNNING = "stubserver.port";
	private static HttpServer server;
	private static Properties settings;
	private static String base;
	private static int pagesize;
	private static JSONArray types, articles, apps, tools;
	private static JSONObject version;
	private static JSONArray careCategories, careArticles, meridians, acupoints, symptoms, videos, components;
	private static JSONObject index, ads;
	private static final Set<String> files = new HashSet<>();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("API server on " + base + " (Ctrl-C stops it)");
	}

	/** Starts the server once per JVM; a later call, also from another class loader, does nothing. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("stubs/server.properties")) {
			p.load(in);
		}
		int port = Integer.parseInt(p.getProperty("port"));
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (BindException e) {
			if (String.valueOf(port).equals(System.getProperty(RUNNING))) {
				return; // started in this JVM by another class loader (a Robolectric sandbox)
			}
			throw e;
		}
		settings = p;
		base = "http://127.0.0.1:" + port;
		pagesize = Integer.parseInt(p.getProperty("pagesize"));
		types = (JSONArray) read("categories.json");
		articles = (JSONArray) read("articles.json");
		apps = (JSONArray) read("apps.json");
		tools = (JSONArray) read("tools.json");
		version = (JSONObject) read("version.json");
		collect(articles);
		collect(apps);
		collect(tools);
		collect(version);
		careCategories = (JSONArray) read("care_categories.json");
		careArticles = (JSONArray) read("care_articles.json");
		meridians = (JSONArray) read("meridians.json");
		acupoints = (JSONArray) read("acupoints.json");
		symptoms = (JSONArray) read("symptoms.json");
		videos = (JSONArray) read("videos.json");
		components = (JSONArray) read("components.json");
		index = (JSONObject) read("index.json");
		ads = (JSONObject) read("ads.json");
		for (Object data : new Object[] { careArticles, meridians, acupoints, videos, components }) {
			collect(data);
		}
		s.createContext("/", ApiServer::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		server = s;
		System.setProperty(RUNNING, String.valueOf(port));
	}

	private static Object read(String name) throws Exception {
		return new JSONTokener(new String(Files.readAllBytes(Paths.get("stubs/data", name)), UTF_8)).nextValue();
	}

	/** Notes every path the data names, so that only those are served. */
	private static void collect(Object o) {
		if (o instanceof JSONObject) {
			for (Iterator<String> k = ((JSONObject) o).keys(); k.hasNext();) {
				collect(((JSONObject) o).opt(k.next()));
			}
		} else if (o instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) o).length(); i++) {
				collect(((JSONArray) o).opt(i));
			}
		} else if (o instanceof String && ((String) o).startsWith("/")) {
			files.add((String) o);
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod())) {
				Map<String, String> form = split(new String(ex.getRequestBody().readAllBytes(), UTF_8), true);
				Map<String, String> p = form.containsKey("auth") ? decodeAuth(form) : form;
				Object reply = null;
				if (p == null || ("/checkversion".equals(path) && p == form)) {
					send(ex, 403, "text/plain", "wrong auth".getBytes(UTF_8));
					return;
				} else if ("/api".equals(path)) {
					reply = api(p);
				} else if ("/checkversion".equals(path)) {
					reply = URLEncoder.encode(checkVersion(p.get("applyno")).toString(), "UTF-8");
				}
				if (reply == null) {
					send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
				} else {
					send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
				}
			} else if (path.startsWith("/v1/")) {
				Object data = v1(path, split(String.valueOf(ex.getRequestURI().getRawQuery()), true));
				JSONObject reply = new JSONObject().put("code", data == null ? 404 : 200)
						.put("msg", data == null ? "not found" : "ok").put("data", data);
				send(ex, data == null ? 404 : 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
			} else {
				download(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** Splits k=v&k=v on & and the first =, URL-decoding form fields but not the auth text. */
	private static Map<String, String> split(String text, boolean urlDecode) throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String k = pair.substring(0, eq), v = pair.substring(eq + 1);
				m.put(urlDecode ? URLDecoder.decode(k, "UTF-8") : k, urlDecode ? URLDecoder.decode(v, "UTF-8") : v);
			}
		}
		return m;
	}

	/** The parameters inside auth (see UCenter.encode), or null when it does not decode with apiid's key. */
	private static Map<String, String> decodeAuth(Map<String, String> form) throws Exception {
		String key = settings.getProperty("key." + form.get("apiid"));
		if (key == null) {
			return null;
		}
		byte[] data;
		try {
			data = Base64.getDecoder().decode(form.get("auth"));
		} catch (IllegalArgumentException e) {
			return null;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		byte[] k = hex.toString().getBytes(US_ASCII);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		String plain = new String(data, UTF_8);
		return plain.startsWith("jzabc") ? split(plain, false) : null;
	}

	private static JSONObject api(Map<String, String> p) throws Exception {
		String action = String.valueOf(p.get("action"));
		if (action.equals("getlist")) {
			return getList(p.get("typeid"), p.get("page"));
		} else if (action.equals("getarc")) {
			return getArc(p.get("id"));
		} else if (action.equals("searcharc")) {
			// the app URL-encodes the key before the form encodes it again
			return search(URLDecoder.decode(String.valueOf(p.get("key")), "UTF-8").trim());
		} else if (action.equals("getApps")) {
			return getApps(p.get("name"));
		} else if (action.equals("gettools")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < tools.length(); i++) {
				list.put(copy(tools.getJSONObject(i), "url"));
			}
			return new JSONObject().put("data", list);
		}
		return null;
	}

	/** The articles of typeid and its sub-categories, one page of them, its slides on page 0/1 and its sub-categories. */
	private static JSONObject getList(String typeid, String pageText) throws Exception {
		if (find(types, typeid) == null) {
			return null;
		}
		Set<String> tree = new HashSet<>();
		tree.add(typeid);
		for (int size = 0; size != tree.size();) {
			size = tree.size();
			for (int i = 0; i < types.length(); i++) {
				if (tree.contains(types.getJSONObject(i).optString("parent"))) {
					tree.add(types.getJSONObject(i).optString("id"));
				}
			}
		}
		int page = pageText == null ? 1 : Integer.parseInt(pageText);
		int first = (Math.max(page, 1) - 1) * pagesize;
		JSONArray list = new JSONArray(), slides = new JSONArray(), typeList = new JSONArray();
		int total = 0;
		for (int i = 0; i < articles.length(); i++) {
			JSONObject a = articles.getJSONObject(i);
			if (tree.contains(a.optString("typeid"))) {
				if (total >= first && total < first + pagesize) {
					list.put(copy(a, "id", "title", "des", "litpic", "click"));
				}
				if (page <= 1 && a.optBoolean("slide")) {
					slides.put(copy(a, "id", "title", "litpic"));
				}
				total++;
			}
		}
		for (int i = 0; i < types.length(); i++) {
			if (typeid.equals(types.getJSONObject(i).optString("parent"))) {
				typeList.put(copy(types.getJSONObject(i), "id", "name"));
			}
		}
		return new JSONObject().put("data", new JSONObject().put("total", total).put("pagesize", pagesize)
				.put("arclist2", list).put("arclist1", slides).put("typeList", typeList));
	}

	private static JSONObject getArc(String id) throws Exception {
		JSONObject a = find(articles, id);
		return a == null ? null : new JSONObject().put("data", copy(a, "id", "title", "body", "source", "date"));
	}

	private static JSONObject search(String key) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < articles.length() && key.length() > 0; i++) {
			if (articles.getJSONObject(i).getString("title").contains(key)) {
				list.put(copy(articles.getJSONObject(i), "id", "title"));
			}
		}
		return new JSONObject().put("data", list);
	}

	/** The recommended apps, less the asking app itself. */
	private static JSONObject getApps(String name) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < apps.length(); i++) {
			if (!apps.getJSONObject(i).getString("baoname").equals(name)) {
				list.put(copy(apps.getJSONObject(i), "id", "name", "downloadurl", "imgurl", "baoname", "classname",
						"version", "content"));
			}
		}
		return new JSONObject().put("datas", list);
	}

	/** The data of a newer API's answer, or null for an unknown method or id. */
	private static Object v1(String path, Map<String, String> q) throws Exception {
		String id = q.get("id"), page = q.get("page");
		switch (path) {
		case "/v1/zhongyao/getIndex":
			JSONArray categories = new JSONArray();
			for (int i = 0; i < index.getJSONArray("categories").length(); i++) {
				categories.put(copy(find(careCategories, index.getJSONArray("categories").getString(i)), "id", "title", "type"));
			}
			return new JSONObject().put("categories", categories).put("links", index.getJSONArray("links"));
		case "/v1/zhongyao/getMeridiansInfo":
			JSONArray list = new JSONArray();
			for (int i = 0; i < meridians.length(); i++) {
				JSONObject m = copy(meridians.getJSONObject(i), "id", "name", "daima").put("acupoints", new JSONArray());
				for (int j = 0; j < acupoints.length(); j++) {
					if (acupoints.getJSONObject(j).getString("meridian").equals(m.getString("id"))) {
						m.getJSONArray("acupoints").put(copy(acupoints.getJSONObject(j), "id", "name", "daima"));
					}
				}
				list.put(m);
			}
			return new JSONObject().put("list", list);
		case "/v1/zhongyao/getMeridiansDetail":
			return detail(find(meridians, id), "meridian");
		case "/v1/zhongyao/getAcupointDetail":
			return detail(find(acupoints, id), "acupoint");
		case "/v1/zhongyao/getCategory":
			return new JSONObject().put("list", children("0", "0"));
		case "/v1/zhongyao/getChildGetCategory":
			return category(id, q.get("type")) == null ? null : new JSONObject().put("list", children(id, q.get("type")));
		case "/v1/zhongyao/getArticleByCid":
			JSONObject c = category(q.get("cid"), q.get("type"));
			return c == null ? null : page(search("", c.getString("type"), c.getString("id")), page);
		case "/v1/zhongyao/getArticleDetail":
			JSONObject a = find(careArticles, id);
			return a == null ? null : copy(a, "id", "title", "desc", "content", "imgUrl")
					.put("shareUrl", base + "/share/article/" + id + ".html");
		case "/v1/zhongyao/getAcupointByTag":
			JSONObject symptom = find(symptoms, id);
			if (symptom == null) {
				return null;
			}
			JSONArray rows = new JSONArray();
			for (int i = 0; i < symptom.getJSONArray("acupoints").length(); i++) {
				rows.put(cache(find(acupoints, symptom.getJSONArray("acupoints").getString(i)), "xueWeiTu", 1));
			}
			return page(rows, page);
		case "/v1/zhongyao/search":
			String key = String.valueOf(q.get("key")).trim();
			return page(key.isEmpty() ? new JSONArray() : search(key, String.valueOf(q.get("type")), null), page);
		case "/v1/zhongyao/getVideo":
			JSONArray videoRows = new JSONArray();
			for (int i = 0; i < videos.length(); i++) {
				videoRows.put(copy(videos.getJSONObject(i), "id", "title", "url", "imgUrl"));
			}
			return page(videoRows, page);
		case "/v1/zhongyaoAdv":
			JSONArray adRows = new JSONArray();
			for (int i = 0; i < ads.getJSONArray("list").length(); i++) {
				JSONObject ad = ads.getJSONArray("list").getJSONObject(i), extras = ad.getJSONObject("nodes");
				JSONArray nodes = new JSONArray();
				for (Iterator<String> k = extras.keys(); k.hasNext();) {
					String name = k.next();
					nodes.put(new JSONObject().put("nodeKey", name).put("nodeValue", extras.getString(name)));
				}
				adRows.put(copy(ad, "id", "type", "mode", "time").put("nodes", nodes));
			}
			return new JSONObject().put("ads", ads.getJSONArray("ads")).put("list", adRows);
		case "/v1/adComponent":
			JSONArray plugins = new JSONArray();
			for (int i = 0; i < components.length(); i++) {
				plugins.put(copy(components.getJSONObject(i), "componentId", "name", "url", "version", "initFlag"));
			}
			return new JSONObject().put("list", plugins);
		}
		return null;
	}

	/** The health-care or medicine category of that id and type, or null. */
	private static JSONObject category(String id, String type) throws Exception {
		JSONObject c = find(careCategories, id);
		return c != null && c.getString("type").equals(type) ? c : null;
	}

	/** The categories of that type below parent. */
	private static JSONArray children(String parent, String type) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < careCategories.length(); i++) {
			JSONObject c = careCategories.getJSONObject(i);
			if (c.getString("parent").equals(parent) && c.getString("type").equals(type)) {
				list.put(copy(c, "id", "title", "type"));
			}
		}
		return list;
	}

	/**
	 * The SearchCache rows of type (0 herbs, 1 acupoints, 2 symptoms, 3 articles) whose title, or
	 * the title of their category or the name of their meridian, contains key; herbs and articles
	 * only in category cid or below it when cid is given.
	 */
	private static JSONArray search(String key, String type, String cid) throws Exception {
		JSONArray rows = new JSONArray();
		if (type.equals("0") || type.equals("3")) {
			for (int i = 0; i < careArticles.length(); i++) {
				JSONObject a = careArticles.getJSONObject(i), c = find(careCategories, a.getString("cid"));
				if (c.getString("type").equals(type) && (a.getString("title").contains(key) || c.getString("title").contains(key))
						&& (cid == null || cid.equals(c.getString("id")) || cid.equals(c.getString("parent")))) {
					rows.put(cache(a, "imgUrl", Integer.parseInt(type)));
				}
			}
		} else if (type.equals("1")) {
			for (int i = 0; i < acupoints.length(); i++) {
				JSONObject p = acupoints.getJSONObject(i);
				if (p.getString("name").contains(key) || find(meridians, p.getString("meridian")).getString("name").contains(key)) {
					rows.put(cache(p, "xueWeiTu", 1));
				}
			}
		} else if (type.equals("2")) {
			for (int i = 0; i < symptoms.length(); i++) {
				if (symptoms.getJSONObject(i).getString("name").contains(key)) {
					rows.put(cache(symptoms.getJSONObject(i), null, 2));
				}
			}
		}
		return rows;
	}

	/** A row in the form of the app's SearchCache. */
	private static JSONObject cache(JSONObject item, String image, int type) throws Exception {
		return new JSONObject().put("id", item.get("id")).put("title", item.optString("title", item.optString("name")))
				.put("desc", item.getString("desc")).put("imgUrl", image == null ? null : base + item.getString(image))
				.put("type", type);
	}

	/** Page N (from 1; below 1 or absent is 1) of rows. */
	private static JSONObject page(JSONArray rows, String pageText) throws Exception {
		int page = pageText != null && pageText.matches("\\d+") ? Math.max(Integer.parseInt(pageText), 1) : 1;
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * pagesize; i < rows.length() && i < page * pagesize; i++) {
			list.put(rows.get(i));
		}
		return new JSONObject().put("list", list).put("page", page)
				.put("totalPage", (rows.length() + pagesize - 1) / pagesize).put("pageSize", pagesize);
	}

	/** A MeridiansDetail: the row's fields in order, its meridian's name, share page and summary. */
	private static JSONObject detail(JSONObject row, String kind) throws Exception {
		if (row == null) {
			return null;
		}
		JSONObject out = new JSONObject();
		for (Iterator<String> k = row.keys(); k.hasNext();) {
			String name = k.next();
			if (!name.equals("meridian") && !name.equals("desc")) {
				out.put(name, copy(row, name).get(name));
			}
		}
		if (row.has("meridian")) {
			out.put("suoShuJingLuo", find(meridians, row.getString("meridian")).getString("name"));
		}
		return out.put("shareUrl", base + "/share/" + kind + "/" + row.get("id") + ".html").put("shareSummary", row.getString("desc"));
	}

	private static JSONObject checkVersion(String applyno) throws Exception {
		int sent = applyno == null || !applyno.matches("\\d+") ? 0 : Integer.parseInt(applyno);
		return new JSONObject().put("data", sent < version.getInt("version") ? -1 : 1)
				.put("download", base + version.getString("download"));
	}

	private static JSONObject find(JSONArray rows, String id) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString("id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** The named fields of a row, its paths made full URLs on this server. */
	private static JSONObject copy(JSONObject row, String... names) throws Exception {
		JSONObject out = new JSONObject();
		for (String name : names) {
			Object v = row.get(name);
			out.put(name, v instanceof String && ((String) v).startsWith("/") ? base + v : v);
		}
		return out;
	}

	private static void download(HttpExchange ex, String path) throws Exception {
		String[] share = path.split("[/.]"); // "", "share", kind, id, "html"
		JSONObject shared = !path.matches("/share/(article|meridian|acupoint)/\\d+\\.html") ? null
				: find(share[2].equals("article") ? careArticles : share[2].equals("meridian") ? meridians : acupoints, share[3]);
		if (shared != null) {
			String title = shared.optString("title", shared.optString("name"));
			send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
					+ title + "</h3><p>" + shared.getString("desc") + "</p></body></html>").getBytes(UTF_8));
		} else if (!files.contains(path)) {
			send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		} else if (path.matches("/img/[0-9a-f]{6}\\.png")) {
			send(ex, 200, "image/png", png(Integer.parseInt(path.substring(5, 11), 16)));
		} else if (path.startsWith("/tool/")) {
			JSONObject tool = null;
			for (int i = 0; i < tools.length(); i++) {
				if (tools.getJSONObject(i).getString("url").equals(path)) {
					tool = tools.getJSONObject(i);
				}
			}
			String html = "<html><head><meta charset=\"utf-8\"><title>" + tool.getString("name") + "</title></head><body><h3>"
					+ tool.getString("name") + "</h3><p>" + tool.getString("text") + "</p></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
		} else {
			// APKs and videos: 4 KB repeating their own path
			byte[] name = path.getBytes(UTF_8), body = new byte[4096];
			for (int i = 0; i < body.length; i++) {
				body[i] = name[i % name.length];
			}
			send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", body);
		}
	}

	/** Sends body, or for a 200 with "Range: bytes=N-" a 206 with the rest from N (416 past the end). */
	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (code == 200 && range != null && range.matches("bytes=\\d+-")) {
			from = Integer.parseInt(range.substring(6, range.length() - 1));
			if (from >= body.length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			code = 206;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(code, body.length - from);
		ex.getResponseBody().write(body, from, body.length - from);
	}

	/** A 120x90 PNG of one colour. */
	private static byte[] png(int rgb) throws IOException {
		int w = 120, h = 90, row = 1 + w * 3;
		byte[] raw = new byte[h * row];
		for (int i = 0; i < raw.length; i++) {
			int x = i % row;
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
