/*
 * Calls each ApiSource endpoint through the implementation that ApiProvider creates, against the
 * server started before every test, and checks the decoded answers. Calls return RxJava
 * Observables of ApiResponse, read synchronously with blockingFirst(). titles() reduces list
 * answers to their titles, and get() fetches a URL found in an answer so the content behind it can
 * be checked. Failures are turned into ApiResponse values by ApiProvider.errorHandler(), so a
 * missing record is read as a response code, not a thrown error. The last test feeds JSON straight
 * to ApiProvider's Gson to check how MeridiansDetail handles null and empty fields.
 */
package com.telrono.zhongyaodaquan.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrono.zhongyaodaquan.data.entries.health.HealthCareCategory;
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.ApiProvider;
import healthcare.HealthCareDetail;
import home.HealthIndex;
import io.reactivex.Observable;
import kotlin.Pair;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import response.ApiResponse;

/** Each ApiSource call through ApiProvider, answered by the replacement server from stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class ApiSourceTest {

    private ApiSource api;

    @Before
    public void startServer() throws Exception {
        stubserver.ApiServer.start();
        // The interface is created after the server starts, once per test.
        api = ApiProvider.getInstance().create(ApiSource.class);
    }

    @Test
    public void eachCallAnswersFromTheData() throws Exception {
        HealthIndex index = api.index().blockingFirst().getData();
        assertEquals("四季养生", index.getCategories().get(0).getTitle());
        assertEquals("/video/list", index.getLinks().get(4).getPath());
        // Reaches the first meridian in the "list" array and counts its three acupoints.
        assertEquals(3, api.meridians().blockingFirst().getData().getAsJsonObject().getAsJsonArray("list")
                .get(0).getAsJsonObject().getAsJsonArray("acupoints").size());

        // The same method with "getAcupointDetail" or "getMeridiansDetail" as first argument
        // returns an acupoint or a meridian, both mapped to MeridiansDetail.
        MeridiansDetail acupoint = api.meridiansDetail("getAcupointDetail", "201").blockingFirst().getData();
        assertEquals("合谷", acupoint.getTitle());
        assertEquals("手阳明大肠经", acupoint.getMeridian());
        assertEquals(new Pair<>("特定穴", "原穴"), acupoint.getKeyPairs().get(0));
        MeridiansDetail meridian = api.meridiansDetail("getMeridiansDetail", "1").blockingFirst().getData();
        assertEquals("经脉循行", meridian.getKeyPairs().get(0).getFirst());
        assertEquals("循行图", meridian.getExtraPairs().get(1).getFirst());

        // healthCareCategory returns raw JSON, so its "list" is parsed here with ApiProvider's own
        // Gson, the same mapping the app uses.
        List<HealthCareCategory> subs = ApiProvider.getInstance().getGson().fromJson(
                api.healthCareCategory(301, "3").blockingFirst().getData().get("list"),
                new TypeToken<List<HealthCareCategory>>() {}.getType());
        // Sub-category 302 is the id passed to healthCareList on the next line.
        assertEquals(302, subs.get(0).getId());
        assertEquals("[春季养肝, 春捂秋冻]", titles(api.healthCareList(302, "3", 1)).toString());
        assertEquals("[解表药, 清热药, 补虚药]", titles(api.medicineCategory()).toString());
        assertEquals("[中府, 尺泽, 列缺]", titles(api.acupointBySymptoms("2", 1)).toString());

        HealthCareDetail herb = api.healthCareDetail("6001").blockingFirst().getData();
        assertEquals("麻黄", herb.getTitle());
        // The page at the share URL must contain the article's description text.
        assertTrue(get(herb.getShareUrl()).contains(herb.getDesc()));

        // The third argument picks which set is searched: with values 0 to 3 the same method
        // returns four different kinds of record.
        assertEquals("[金银花, 黄连]", titles(api.search("search", "清热", 0, 1)).toString());
        assertEquals("[合谷, 曲池]", titles(api.search("search", "大肠", 1, 1)).toString());
        assertEquals("[感冒]", titles(api.search("search", "感冒", 2, 1)).toString());
        assertEquals("[冬季进补, 冬季泡脚]", titles(api.search("search", "冬季", 3, 1)).toString());

        JsonObject videos = api.healthyVideoList(2).blockingFirst().getData();
        // totalPage is 2, so asking for page 3 in the next test gives an empty list.
        assertEquals(2, videos.get("totalPage").getAsInt());
        assertEquals("冬季温补药膳", videos.getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString());
        // The first video's URL serves a body of 4096 characters.
        assertEquals(4096, get(videos.getAsJsonArray("list").get(0).getAsJsonObject().get("url").getAsString()).length());

        JsonObject ads = api.ad().blockingFirst().getData();
        // Ad ids come as one comma-separated string per channel.
        assertEquals("2,3", ads.getAsJsonArray("ads").get(2).getAsJsonObject().get("adIds").getAsString());
        assertEquals("{\"nodeKey\":\"posId\",\"nodeValue\":\"splash-1\"}",
                ads.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("nodes").get(1).toString());
        assertEquals(3, api.adComponent().blockingFirst().getData().getAsJsonArray("list").get(0).getAsJsonObject()
                .get("version").getAsInt());
    }

    @Test
    public void pastTheEndIsEmptyAndAnUnknownIdFails() {
        assertEquals(0, titles(api.healthyVideoList(3)).size());
        assertEquals(0, titles(api.search("search", "无此药", 0, 1)).size());

        // onErrorReturn must come before blockingFirst; otherwise the failed call would throw
        // instead of giving a response.
        ApiResponse<HealthCareDetail> missing = api.healthCareDetail("999")
                .onErrorReturn(ApiProvider.errorHandler()).blockingFirst();
        assertFalse(missing.isSuccessful());
        assertEquals(404, missing.getCode());
        assertEquals(404, api.acupointBySymptoms("999", 1).onErrorReturn(ApiProvider.errorHandler())
                .blockingFirst().getCode());
    }

    @Test
    public void aDetailWithNullArrayOrObjectFieldsStillReads() {
        // Null fields (daima, remarks) and the empty "more" object must not make parsing fail.
        MeridiansDetail detail = ApiProvider.getInstance().getGson().fromJson("{\"id\": \"201\", \"name\": \"合谷\", "
                + "\"daima\": null, \"dingWei\": \"在手背\", \"remarks\": null, \"tags\": [\"原穴\"], \"more\": {}}",
                MeridiansDetail.class);
        assertEquals("合谷", detail.getTitle());
        assertNull(detail.getCode());
        // Only dingWei yields a pair; the null remarks and the tags array add none.
        assertEquals(List.of(new Pair<>("定位", "在手背")), detail.getKeyPairs());
    }

    /**
     * Blocks on the first response, then takes "title" from each row of its "list" array; a row
     * without a title would throw.
     */
    private static List<String> titles(Observable<ApiResponse<JsonObject>> call) {
        List<String> titles = new ArrayList<>();
        for (Object row : call.blockingFirst().getData().getAsJsonArray("list")) {
            titles.add(((JsonObject) row).get("title").getAsString());
        }
        return titles;
    }

    private static String get(String url) throws Exception {
        // Uses a new client per call and reads the whole body as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
