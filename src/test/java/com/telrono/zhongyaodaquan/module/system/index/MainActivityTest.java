/*
 * Reaches MainActivity the way the start does, through SplashActivity with ads off. It checks the
 * three pager tabs kept in step with the bottom navigation. Each tab's list is filled from the
 * local API server, and a tap on a row starts the screen its data names through ARouter. The
 * started intent is therefore read from the application's shadow. The setting tab opens the
 * permissions screen and the protocol page, and Back exits only on a second press soon after the
 * first.
 */
package com.telrono.zhongyaodaquan.module.system.index;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alrinor.library.TestServer;
import com.telrono.zhongyaodaquan.R;
import com.telrono.zhongyaodaquan.module.system.AppPermissionsActivity;
import com.telrono.zhongyaodaquan.module.system.SplashActivity;
import com.telrono.zhongyaodaquan.module.system.WebActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import databinding.MainBinding;

/** The main screen as the newer start opens it: its three tabs on the server's data, the bottom bar, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void startServer() throws Exception {
		stubserver.ApiServer.start();
		// ARouter inits once a process, so it would keep an earlier test's application, which a
		// category's jump (no context given) starts its screen from: init it for this one
		ARouter.openDebug();
		ARouter.getInstance().destroy();
		ARouter.init(RuntimeEnvironment.getApplication());
	}

	/** Main as the splash opens it (ads off: after its 3 s). */
	private static MainActivity main() {
		// Turning ads off makes the splash wait its 3000 ms and open Main with no ad attempts;
		// Main is then built from the splash's own started intent.
		RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
				.putBoolean("ad_enabled", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/** The rows of the tab of that class, once the server's are in. */
	private static RecyclerView rows(MainActivity main, Class<? extends Fragment> tab) throws InterruptedException {
		View root = null;
		// Keeps the view of the last attached fragment of that class, so the tab's fragment must
		// already be attached for the lookup below.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			root = tab.isInstance(fragment) ? fragment.requireView() : root;
		}
		RecyclerView list = root.findViewById(R.id.recyclerView);
		// Polls until the server's rows arrive, then lays the list out 2000 px high so the rows
		// the tests read, up to index 6, are bound as children.
		TestServer.await(() -> list.getAdapter().getItemCount() > 0);
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/**
	 * Each row is a bare TextView, and child index matches adapter position as the list is laid
	 * out from the top.
	 */
	private static String text(RecyclerView list, int row) {
		return ((TextView) list.getChildAt(row)).getText().toString();
	}

	/** What a tap on that row opens. */
	private static Intent tap(View row) {
		// Idling lets the navigation run; the intent is taken from the application's queue, not
		// the activity's.
		row.performClick();
		shadowOf(getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theHomeTabShowsTheIndexWhoseRowsOpenTheirScreensAndTheBarAndPagerFollowEachOther() throws Exception {
		MainActivity main = main();
		// The hint dialog fragment is up as soon as Main opens.
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("hint"));
		MainBinding binding = main.getBinding();
		assertEquals(3, binding.pager.getAdapter().getCount());
		// Selecting the setting item moves the pager to page 2, and moving the pager to page 1
		// selects the medicine item, so each follows the other.
		binding.navigation.setSelectedItemId(R.id.navigation_setting);
		assertEquals(2, binding.pager.getCurrentItem());
		binding.pager.setCurrentItem(1);
		assertEquals(R.id.navigation_medicine, binding.navigation.getSelectedItemId());

		RecyclerView list = rows(main, MainFragment.class);
		// Seven index rows; row 1 opens the pager screen with an int id, the title and type as a
		// string, and row 6 opens the video list with its title.
		assertEquals(7, list.getAdapter().getItemCount());
		assertEquals("四季养生 饮食调养 中药查询 养生视频", text(list, 0) + " " + text(list, 1) + " " + text(list, 2) + " " + text(list, 6));
		Intent pager = tap(list.getChildAt(1));
		assertEquals("com.telrono.zhongyaodaquan.module.healthy.HealthCarePagerActivity", pager.getComponent().getClassName());
		assertEquals(311, pager.getIntExtra("id", 0));
		assertEquals("饮食调养", pager.getStringExtra("title"));
		assertEquals("3", pager.getStringExtra("type"));
		Intent videos = tap(list.getChildAt(6));
		assertEquals("com.telrono.zhongyaodaquan.module.healthy.video.HealthyListActivity", videos.getComponent().getClassName());
		assertEquals("养生视频", videos.getStringExtra("title"));
	}

	@Test
	public void theMedicineTabListsTheCategoriesEachOpeningTheMedicineSearch() throws Exception {
		RecyclerView list = rows(main(), MedicineFragment.class);
		// Category rows open the medicine search with the category name as its key.
		assertEquals("解表药 清热药 补虚药", text(list, 0) + " " + text(list, 1) + " " + text(list, 2));
		Intent search = tap(list.getChildAt(1));
		assertEquals("com.telrono.zhongyaodaquan.module.system.search.MedicineSearchActivity", search.getComponent().getClassName());
		assertEquals("清热药", search.getStringExtra("key"));
	}

	@Test
	public void theSettingTabOpensThePermissionsAndTheProtocolPage() {
		MainActivity main = main();
		assertEquals(AppPermissionsActivity.class.getName(), tap(main.findViewById(R.id.settingPermissions)).getComponent().getClassName());
		Intent page = tap(main.findViewById(R.id.settingProtocol));
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("用户协议与隐私政策", page.getCharSequenceExtra("title").toString());
		String url = page.getStringExtra("url");
		// The protocol page comes as a url whose part after the first comma is Base64 text holding
		// the protocol string resource.
		assertTrue(new String(Base64.decode(url.substring(url.indexOf(',') + 1), 0)).contains(main.getString(R.string.protocol_content)));
	}

	@Test
	public void backShowsTheHintOnceAndLeavesOnTheNextPress() {
		MainActivity main = main();
		// The first press shows the toast and keeps the screen.
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// a press a second later counts as a first one again
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Pressed 1000 ms after the first, this press counts as a first again and shows a second
		// toast.
		main.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// An immediate third press finishes without another toast.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
