/*
 * Drives HealthSecondActivity and its HealthCategoryFragment under Robolectric. The first test
 * checks that a section's title, its tabs and each tab's list appear, that a tab click moves the
 * pager, and that rows and the banner open MedicalDetailActivity with the matching item. Other
 * tests switch the shadow network on and off to reach the retry view, the stored tabs and the
 * retrying of a failed page. The last test rewrites the stored refresh time to check the one-hour
 * refresh rule. The SecondScreens helpers open screens and poll conditions, and what one activity
 * stores is read by the next one in the same test.
 */
package com.telrono.medicalscience.modules.health.activity;

import static com.telrono.medicalscience.modules.health.SecondScreens.await;
import static com.telrono.medicalscience.modules.health.SecondScreens.letTimePass;
import static com.telrono.medicalscience.modules.health.SecondScreens.list;
import static com.telrono.medicalscience.modules.health.SecondScreens.open;
import static com.telrono.medicalscience.modules.health.SecondScreens.rowTitles;
import static com.telrono.medicalscience.modules.health.SecondScreens.slideTitle;
import static com.telrono.medicalscience.modules.health.SecondScreens.tabStrip;
import static com.telrono.medicalscience.modules.health.SecondScreens.tabTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.telrono.medicalscience.db.DBTCategoryRefreshTime;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.db.RKDBManager;
import com.telrono.medicalscience.modules.health.fragment.HealthCategoryFragment;
import com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivity;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health section screen: tabs from the server's typeList, one article list per tab. */
@RunWith(RobolectricTestRunner.class)
public class HealthSecondActivityTest {

	/**
	 * Replaces the active network on the shadow ConnectivityManager. Offline sets null. Online
	 * keeps the current info, or builds a connected Wi-Fi info when there is none, so any
	 * getActiveNetworkInfo check sees a connection.
	 */
	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = online ? cm.getActiveNetworkInfo() : null;
		if (online && info == null) {
			info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		}
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void showsASectionsTabsAndListsAndOpensItsArticles() throws Exception {
		// The number picks the section: 0 gives 人群养生 and, further down, 3 gives 药膳食疗.
		HealthSecondActivity a = open(HealthSecondActivity.class, 0);
		assertEquals("人群养生", ((TextView) a.findViewById(R.id.tv_listtitle)).getText().toString());
		// Tabs and lists arrive asynchronously, so await polls instead of asserting once; 全部
		// always comes first, then the sub-categories.
		await(() -> tabTitles(a).equals(Arrays.asList("全部", "老人养生", "儿童养生")));
		await(() -> rowTitles(list(a, "3575")).equals(Arrays.asList("老人冬季养生五要点", "小儿脾胃调养")));
		// The banner of the 全部 list carries the title of that list's first article.
		assertEquals("老人冬季养生五要点", slideTitle(list(a, "3575")));

		// A tab shows its sub-category's page.
		tabStrip(a).getChildAt(2).performClick();
		// Clicking tab index 2 must move the pager to page 2 and leave only that tab selected.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.pager_msgs)).getCurrentItem());
		assertTrue(tabStrip(a).getChildAt(2).isSelected());
		assertFalse(tabStrip(a).getChildAt(0).isSelected());
		await(() -> rowTitles(list(a, "3577")).equals(Arrays.asList("小儿脾胃调养")));

		// An article and the banner open the detail screen with their item.
		RKXListView lv = list(a, "3577");
		// In these lists the first row sits at adapter position 2, so position 2 is the single
		// article here, id 3002.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MedicalDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", ((Medical) detail.getSerializableExtra("meds")).id);
		// The banner slide, found by its slideItem tag, opens the first article of the 全部 list, id
		// 3001.
		list(a, "3575").getSlideContainer().findViewWithTag("slideItem").performClick();
		assertEquals("3001", ((Medical) shadowOf(a).getNextStartedActivity().getSerializableExtra("meds")).id);

		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());

