/*
 * Drives HomeActivity against an ApiServer that is started once for the whole class, covering the
 * five tabs, the sliding category menu, the video network warning and paging after a failed
 * request. Requests answer on their own threads, so the tests poll with waitFor, which mixes
 * looper time with real sleeps. Row counts go through rows, which leaves out header and footer
 * views. The helpers select a tab by its radio button, click adapter items, drag the list to
 * refresh and take the next started intent from the activity's shadow.
 */
package com.telrono.medicalscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.db.DBTSecondList;
import com.telrono.medicalscience.modules.health.activity.HealthSecondActivity;
import com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivity;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.modules.prescription.activity.PrescriptionListActivity;
import com.telrono.medicalscience.modules.video.activity.BDVideoFullScreenActivity;
import com.telrono.medicalscience.setting.SettingActivity;
import com.telrono.zhongyaodaquan.R;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Home and its five tabs against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity home;

	@BeforeClass
	public static void startServer() throws Exception {
		// Every test shares this one server and its data.
		ApiServer.start();
	}

	@Before
	public void setUp() {
		// Each test gets a fresh HomeActivity, already created, started and resumed.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void opensOnTheHealthGridWhoseTilesOpenTheirSection() {
		assertTrue(((RadioButton) home.findViewById(R.id.rb_tab3)).isChecked());
		assertEquals(View.VISIBLE, home.findViewById(R.id.f_tab3).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.f_tab1).getVisibility());
		AdapterView<?> grid = tab(R.id.f_tab3).findViewById(R.id.gv_health);
		assertEquals(6, grid.getAdapter().getCount());

		// Tile 4 of the six is clicked, and the intent must carry that same position as its
		// "index" extra.
		click(grid, 4);
		Intent intent = next();
		assertEquals(HealthSecondActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(4, intent.getIntExtra("index", -1));

		tab(R.id.f_tab3).findViewById(R.id.iv_healthsetting).performClick();
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void medicineTabListsTheServersHerbsWithLoadMoreAndRefresh() {
		select(R.id.rb_tab1);
		final RKXListView list = (RKXListView) tab(R.id.f_tab1).findViewById(R.id.xlv_medica);
		// The first page holds 5 rows, so page 2 brings the count to 10.
		waitFor(rows(list, 5));
		assertEquals("中药", title(R.id.f_tab1));
		assertEquals("麻黄", first(list).title);

		// the footer loads page 2, a pull from the top reloads page 1 alone
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitFor(rows(list, 10));
		pull(list);
		// Dropping back to 5 rows shows that a refresh replaces the rows instead of appending page
		// 1 again.
		waitFor(rows(list, 5));

		// The first data row sits just after the header views.
		click(list, list.getHeaderViewsCount());
		Intent intent = next();
		assertEquals(MedicalDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("麻黄", ((Medical) intent.getSerializableExtra("meds")).title);
	}

	@Test
	public void prescriptionTabOpensTheListOfTheTappedTile() {
		select(R.id.rb_tab2);
		AdapterView<?> grid = tab(R.id.f_tab2).findViewById(R.id.gv_precrip);
		assertEquals(12, grid.getAdapter().getCount());
		click(grid, 3);
		Intent intent = next();
		assertEquals(PrescriptionListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("index", -1));
	}

	@Test
	public void acupointTabShowsTheChartThatATapZooms() {
		select(R.id.rb_tab4);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The tab is taken as loaded once the database holds entries under cid "3628".
				return DBTSecondList.isCidExists("3628");
			}
		});
		assertEquals("头正面", title(R.id.f_tab4));
		tab(R.id.f_tab4).findViewById(R.id.acupicon).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoTabListsTheServersVideos() {
		select(R.id.rb_tab5);
		RKXListView list = (RKXListView) tab(R.id.f_tab5).findViewById(R.id.xlv_medica);
		waitFor(rows(list, 4));
		assertEquals("视频", title(R.id.f_tab5));
		Medical first = first(list);
		assertEquals("八段锦完整教学", first.title);

		click(list, list.getHeaderViewsCount());
		Intent intent = next();
		assertEquals(BDVideoFullScreenActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(first.id, ((Medical) intent.getSerializableExtra("meds")).id);
	}

	@Test
	public void videoTabWarnsOnAMobileNetworkAndNotOnWifi() {
		select(R.id.rb_tab5);
		RKXListView list = (RKXListView) tab(R.id.f_tab5).findViewById(R.id.xlv_medica);
		waitFor(rows(list, 4));

		// a validated mobile network is not Wi-Fi; a Wi-Fi not yet validated is
		activeNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, true);
		// A click after a validated cellular network is set must show the warning toast.
		click(list, list.getHeaderViewsCount());
		assertEquals("建议您在WIFI下观看视频！", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, false);
		click(list, list.getHeaderViewsCount());
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * Builds capabilities with only the given transport, plus VALIDATED when asked, and attaches
	 * them to the network that is already active, so the app reads this transport through
	 * NetworkCapabilities.
	 */
	private void activeNetwork(int transport, boolean validated) {
		ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addTransportType(transport);
		if (validated) {
			shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		}
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
	}

	@Test
	public void menuListsTheTabsCategoriesAndAPickReloadsThatTab() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The menu data loads at startup: 4 medicine entries and 3 acupoint entries,
				// counting the first entry.
				return home.medicallist.size() == 4 && home.acupointlist.size() == 3;
			}
		});
		select(R.id.rb_tab1);
		final RKXListView herbs = (RKXListView) tab(R.id.f_tab1).findViewById(R.id.xlv_medica);
		waitFor(rows(herbs, 5));
		tab(R.id.f_tab1).findViewById(R.id.iv_classicon).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertEquals("中药分类", ((TextView) home.findViewById(R.id.tv_slidingtitle)).getText().toString());
		ListView menu = (ListView) home.findViewById(R.id.lv_slidinglist);
		assertEquals(4, menu.getAdapter().getCount());
		assertEquals("全部", ((Medical) menu.getAdapter().getItem(0)).categoryName);

		// A pick closes the menu, renames the tab and reloads it with that category's 3 rows,
		// whose categoryId must be "12".
		click(menu, 2);
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertEquals("清热药", title(R.id.f_tab1));
		waitFor(rows(herbs, 3));
		assertEquals("12", first(herbs).categoryId);

		select(R.id.rb_tab4);
		// The menu is looked up again after the tab switch, because it now lists the acupoint
		// categories.
		menu = (ListView) home.findViewById(R.id.lv_slidinglist);
		assertEquals("穴位图分类", ((TextView) home.findViewById(R.id.tv_slidingtitle)).getText().toString());
		assertEquals("躯干部", ((Medical) menu.getAdapter().getItem(1)).categoryName);
		click(menu, 1);
		assertEquals("躯干部", title(R.id.f_tab4));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DBTSecondList.isCidExists("3629");
			}
		});
	}

	@Test
	public void medicineTabAsksAgainForAPageThatFailed() {
		select(R.id.rb_tab1);
		RKXListView herbs = (RKXListView) tab(R.id.f_tab1).findViewById(R.id.xlv_medica);
		waitFor(rows(herbs, 5));
		ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active NetworkInfo the next page fails; the network is restored before the
		// second try.
		shadowOf(cm).setActiveNetworkInfo(null);
		loadMore(herbs);
		shadowOf(cm).setActiveNetworkInfo(online);
		// page 2, not page 3 (its 3 rows would make 8)
		loadMore(herbs);
		waitFor(rows(herbs, 10));
	}

	@Test
	public void medicineCategoriesKeepTheirOwnRowsAndLoadMore() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.medicallist.size() == 4;
			}
		});
		select(R.id.rb_tab1);
		final RKXListView herbs = (RKXListView) tab(R.id.f_tab1).findViewById(R.id.xlv_medica);
		waitFor(rows(herbs, 5));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DBTMedical.isCidExists("1");
			}
		});
		tab(R.id.f_tab1).findViewById(R.id.iv_classicon).performClick();
		ListView menu = (ListView) home.findViewById(R.id.lv_slidinglist);
		// 清热药 has one page, which turns load-more off; the stored 全部 turns it on again
		click(menu, 2);
		waitFor(rows(herbs, 3));
		click(menu, 0);
		// Right after the first entry is picked the count is already 5 without any wait, so its
		// stored rows are shown at once.
		assertEquals(5, herbs.getCount() - herbs.getHeaderViewsCount() - herbs.getFooterViewsCount());
		loadMore(herbs);
		waitFor(rows(herbs, 10));

		// 补虚药 is asked for, then the stored 全部 picked before its answer comes
		menu.performItemClick(null, 3, 3);
		// The second pick comes before the answer for item 3 arrives; settle then lets that late
		// answer land.
		menu.performItemClick(null, 0, 0);
		settle();
		assertEquals(5, herbs.getCount() - herbs.getHeaderViewsCount() - herbs.getFooterViewsCount());
		// The rows stored for cid "1" must still number 5, so the late answer was not saved under
		// that category.
		assertEquals(5, DBTMedical.getTop10Meds("1").size());
	}

	@Test
	public void anAcupointPickKeepsEachCategorysImagesApart() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.acupointlist.size() == 3;
			}
		});
		select(R.id.rb_tab4);
		ListView menu = (ListView) home.findViewById(R.id.lv_slidinglist);
		// 躯干部 is asked for, then 四肢部 before its answer comes
		menu.performItemClick(null, 1, 1);
		// The pick of item 2 goes out before the answer for item 1 arrives; waitFor then lets both
		// answers land.
		menu.performItemClick(null, 2, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DBTSecondList.getlist("3630").size() >= 2;
			}
		});
		settle();
		// Exactly 2 images under "3630" show that item 1's answer was not written into item 2's
		// category.
		assertEquals(2, DBTSecondList.getlist("3630").size());
		assertEquals("四肢部", title(R.id.f_tab4));
	}

	/** Taps the list's footer and lets the load end (the list ends it 600 ms after the answer). */
	private static void loadMore(RKXListView list) {
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// The first idle delivers the click's work; the second gives one second of looper time,
		// more than the 600 ms the list waits before ending the load.
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Runs the main looper for a second of real time, so that answers still on their way arrive. */
	private static void settle() throws InterruptedException {
		// Ten rounds of 100 ms looper time plus 100 ms of real sleep, so threads still answering
		// get a second to post.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
	}

	private static Medical first(ListView list) {
		return (Medical) list.getItemAtPosition(list.getHeaderViewsCount());
	}

	private View tab(int id) {
		// The tab ids are fragment containers, so the tab's view is the view of the fragment held
		// in that container.
		return home.getSupportFragmentManager().findFragmentById(id).getView();
	}

	private String title(int tab) {
		return ((TextView) tab(tab).findViewById(R.id.tv_title)).getText().toString();
	}

	private void select(int radio) {
		((RadioButton) home.findViewById(radio)).setChecked(true);
		// Runs the checked-change work, such as showing the fragment and starting its first load.
		ShadowLooper.idleMainLooper();
	}

	private Intent next() {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	private static void click(AdapterView<?> view, int position) {
		// The child index is counted from the first visible position, so a row that is off screen
		// is passed as a null view.
		view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position,
				view.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** A finger drags the list 600 px down from its top and lifts. */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// y goes from 60 to 610 in steps of 50, which is 12 moves covering 600 px from the down at
		// y = 10.
		for (int y = 60; y <= 610; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			// the header grows from its laid-out height, so each step waits for a frame
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 610, 0));
	}

	/** Whether the list holds this many rows besides its header and footer. */
	private static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		};
	}

	/** Runs the main looper until the condition holds; the requests answer on their own threads. */
	static void waitFor(Callable<Boolean> condition) {
		try {
			// Up to 100 rounds, each giving 100 ms of looper time and 20 ms of real sleep: about
			// 10 s of looper time before giving up.
			for (int i = 0; i < 100 && !condition.call(); i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			// The condition is checked again so that a timeout fails here; assertTrue throws an
			// Error, not an Exception, so the catch below does not wrap it.
			assertTrue(condition.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
