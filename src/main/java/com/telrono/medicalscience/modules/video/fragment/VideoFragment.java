/*
 * Shows a paged list of video items for one fixed category, drawing on the local database cache
 * first and the network otherwise. loadDatas shows cached rows when the category has any, and
 * starts a list refresh once the cached refresh time has expired; otherwise it requests the
 * current page. Pull-to-refresh resets currentPage to 1 and load-more advances it, both going
 * through loadList. The reply is parsed in parseJson, which replaces and caches page 1, appends
 * later pages and turns load-more on or off. Tapping an item opens the full-screen player activity
 * with that item.
 */
package com.telrono.medicalscience.modules.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTaskResult;
import androidx.core.content.ContextExKt;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKToast;
import com.alrinor.library.widgets.RKXListView;
import com.telrono.medicalscience.base.BaseFragment;
import com.telrono.medicalscience.db.DBTCategoryRefreshTime;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.modules.video.activity.BDVideoFullScreenActivity;
import com.telrono.medicalscience.modules.video.adapter.VideoListAdapter;
import com.telrono.medicalscience.setting.SettingActivity;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频的Fragment
 */
public class VideoFragment extends BaseFragment implements RKLoadLayout.RKRetryListener,
		AdapterView.OnItemClickListener, RKXListView.RKXListViewListener, View.OnClickListener {
	/** 缓存有效时间 */
	private static int CACHE_VALIDITY_TIME = 1;

	private RKLoadLayout loadLayout;// 布局文件

	private TextView titleTV;// 标题

	private VideoListAdapter adapter;// 医学视频的适配器
	private RKXListView xListView; // 列表控件
	/**
	 * Serves both as the request's typeid parameter and as the key for the DBTMedical cache and
	 * DBTCategoryRefreshTime rows.
	 */
	private String typeid = "3646";// 栏目id
	private String title = "视频";// 栏目标题
	/**
	 * Page numbers start at 1; parseJson reads this value to choose between replacing the list and
	 * appending to it.
	 */
	private int currentPage = 1;// 页码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built here, before onCreateView, so initViews can attach it to the list.
		initDatas();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_videos, container, false);
		initViews(layout);
		// Must run after initViews, because it uses loadLayout, titleTV and xListView.
		loadDatas();
		return layout;
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		adapter = new VideoListAdapter(getActivity());
	}

	/**
	 * 初始化控件
	 * 
	 * @param layout
	 */
	private void initViews(ViewGroup layout) {
		loadLayout = (RKLoadLayout) layout.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		// 标题
		titleTV = (TextView) layout.findViewById(R.id.tv_title);
		layout.findViewById(R.id.iv_videosetting).setOnClickListener(this);
		// 设置文本
		titleTV.setText(title);
		// 列表
		xListView = (RKXListView) layout.findViewById(R.id.xlv_medica);
		xListView.setOnItemClickListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setRKXListViewListener(this);
		xListView.setAdapter(adapter);
	}

	/**
	 * 请求列表
	 */
	@Override
	protected void loadDatas() {
		loadLayout.setState(LoadState.LOADING, isLoaded);
		titleTV.setText(title);
		// Any cached row for the category means the cache is shown and no request is made here.
		if (DBTMedical.isCidExists(typeid)) {
			loadLayout.setState(LoadState.SUCCESS);
			loadCacheData();
		} else {
			loadList(typeid);
		}
	}

	/**
	 * 加载缓存的数据
	 */
	private void loadCacheData() {
		// Skipped while the inherited isLoading flag is set.
		if (!isLoading) {
			isLoading = true;
			ArrayList<Medical> cacheNews = DBTMedical.getTop10Meds(typeid);
			adapter.setDatas(cacheNews);
			isLoading = false;
			xListView.setRefreshTime(DBTCategoryRefreshTime.getRefreshTime(typeid));
			// When the stored refresh time for the category is out of date, the list starts its
			// own refresh over the cached rows.
			boolean isNeedAutoRefresh = DBTCategoryRefreshTime.isOutOfTime(typeid, CACHE_VALIDITY_TIME);
			if (isNeedAutoRefresh) {
				xListView.autoRefresh();
			}
		}
	}

	/**
	 * 加载视频列表
	 * 
	 * @param id
	 *            栏目id
	 */
	private void loadList(String id) {
		// 请求参数
		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("action", "getlist");
		httpParams.put("typeid", id);
		// Sent as text, e.g. "2" after one load-more.
		httpParams.put("page", String.valueOf(currentPage));
		requestDatas(httpParams);
	}

	/**
	 * 请求结果
	 */
	@Override
	public void onReceivedResult(RKTaskResult result) {
		// Cleared on every outcome before the state is handled.
		isLoading = false;
		if (result.getState() == LoadState.SUCCESS) {
			try {
				parseJson(result.getData());
			} catch (Exception e) {
				e.printStackTrace();
				// Malformed JSON shows the same failure state as a failed request, and the retry
				// button calls onRKRetry.
				loadLayout.setState(LoadState.LOAD_FAIL, isLoaded);
			}
		} else {
			loadLayout.setState(LoadState.LOAD_FAIL, isLoaded);
		}
		// Runs on success and failure alike.
		xListView.resume();
	}

	/**
	 * 解析JSON数据
	 * 
	 * @param json
	 * @throws Exception
	 */
	private void parseJson(String json) throws Exception {
		JSONObject objs = new JSONObject(json).getJSONObject("data");
		// 总条数
		int total = objs.getInt("total");
		// 每页条数
		int pagesize = objs.getInt("pagesize");
		// 总页码
		int totalpage = (int) Math.ceil((double) total / pagesize);
		// 判断条件
		if (currentPage < totalpage) {
			// Load-more stays on while later pages exist; e.g. total 25 and pagesize 10 give
			// ceil(2.5) = 3 pages, so it turns off once currentPage reaches 3.
			xListView.setPullLoadEnable(true);
		} else {
			xListView.setPullLoadEnable(false);
		}
		// 列表数据集合
		JSONArray listAry = objs.getJSONArray("arclist2");
		ArrayList<Medical> medmsg = new ArrayList<Medical>();
		Medical meds = null;
		JSONObject obj;
		// getString and getInt throw when a key is missing, so one bad item fails the whole page.
		for (int i = 0; i < listAry.length(); i++) {
			meds = new Medical();
			obj = listAry.getJSONObject(i);
			meds.id = obj.getString("id");
			// The category comes from typeid rather than the JSON, so saved rows match the cache
			// lookup key.
			meds.categoryId = typeid;
			meds.title = obj.getString("title");
			meds.iconUrl = obj.getString("litpic");
			meds.summary = obj.getString("des");
			meds.readNum = obj.getInt("click");
			medmsg.add(meds);
		}
		if (currentPage == 1) {
			// Only page 1 replaces the list, is saved to the database and resets the refresh time;
			// later pages are appended and not cached.
			adapter.setDatas(medmsg);
			// 保存数据
			DBTMedical.asyncSavaMeds(medmsg, null, typeid);
			// 重置刷新时间
			DBTCategoryRefreshTime.setRefreshTime(typeid);
			xListView.setRefreshTime(System.currentTimeMillis());
		} else {
			adapter.addDatas(medmsg);
		}
		loadLayout.setState(LoadState.SUCCESS);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadList(typeid);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request is sent.
		currentPage++;
		loadList(typeid);
	}

	@Override
	public void onRKRetry() {
		// Retries whichever page currentPage holds.
		loadList(typeid);
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only warns; playback opens whether or not Wi-Fi is connected.
		if (!ContextExKt.isWifiConnected(getActivity())) {
			RKToast.show("建议您在WIFI下观看视频！");
		}
		// Reads from the list view's own adapter, so the position matches the adapter the list
		// actually uses.
		Medical meds = (Medical) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), BDVideoFullScreenActivity.class);
		// Sent as an extra, so Medical must be Serializable or Parcelable.
		intent.putExtra("meds", meds);
		startActivityForResult(intent, 0);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_videosetting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}
}