		HealthSecondActivity b = open(HealthSecondActivity.class, 3);
		assertEquals("药膳食疗", ((TextView) b.findViewById(R.id.tv_listtitle)).getText().toString());
		await(() -> tabTitles(b).equals(Arrays.asList("全部", "药粥", "药茶")));
		await(() -> rowTitles(list(b, "70")).equals(Arrays.asList("山药薏米粥", "菊花枸杞茶")));
	}

	@Test
	public void aFailedLoadOffersRetryAndStoredTabsNeedNoServer() throws Exception {
		// Going offline before the screen opens makes the tab request fail, which shows retry and
		// leaves the strip with no tabs.
		setOnline(false);
		HealthSecondActivity a = open(HealthSecondActivity.class, 1);
		View retry = a.findViewById(R.id.retry);
		await(() -> retry.isShown());
		assertEquals(0, tabStrip(a).getChildCount());

		setOnline(true);
		// Retry is clicked after going back online, so it must reload the tabs and hide itself
		// again.
		retry.performClick();
		await(() -> tabTitles(a).equals(Arrays.asList("全部", "春季养生", "秋季养生")));
		assertFalse(retry.isShown());

		// The second time the tabs come from the Tsecondlist cache, at once and without the server.
		setOnline(false);
		HealthSecondActivity b = open(HealthSecondActivity.class, 1);
		// There is no await here, so the tabs must already exist when setup returns.
		assertEquals(Arrays.asList("全部", "春季养生", "秋季养生"), tabTitles(b));
	}

	@Test
	public void aPageThatFailedOrWasSkippedIsAskedForAgain() throws Exception {
		stubserver.ApiServer.start();
		// the herbs: 13 articles, three pages of five
		HealthCategoryFragment f = HealthCategoryFragment.newInstance("1");
		// The fragment is added to a bare FragmentActivity, which tests its paging without the
		// section screen around it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the commit now so that getView is not null on the next line.
		host.getSupportFragmentManager().executePendingTransactions();
		RKXListView lv = (RKXListView) f.getView().findViewById(R.id.xlv_healthlists);
		await(() -> rowTitles(lv).size() == 5);

		// This load-more runs offline and fails. Idling the looper lets the failure be handled
		// before going back online, so that page must be asked for again.
		setOnline(false);
		f.onLoadMore();
		shadowOf(Looper.getMainLooper()).idle();
		setOnline(true);
		// the second call comes while the first is loading
		f.onLoadMore();
		f.onLoadMore();
		// 5 rows plus the re-asked page gives 10, not 15, so the duplicate call must neither load
		// a page twice nor skip one.
		await(() -> rowTitles(lv).size() == 10);
		f.onLoadMore();
		// The last page holds the remaining 3 of 13 articles: 5 + 5 + 3.
		await(() -> rowTitles(lv).size() == 13);
	}

	@Test
	public void aStoredListIsShownAndRefreshedOnlyAfterAnHour() throws Exception {
		HealthSecondActivity a = open(HealthSecondActivity.class, 2);
		// The first open must both show the row and store it under cid 3344, which also sets a
		// refresh time above zero.
		await(() -> rowTitles(list(a, "3344")).size() == 1 && DBTMedical.isCidExists("3344"));
		long first = DBTCategoryRefreshTime.getRefreshTime("3344");
		assertTrue(first > 0);
		a.finish();

		// Within the hour the list is read from Tmedical and not refreshed.
		HealthSecondActivity b = open(HealthSecondActivity.class, 2);
		await(() -> rowTitles(list(b, "3344")).equals(Arrays.asList("立春养生：护阳气")));
		// Gives any refresh time to run; the unchanged refresh time shows that none happened
		// within the hour.
		letTimePass(3);
		assertEquals(first, DBTCategoryRefreshTime.getRefreshTime("3344"));
		b.finish();

		// Older than an hour, the stored list is shown and then refreshed from the server.
		long stale = System.currentTimeMillis() - 2 * 60 * 60 * 1000;
		RKDBManager.getInstance().openDatabase().execSQL(
				"UPDATE TCategoryRefreshTime SET refreshTime = ? WHERE cid = ?", new Object[] { stale, "3344" });
		RKDBManager.getInstance().closeDatabase();
		HealthSecondActivity c = open(HealthSecondActivity.class, 2);
		// A newer refresh time than the first open's shows that the stale list was fetched again;
		// its row stays the same.
		await(() -> DBTCategoryRefreshTime.getRefreshTime("3344") > first);
		assertEquals(Arrays.asList("立春养生：护阳气"), rowTitles(list(c, "3344")));
	}
}
