/*
 * Opens MedicalDetailActivity with a Medical under the "meds" extra, usually a list row that holds
 * only an id and a title. It reads what the screen put in its WebView through the shadow's last
 * loadDataWithBaseURL. The tests cover the server's article for two ids, retry for an unknown id,
 * the collect button's database writes and local broadcasts, a body stored through DBTMedical, and
 * the image zoom dialog's save results. waitFor is the shared polling loop, which
 * SearchViewActivityTest also uses. It sleeps so that answers on other threads can come back, then
 * idles the main looper so their callbacks run.
 */
package com.telrono.medicalscience.modules.medical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;

import com.alrinor.library.utils.imageloader.BitmapLruCache;
import com.alrinor.library.utils.imageloader.RKConfig;
import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.telrono.medicalscience.db.DBTCollect;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.widgets.RKImageDetailDialog;
import com.telrono.zhongyaodaquan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The detail screen, opened the way the lists, search and collections open it. */
@RunWith(RobolectricTestRunner.class)
public class MedicalDetailActivityTest {

	@Before
	public void startServer() throws Exception {
		// Every test starts the ApiServer before any activity sends a request.
		stubserver.ApiServer.start();
	}

	@Test
	public void showsTheServersArticleForTwoItems() throws Exception {
		// open returns only once the WebView has been given a page, so the contains checks below
		// see the article.
		final MedicalDetailActivity first = open(listRow("1001"));
		assertTrue(page(first).contains("<h1>麻黄</h1>"));
		assertTrue(page(first).contains("发汗散寒，宣肺平喘"));
		assertTrue(page(first).contains("《中药学》"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_collect).getVisibility());
		// The screen must set up its swipe-back layout.
		assertNotNull(first.getSwipeBackLayout());

		MedicalDetailActivity second = open(listRow("1002"));
		assertTrue(page(second).contains("<h1>桂枝</h1>"));
		assertTrue(page(second).contains("发汗解肌"));
		second.findViewById(R.id.btn_back).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void anUnknownItemFailsWithRetry() throws Exception {
		MedicalDetailActivity activity = Robolectric.buildActivity(MedicalDetailActivity.class,
				intent(listRow("9999"))).setup().get();
		// The retry view comes from the library's R, not the app's.
		final View retry = activity.findViewById(com.alrinor.library.R.id.retry);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retry.getVisibility() == View.VISIBLE;
			}
		});
		// With no article loaded, the collect button stays INVISIBLE rather than VISIBLE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_collect).getVisibility());
	}

	@Test
	public void collectTogglesTheDbAndTellsTheCollectionScreen() throws Exception {
		final ArrayList<Intent> told = new ArrayList<Intent>();
		// Counts the local broadcasts on the SEARCH_BROADCAST action: each toggle must send
		// exactly one, so there is 1 after collecting and 2 after uncollecting.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				told.add(intent);
			}
		}, new IntentFilter("android.intent.action.SEARCH_BROADCAST"));
		MedicalDetailActivity activity = open(listRow("1001"));
		View collect = activity.findViewById(R.id.btn_collect);

		collect.performClick();
		// Idles so that the work posted by the click, and the broadcast delivery, run before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(collect.isSelected());
		assertTrue(DBTCollect.isCollected("1001"));
		assertEquals(1, told.size());

		// reopened from the collection: the stored body shows at once, without a request
		MedicalDetailActivity again = Robolectric.buildActivity(MedicalDetailActivity.class,
				intent(listRow("1001"))).setup().get();
		assertTrue(page(again).contains("发汗散寒，宣肺平喘"));
		assertTrue(again.findViewById(R.id.btn_collect).isSelected());

		// It is the first activity's button that is clicked again, toggling the same item back
		// off.
		collect.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(collect.isSelected());
		assertFalse(DBTCollect.isCollected("1001"));
		assertEquals(2, told.size());
	}

	@Test
	public void theCachedBodyIsUsedBeforeGetarc() throws Exception {
		Medical cached = listRow("1003");
		cached.title = "紫苏叶";
		cached.origin = "本地";
		cached.publishTime = "2024/01/03";
		cached.body = "<p>缓存的正文</p>";
		ArrayList<Medical> list = new ArrayList<Medical>();
		list.add(cached);
		// The save runs off the main thread under cid 11, so the test polls until the body can be
		// read back.
		DBTMedical.asyncSavaMeds(list, null, "11");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DBTMedical.getMeds("1003").body != null;
			}
		});

		// Opened without waiting: the stored body, not a server answer, must already fill the
		// page.
		MedicalDetailActivity activity = Robolectric.buildActivity(MedicalDetailActivity.class,
				intent(listRow("1003"))).setup().get();
		assertTrue(page(activity).contains("缓存的正文"));
	}

	@Test
	public void aTappedImageOpensTheZoomDialogThatSaves() throws Exception {
		String image = "http://127.0.0.1:18731/img/7cb342.png";
		// the loader is a process-wide singleton on the first test's Application and memory cache
		ReflectionHelpers.setStaticField(RKImageLoader.class, "loader", null);
		// Dropping the memory-cached bitmap makes the dialog load the image again.
		BitmapLruCache.getInstance().removeBitmap(image);
		Medical meds = listRow("1001");
		meds.title = "麻黄";
		meds.origin = "《中药学》";
		meds.publishTime = "2024/01/02";
		// The body holds one image and one link, to check how the page is rewritten: the img tag
		// gains an onClick that calls window.obj.imageLoad, and the a tag becomes sb.
		meds.body = "<p><img src=\"" + image + "\"><a href=\"http://x\">链接</a></p>";
		MedicalDetailActivity activity = Robolectric.buildActivity(MedicalDetailActivity.class, intent(meds))
				.setup().get();
		assertTrue(page(activity).contains("<img onClick=\"window.obj.imageLoad(this.src)\" src="));
		assertTrue(page(activity).contains("<sb href="));

		// what the page's onClick calls
		Object js = shadowOf((WebView) activity.findViewById(R.id.wv_detail)).getJavascriptInterface("obj");
		Method imageLoad = js.getClass().getMethod("imageLoad", String.class);
		imageLoad.invoke(js, image);
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RKImageDetailDialog);
		assertTrue(dialog.isShowing());

		// Waits until the image file exists at buildCachePath before pressing save, because the
		// next test shows that save works from that file.
		final File cache = new File(RKConfig.buildCachePath(image, activity));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cache.exists();
			}
		});
		dialog.findViewById(R.id.btn_save).performClick();
		// A file that decodes gives the success toast.
		assertEquals("图片已复制到系统相册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: the stored bytes are no picture
	public void aStoredPictureThatDoesNotDecodeIsNotReportedAsSaved() throws Exception {
		String image = "http://127.0.0.1:18731/img/broken.png";
		ReflectionHelpers.setStaticField(RKImageLoader.class, "loader", null);
		MedicalDetailActivity activity = Robolectric.buildActivity(MedicalDetailActivity.class,
				intent(listRow("1001"))).setup().get();
		File cache = new File(RKConfig.buildCachePath(image, activity));
		cache.getParentFile().mkdirs();
		// Writes text bytes at the path the dialog uses, so no download happens and the save must
		// end in the failure toast.
		Files.write(cache.toPath(), "not a picture".getBytes());
		RKImageDetailDialog dialog = new RKImageDetailDialog(activity);
		dialog.setImageURL(image);
		dialog.show();
		dialog.findViewById(R.id.btn_save).performClick();
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
	}

	/** A row as the lists give it: id and title, no body. */
	private static Medical listRow(String id) {
		Medical meds = new Medical();
		meds.id = id;
		meds.title = "列表标题";
		return meds;
	}

	private static Intent intent(Medical meds) {
		// The item travels as a Serializable under "meds", as the lists put it.
		return new Intent(RuntimeEnvironment.getApplication(), MedicalDetailActivity.class).putExtra("meds", meds);
	}

	private static MedicalDetailActivity open(Medical meds) throws Exception {
		final MedicalDetailActivity activity = Robolectric.buildActivity(MedicalDetailActivity.class, intent(meds))
				.setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page(activity) != null;
			}
		});
		return activity;
	}

	/**
	 * Gives null until the WebView has been handed data, then the data of the latest
	 * loadDataWithBaseURL call.
	 */
	private static String page(MedicalDetailActivity activity) {
		WebView web = (WebView) activity.findViewById(R.id.wv_detail);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Runs the main looper until the condition holds; requests answer on their own threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 25 ms, about 5 s. The assert after the loop turns a timeout into a
		// test failure instead of passing quietly.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}
