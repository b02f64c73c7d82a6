/*
 * Shows the tab pages of one prescription group, chosen by index from a fixed table of type ids.
 * The index comes from saved state or the starting intent and is saved again in
 * onSaveInstanceState, so the same group returns after recreation. Tabs come from DBTSecondList
 * when stored, and otherwise from a page-1 request whose answer also gives list and slide entries
 * that are saved to DBTMedical. The parsed tabs fill a HealthPagerAdapter that drives both the
 * ViewPager and the TabPageIndicator.
 */
package com.telrono.medicalscience.modules.prescription.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.utils.RKStringUtil;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKToast;
import com.telrono.medicalscience.base.BaseFragmentActivity;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.db.DBTSecondList;
import com.telrono.medicalscience.modules.health.adapter.HealthPagerAdapter;
import com.telrono.medicalscience.modules.health.widgets.TabPageIndicator;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方剂列表
 * **/
public class PrescriptionListActivity extends BaseFragmentActivity implements View.OnClickListener,
		RKLoadLayout.RKRetryListener {

	private ViewPager pager;
	private TabPageIndicator indicator;
	private HealthPagerAdapter adapter;

	private RKLoadLayout loadLayout;

	/** 列表数据 */
	private ArrayList<Medical> medarray;

	/** 方剂名字 */
	private String[] prearrays;

	/**
	 * Parent type id picked from loadID by index; every tab entry stores it as its categoryId.
	 */
	private String typeid;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_second);

		// initDatas must run first, since initViews reads index and prearrays for the title and
		// loadDatas reads typeid and the adapter.
		initDatas(savedInstanceState);
		initViews();
		loadDatas();
	}

	/**
	 * 加载数据
	 */
	private void loadDatas() {
		if (DBTSecondList.isCidExists(typeid)) {// 如果缓存存在
			loadCacheData();
		} else {
			initloads(typeid);
		}
	}

	/**
	 * 加载缓存数据
	 */
	private void loadCacheData() {
		medarray = DBTSecondList.getlist(typeid);
		adapter.setDatas(medarray);
		indicator.notifyDataSetChanged();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas(Bundle savedInstanceState) {
		adapter = new HealthPagerAdapter(getSupportFragmentManager());

		// The same index picks the id here and the title from prearrays, so both tables are read
		// by position.
		String[] loadID = new String[] { "3356", "3481", "3472", "3463", "3446", "3428", "3416", "3411", "3396", "3490", "3601", "3602" };

		prearrays = getResources().getStringArray(R.array.prearray);

		// Saved state wins over the intent, so a recreated activity keeps the group it showed.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index");
		} else {
			index = getIntent().getIntExtra("index", 0);
		}

		typeid = loadID[index];
	}
	
	@Override
	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
	};

	/**
	 * 初始化控件
	 */
	private void initViews() {
		loadLayout = (RKLoadLayout) findViewById(R.id.firstindicator_msgs);
		loadLayout.setListener(this);
		pager = (ViewPager) findViewById(R.id.pager_msgs);
		indicator = (TabPageIndicator) findViewById(R.id.indicator_msgs);

		pager.setAdapter(adapter);
		// The pager gets its adapter before the indicator is bound to it, as the indicator reads
		// its tabs from the pager.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageChanged(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		findViewById(R.id.iv_back).setOnClickListener(this);

		TextView titleTV = (TextView) findViewById(R.id.tv_listtitle);
		titleTV.setText(prearrays[index]);
	}

	/**
	 * 页面选择回调
	 * 
	 * @param position
	 *            选择索引
	 */
	private void onPageChanged(int position) {
	}

	/**
	 * 加载列表和滑动图数据
	 */
	private void initloads(String id) {
		// 加载数据
		loadLayout.setState(LoadState.LOADING);
		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("action", "getlist");
		httpParams.put("typeid", id);
		// Only page 1 is ever asked for; it holds the sub-type list that becomes the tabs.
		httpParams.put("page", "1");
		requestDatas(httpParams);
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		if (result.getState() == LoadState.SUCCESS) {// 成功
			// 解析数据
			try {
				parseJson(result.getData());
			} catch (Exception e) {
				e.printStackTrace();
				loadLayout.setState(LoadState.LOAD_FAIL);
			}
		} else {
			loadLayout.setState(LoadState.LOAD_FAIL);
		}
	}

	private void parseJson(String data) {
		// Empty data is ignored here and changes nothing on screen.
		if (!RKStringUtil.isEmpty(data)) {
			try {
				loadLayout.setState(LoadState.SUCCESS);
				medarray = new ArrayList<Medical>();
				JSONObject objs = new JSONObject(data).getJSONObject("data");

				JSONArray listAry = objs.getJSONArray("arclist2");
				ArrayList<Medical> newsesTmp = new ArrayList<Medical>();
				for (int i = 0; i < listAry.length(); i++) {
					JSONObject job = listAry.getJSONObject(i);
					Medical news = new Medical();
					news.id = job.getString("id");
					news.categoryId = typeid;
					news.title = job.getString("title");
					news.summary = job.getString("des");
					news.iconUrl = job.getString("litpic");
					// Only the list entries carry a read count; the slide entries below do not.
					news.readNum = job.getInt("click");
					newsesTmp.add(news);
				}

				JSONArray slideAry = objs.getJSONArray("arclist1");
				ArrayList<Medical> slidesTmp = new ArrayList<Medical>();
				for (int i = 0; i < slideAry.length(); i++) {
					JSONObject job = slideAry.getJSONObject(i);
					Medical news = new Medical();
					news.id = job.getString("id");
					news.categoryId = typeid;
					news.title = job.getString("title");
					news.iconUrl = job.getString("litpic");
					slidesTmp.add(news);
				}

				// List and slide entries are saved under the parent typeid, apart from the tab
				// list saved below.
				DBTMedical.asyncSavaMeds(newsesTmp, slidesTmp, typeid);

				JSONArray ary = objs.getJSONArray("typeList");

				// The "全部" tab uses the parent typeid as its own id. It is placed at index 0
				// before any sub-type.
				Medical medes = new Medical();
				medes.id = typeid;
				medes.categoryId = typeid;
				medes.title = "全部";

				medarray.add(0, medes);

				for (int i = 0; i < ary.length(); i++) {
					Medical med = new Medical();
					JSONObject obj = ary.getJSONObject(i);
					// Each sub-tab keeps the parent typeid as categoryId and takes its own id from
					// the JSON.
					med.categoryId = typeid;
					med.id = obj.getString("id");
					med.title = obj.getString("name");
					medarray.add(med);
				}
				// Stored once every entry parsed, so a bad entry leaves no partial tab list behind.
				for (Medical tab : medarray) {
					DBTSecondList.addlist(tab);
				}
				// The indicator is told after the adapter changes so its tab titles match the new
				// pages.
				adapter.setDatas(medarray);
				indicator.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				RKToast.show("列表加载失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * 重试
	 */
	@Override
	public void onRKRetry() {
		// Retry runs the full cache check again, so tabs stored meanwhile are used without a
		// request.
		loadDatas();
	}
}
