/*
 * Search screen that shows stored search history while the query box is empty, and live search
 * results once text is typed. Each edit that changes the trimmed query either reloads history from
 * DBTSearchHistory or starts a SearchAsyncTask. That task posts the URL-encoded key to the root
 * URL and passes the response through parseSearchJson to showSearchedResult, which sets the
 * RKLoadLayout state. Tapping a result saves the current query to history and opens
 * MedicalDetailActivity with that Medical. Tapping a history entry puts its text back into the
 * box, which starts a new search through the text watcher.
 */
package com.telrono.medicalscience.modules.medical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKHttpHelper;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.utils.RKStringUtil;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.medicalscience.db.DBTSearchHistory;
import com.telrono.medicalscience.modules.medical.adapter.SearchAdapter;
import com.telrono.medicalscience.modules.medical.adapter.TextAdapter;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.modules.medical.entities.SearchHistoryListView;
import com.telrono.zhongyaodaquan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchViewActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener,
		RKLoadLayout.RKRetryListener {

	private EditText search_et;
	private LinearLayout searchview;
	private TextAdapter historyAdapter;
	private RKLoadLayout loadlayout;
	private SearchHistoryListView history_lv;
	private SearchAdapter searchedAdapter;
	private ListView searched_lv;
	/**
	 * Trimmed query captured just before and just after each edit; afterInput_str is also the key
	 * reused by retries and saved to history when a result is tapped.
	 */
	private String beforeInput_str;
	private String afterInput_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topic_seach);
		setSwipeEnable(true);
		initViews();
		show();
	}

	/**
	 * Both list views share this activity as item-click listener, and onItemClick tells them apart
	 * by view id; the result area starts hidden so history shows first.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		search_et = (EditText) findViewById(R.id.et_search);
		search_et.addTextChangedListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		historyAdapter = new TextAdapter(this);
		history_lv = (SearchHistoryListView) findViewById(R.id.lv_history);
		history_lv.setAdapter(historyAdapter);
		// A View holds one click listener, so this replaces the one SearchHistoryListView set in
		// its init, and the activity's onClick handles the clear button.
		history_lv.getClearButton().setOnClickListener(this);
		history_lv.setOnItemClickListener(this);

		searchview = (LinearLayout) findViewById(R.id.ll_searchview);
		loadlayout = (RKLoadLayout) findViewById(R.id.rkloadlayout);
		loadlayout.setVisibility(View.GONE);
		loadlayout.setListener(this);
		loadlayout.setOnClickListener(this);
		searchview.setOnClickListener(this);
		searchedAdapter = new SearchAdapter(this);
		searched_lv = (ListView) findViewById(R.id.lv_searched);
		searched_lv.setAdapter(searchedAdapter);
		searched_lv.setOnItemClickListener(this);
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
	}

	/**
	 * Called from onCreate: focuses the query box and fills the history list.
	 */
	public void show() {
		search_et.requestFocus();
		loadHistory();
	}

	/**
	 * Puts the result area into LOADING, then starts a background search with the query encoded as
	 * UTF-8 form data, e.g. "a b" becomes "a+b".
	 */
	protected void loadDatas(String key) {
		loadlayout.setState(LoadState.LOADING);
		try {
			new SearchAsyncTask(URLEncoder.encode(key, "UTF-8")).execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} // 转码
	}

	/**
	 * Reads the "data" array of the response object and builds one Medical per element, carrying
	 * only id and title; non-JSON text or a missing key throws to onPostExecute, while an empty
	 * string yields an empty list and so the NODATA state.
	 */
	private void parseSearchJson(String result) throws Exception {
		ArrayList<Medical> tmp = new ArrayList<Medical>();
		if (!RKStringUtil.isEmpty(result)) {
			JSONArray array = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				Medical news = new Medical();
				JSONObject obj = array.getJSONObject(i);
				news.id = obj.getString("id");
				news.title = obj.getString("title");
				tmp.add(news);
			}
		}
		showSearchedResult(tmp);
	}

	/**
	 * null means failure and an empty list means no data; in both cases the adapter keeps its
	 * previous items, and only a non-empty list replaces them.
	 */
	public void showSearchedResult(ArrayList<Medical> result) {
		if (result == null) {
			loadlayout.setState(LoadState.LOAD_FAIL);
		} else {
			if (result.size() == 0) {
				loadlayout.setState(LoadState.NODATA);
			} else {
				loadlayout.setState(LoadState.SUCCESS);
				searchedAdapter.setDatas(result);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeInput_str = s.toString().trim();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		afterInput_str = s.toString().trim();
		// Edits that only add or remove surrounding whitespace change nothing: going from "abc" to
		// "abc " trims both to "abc", so no reload happens.
		if (!beforeInput_str.equals(afterInput_str)) {
			if (RKStringUtil.isEmpty(afterInput_str)) {
				history_lv.setVisibility(View.VISIBLE);
				loadlayout.setVisibility(View.GONE);
				loadHistory();
			} else {
				history_lv.setVisibility(View.GONE);
				loadlayout.setVisibility(View.VISIBLE);
				loadDatas(afterInput_str);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			search_et.setText("");
			break;
		case R.id.btn_bottom:// 清空搜索历史
			DBTSearchHistory.deleteAllRecords();
			loadHistory();
			break;
		// Tapping the search area outside the inputs hides the soft keyboard.
		case R.id.ll_searchview:
			closeKeyBoard();
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads every stored query; the clear-history footer button shows only when at least one
	 * exists.
	 */
	private void loadHistory() {
		ArrayList<String> info = DBTSearchHistory.getAllRecords();
		historyAdapter.setDatas(info);
		history_lv.setVisibility(View.VISIBLE);
		history_lv.setBottomButtonVisible(info.size() > 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_history:
			// Setting the text fires afterTextChanged, which hides history and starts a search for
			// this entry.
			search_et
					.setText((String) parent.getAdapter()
							.getItem(position));
			break;
		case R.id.lv_searched:
			// The saved query is the current trimmed box text, not the tapped title.
			DBTSearchHistory.addRecord(afterInput_str);
			Medical meds = (Medical) parent.getAdapter()
					.getItem(position);
			Intent intent = new Intent(SearchViewActivity.this,
					MedicalDetailActivity.class);
			// Medical is Serializable, which lets it travel as an Intent extra.
			intent.putExtra("meds", meds);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void closeKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
	}

	@Override
	public void onRKRetry() {
		// Retries the last trimmed query the text watcher recorded.
		loadDatas(afterInput_str);
	}

	/**
	 * Runs one search request off the main thread and delivers the raw response text back on the
	 * main thread.
	 */
	class SearchAsyncTask extends AsyncTask<Void, Void, String> {
		private String key;

		public SearchAsyncTask(String key) {
			super();
			this.key = key;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Sends action=searcharc with the already encoded key; any exception from the request
			// leaves result null.
			ArrayList<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();
			httpParams.add(new BasicNameValuePair("action", "searcharc"));
			httpParams.add(new BasicNameValuePair("key", key));
			String rootUrl = getApplicationContext()
					.getString(R.string.url_root);
			String result = null;
			try {
				result = RKHttpHelper.httpPost(rootUrl, httpParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only non-empty responses are parsed; a failed request, an empty response or a parse
			// error shows the failure with its retry.
			if (!RKStringUtil.isEmpty(result)) {
				try {
					parseSearchJson(result);
				} catch (Exception e) {
					e.printStackTrace();
					showSearchedResult(null);
				}
			} else {
				showSearchedResult(null);
			}
		}
	}
}
