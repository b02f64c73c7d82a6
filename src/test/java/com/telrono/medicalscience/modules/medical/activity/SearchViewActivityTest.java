/*
 * Builds SearchViewActivity with no extras before each test and drives it by typing into
 * et_search, reading results from the lv_searched adapter. It covers results while typing, the
 * detail launch and the history write, history rows searching again, both clear buttons, and retry
 * after a failed, empty or unusable answer. It borrows MedicalDetailActivityTest.waitFor to let
 * answers arrive.
 */
package com.telrono.medicalscience.modules.medical.activity;

import static com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telrono.medicalscience.db.DBTSearchHistory;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The search screen, opened as the settings screen opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class SearchViewActivityTest {

	private SearchViewActivity activity;
	private ListView searched;

	@Before
	public void open() throws Exception {
		stubserver.ApiServer.start();
		// The server is started first, so requests sent by the new activity can be answered.
		activity = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
		searched = (ListView) activity.findViewById(R.id.lv_searched);
	}

	@Test
	public void searchListsTheServersTitlesAndOpensTheDetail() throws Exception {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_history).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rkloadlayout).getVisibility());

		type("麻黄");
		// Typing a term hides the history list.
		assertEquals(View.GONE, activity.findViewById(R.id.lv_history).getVisibility());
		assertEquals("麻黄", title(0));
		type("桂枝");
		assertEquals("桂枝", title(0));

		// Opens the first result of the 桂枝 search, id 1002. Only the opened term ends up in
		// history: 麻黄 was typed but not opened.
		searched.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MedicalDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", ((Medical) next.getSerializableExtra("meds")).id);
		assertEquals(Arrays.asList("桂枝"), DBTSearchHistory.getAllRecords());
	}

	@Test
	public void historyRowsSearchAgainAndItsButtonClearsThem() throws Exception {
		DBTSearchHistory.addRecord("人参");
		DBTSearchHistory.addRecord("黄芪");
		// The activity is built again after the records are added, so its history list holds them
		// from creation.
		activity = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
		searched = (ListView) activity.findViewById(R.id.lv_searched);
		ListView history = (ListView) activity.findViewById(R.id.lv_history);
		View clear = activity.findViewById(R.id.btn_bottom);
		// The count leaves out the list's footer views: two records, and the clear button is
		// visible.
		assertEquals(2, history.getAdapter().getCount() - history.getFooterViewsCount());
		assertEquals(View.VISIBLE, clear.getVisibility());

		// Row 1 holds 黄芪, the second record added; clicking it fills the field and searches.
		history.performItemClick(null, 1, 1);
		assertEquals("黄芪", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
		waitForResults();
		assertEquals("黄芪", title(0));

		// btn_clear empties the field and brings the history list back.
		activity.findViewById(R.id.btn_clear).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
		assertEquals(View.VISIBLE, history.getVisibility());
		clear.performClick();
		assertEquals(0, DBTSearchHistory.getAllRecords().size());
		assertEquals(0, history.getAdapter().getCount() - history.getFooterViewsCount());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void aFailedEmptyOrMalformedAnswerOffersRetry() throws Exception {
		type("麻黄");
		View retry = activity.findViewById(R.id.retry);
		// Three bad answers: null, an empty string, and a JSON object holding only msg.
		for (String answer : new String[] { null, "", "{\"msg\":\"busy\"}" }) {
			// loadDatas hides retry first, so each case must show retry anew instead of keeping it
			// from the case before.
			activity.loadDatas("麻黄");
			assertFalse(retry.isShown());
			// Calls onPostExecute on a new task directly, feeding the answer with no network
			// involved.
			activity.new SearchAsyncTask("麻黄").onPostExecute(answer);
			assertTrue(retry.isShown());
		}
	}

	private void type(final String key) throws Exception {
		((EditText) activity.findViewById(R.id.et_search)).setText(key);
		waitForResults();
		// Any rows are not enough after a second term, because the old results stay until the new
		// answer; the second wait checks that the first title matches the key.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title(0).contains(key);
			}
		});
	}

	private void waitForResults() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return searched.getAdapter().getCount() > 0;
			}
		});
	}

	private String title(int position) {
		return ((Medical) searched.getAdapter().getItem(position)).title;
	}
}
