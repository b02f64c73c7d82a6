/*
 * Tests the collection screen end to end under Robolectric. The list screen is built first, then
 * one herb is collected from a separately built detail screen, and the already-built list must
 * show the change without being recreated. The two screens share state only through the database
 * behind DBTCollect and the server started first, which the detail screen loads the herb from.
 * Touch gestures are fed straight into the ListView with one fixed timestamp. The main looper is
 * idled after each gesture so the row's scroll can settle before its offset is read.
 */
package com.telrono.medicalscience.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.library.TestServer;
import com.alrinor.library.widgets.slidelistview.RKSlideListViewItem;
import com.telrono.medicalscience.db.DBTCollect;
import com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivity;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The collection list: an item collected on its detail screen shows up, opens, and is swiped away. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

	@Test
	public void collectedItemAppearsOpensAndIsSwipedAway() throws Exception {
		// The server must be running before either screen is built, because the detail screen's
		// load below depends on it.
		stubserver.ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView list = (ListView) collect.findViewById(R.id.lv_msg);
		// With nothing collected the list is hidden, so GONE is the empty-state baseline that the
		// later VISIBLE check is measured against.
		assertEquals(View.GONE, list.getVisibility());

		// collect 人参 on its detail screen, as a list row opens it
		Medical herb = new Medical();
		// This id is read back later from the intent the list row opens, which ties that row to
		// this record.
		herb.id = "1011";
		herb.title = "人参";
		herb.summary = "大补元气";
		MedicalDetailActivity detail = Robolectric.buildActivity(MedicalDetailActivity.class,
				new Intent(app, MedicalDetailActivity.class).putExtra("meds", herb)).setup().get();
		// Polls until the herb's body has been filled in by the detail screen's load, so the
		// collect click acts on a fully loaded herb.
		TestServer.await(() -> herb.body != null);
		detail.findViewById(R.id.btn_collect).performClick();
		// Runs the work posted to the main thread, such as the list refresh, before the list is
		// checked.
		ShadowLooper.idleMainLooper();

		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		// With a single item, the first child is this herb's row; the same view reference is
		// reused for both gestures below.
		View row = list.getChildAt(0);
		assertEquals("人参", ((TextView) row.findViewById(R.id.tv_medical_title)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MedicalDetailActivity.class.getName(), open.getComponent().getClassName());
		// The opened detail screen gets the record under the same "meds" key the test used to
		// build the detail screen.
		assertEquals("1011", ((Medical) open.getSerializableExtra("meds")).id);

		// a tap on the row, then a sideways drag on the empty space below it, leaves the row closed
		float y = row.getTop() + row.getHeight() / 2f, below = row.getBottom() + row.getHeight();
		// Every event reuses this single time as both down time and event time; only the
		// coordinates and actions differ.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, below, 0));
		// Thirteen MOVE events step from x 280 to 40 in steps of 20, a 260 px leftward drag at the
		// height one row below the row's bottom, which is empty space when the list holds one row.
		for (int x = 280; x >= 40; x -= 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, below, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, below, 0));
		// Advances the looper clock by a second so any settle animation finishes before the offset
		// is read.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// A scrollX of 0 means the row is closed: neither the earlier tap nor the drag on empty
		// space opened it.
		assertEquals(0, row.getScrollX());

		// swipe the row left to show its delete button, then press it
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 40; x -= 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, y, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// The cast holds because the list's rows are RKSlideListViewItem views.
		RKSlideListViewItem item = (RKSlideListViewItem) row;
		// A positive scrollX means the content has moved left, uncovering the delete button that
		// is pressed next.
		assertTrue(item.getScrollX() > 0);
		item.getDeleteButton().performClick();

		// The adapter and the database are both checked, so the delete must update the view and
		// the stored collection.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, DBTCollect.getAllCollect().size());
	}
}
