/*
 * Drives RKXListView with synthetic touches and footer clicks and counts the listener's onRefresh
 * and onLoadMore calls. A pull shorter than the header does nothing. A longer pull starts one
 * refresh, and further pulls are ignored until resume is called and the looper has run. Footer
 * clicks work the same way, once setPullLoadEnable is on. The header and footer tip texts are read
 * by id to check the state shown.
 */
package com.alrinor.library.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrinor.library.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Pull-to-refresh and load-more of the library's list, driven by touches and footer clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RKXListViewTest {

	private RKXListView list;
	/**
	 * Counts of listener calls, read by the assertions.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new RKXListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setRKXListViewListener(new RKXListView.RKXListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		// Idling runs the pending layout, so the header and footer have sizes before any touch.
		ShadowLooper.idleMainLooper();
	}

	private void pull(float dy) {
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 100 + dy);
		ShadowLooper.idleMainLooper(); // lays the grown header out
		touch(MotionEvent.ACTION_UP, 100 + dy);
	}

	private void touch(int action, float y) {
		long t = SystemClock.uptimeMillis();
		// x stays at 50. Only y moves, so a pull is purely vertical.
		list.onTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void pullPastTheHeaderRefreshesOnceUntilResumed() {
		list.setPullRefreshEnable(true);
		pull(40); // shorter than the header: no refresh
		assertEquals(0, refreshes);

		pull(300);
		assertEquals(1, refreshes);
		assertEquals("正在刷新", text(R.id.tv_header_tip));
		// Pulling again while the list is refreshing adds no call.
		pull(300);
		assertEquals(1, refreshes);

		list.resume();
		// 700 ms of looper time passes so the work posted by resume runs before the next pull.
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		pull(300);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerClickLoadsMoreOnceUntilResumed() {
		// The footer tip's grandparent is the view that takes the click.
		View footer = (View) list.findViewById(R.id.tv_footer_tip).getParent().getParent();
		footer.performClick();
		assertEquals(0, loads); // load-more is off

		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		// Two clicks give one load, because the second click comes while loading.
		assertEquals(1, loads);
		assertEquals("正在加载", text(R.id.tv_footer_tip));

		list.resume();
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		// After resume and 700 ms, the footer shows its idle text again, and a new click loads
		// more.
		assertEquals("点击或上拉加载更多", text(R.id.tv_footer_tip));
		footer.performClick();
		assertEquals(2, loads);
	}
}
