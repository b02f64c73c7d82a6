/*
 * Static helpers shared by the tests of the two second-level screens. open starts the API server
 * and builds the activity with an index extra, and await and letTimePass advance the main looper.
 * The other methods read the tab titles, one category page's list, its row titles and its banner
 * title from the view tree. list and slideTitle return null while the page or the banner has no
 * view, and rowTitles turns a null list into an empty one, so callers can poll them safely inside
 * await.
 */
package com.telrono.medicalscience.modules.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrinor.library.widgets.RKXListView;
import com.telrono.medicalscience.modules.health.fragment.HealthCategoryFragment;
import com.telrono.zhongyaodaquan.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.ApiServer;

/** Test helper for the two tab screens (HealthSecondActivity, PrescriptionListActivity). */
public final class SecondScreens {

	private SecondScreens() {
	}

	/** Starts the screen the way its grid does, with the "index" extra. */
	public static <T extends Activity> T open(Class<T> screen, int index) throws Exception {
		// Called on every open, before the activity's first request is made.
		ApiServer.start();
		Intent intent = new Intent().putExtra("index", index);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper, letting time pass, until done holds (at most 10 s of real time). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms real sleep, 10 s in all, each also giving the looper 100 ms
		// of its own time.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// The condition is checked once more so that a pass on the last round still counts.
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
	}

	/** Runs the main looper while the given seconds of its time pass. */
	public static void letTimePass(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The tab views of the screen's TabPageIndicator. */
	public static ViewGroup tabStrip(Activity a) {
		// Child 0 of the indicator is the strip, which holds one TextView per tab; tabTitles
		// relies on that when it casts each child.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator_msgs)).getChildAt(0);
	}

	public static List<String> tabTitles(Activity a) {
		List<String> titles = new ArrayList<>();
		ViewGroup strip = tabStrip(a);
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/** The list of the page showing category cid, or null while that page has no view. */
	public static RKXListView list(FragmentActivity a, String cid) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Pages are matched by their "id" argument, and a page whose view is not yet created
			// is skipped.
			if (f instanceof HealthCategoryFragment && cid.equals(f.getArguments().getString("id"))
					&& f.getView() != null) {
				return (RKXListView) f.getView().findViewById(R.id.xlv_healthlists);
			}
		}
		return null;
	}

	/** The titles of the list's rows (without header and footer). */
	public static List<String> rowTitles(RKXListView lv) {
		List<String> titles = new ArrayList<>();
		if (lv == null) return titles;
		// Unwrapping HeaderViewListAdapter leaves only the data rows; each row view is built anew
		// with no convertView.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, lv);
			titles.add(((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
		}
		return titles;
	}

	/** The banner's title, or null while the list has no banner. */
	public static String slideTitle(RKXListView lv) {
		// The banner is found by its "slideItem" tag inside the list's slide container.
		View slide = lv == null ? null : lv.getSlideContainer().findViewWithTag("slideItem");
		return slide == null ? null : ((TextView) slide.findViewById(R.id.tv_slide_title)).getText().toString();
	}
}
