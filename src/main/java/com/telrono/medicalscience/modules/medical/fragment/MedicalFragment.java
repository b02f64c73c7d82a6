/*
 * Shows a paged list of medicine entries for one category, filled from a local cache or from a
 * network request. onCreate registers the fragment as an observer of the host HomeActivity, and
 * onCreateView builds the views, starts the category task under request id 0 and then calls
 * loadDatas. loadDatas shows the cached rows when the category is stored and otherwise requests
 * page currentPage. onReceivedResult sends a result whose id equals typeid to parseJson and a
 * result with id 0 to parseJsonTap, which builds the category list tmp and hands it to
 * HomeActivity. update with code 2 switches typeid to the picked entry of tmp, resets paging and
 * reloads.
 */
package com.telrono.medicalscience.modules.medical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTask;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.utils.RKAssetsUtil;
import com.alrinor.library.utils.RKCacheUtil;
import com.alrinor.library.utils.RKStringUtil;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKToast;
import com.alrinor.library.widgets.RKXListView;
import com.telrono.medicalscience.HomeActivity;
import com.telrono.medicalscience.base.BaseFragment;
import com.telrono.medicalscience.db.DBTCategoryRefreshTime;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.interfaces.MyOberable;
import com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivity;
import com.telrono.medicalscience.modules.medical.adapter.MedicListAdapter;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.setting.SettingActivity;
import com.telrono.zhongyaodaquan.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中医中药fragment
 */
public class MedicalFragment extends BaseFragment
		implements RKLoadLayout.RKRetryListener, View.OnClickListener, AdapterView.OnItemClickListener,
		RKXListView.RKXListViewListener, MyOberable.MyOberver {

	/** 缓存有效期 */
	private static int CACHE_VALIDITY_TIME = 1;

	private RKLoadLayout loadLayout;
	private RKXListView xListView;
	private TextView titleTV;
	private MedicListAdapter adapter;

	/**
	 * Starts as "1", the same id parseJsonTap gives the "全部" entry, and must parse as an int
	 * because loadList uses it as the request id.
	 */
	private String typeid = "1";
	private String title = "中药";

	/**
	 * 1-based page sent as "page". It is reset to 1 by refresh and by a category change, raised by
	 * load-more, and lowered again when a page beyond 1 fails.
	 */
	private int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDatas casts getActivity() to HomeActivity, so the fragment only works when hosted by
		// that activity.
		initDatas();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_medical, container, false);
		initViews(layout);
		// Must run after initViews, because loadDatas writes to loadLayout and titleTV.
		loadDatas();
		return layout;
	}

	/**
	 * 初始化对象
	 */
	private void initDatas() {
		adapter = new MedicListAdapter(getActivity());
		((HomeActivity) getActivity()).oberable.attachObserver(this);
	}

	/**
	 * 初始化视图
	 * 
	 * @param layout
	 *            根视图
	 */
	private void initViews(ViewGroup layout) {
		loadLayout = (RKLoadLayout) layout.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		ImageView settingIV = (ImageView) layout.findViewById(R.id.iv_setting);
		settingIV.setOnClickListener(this);
		ImageView classiconIV = (ImageView) layout.findViewById(R.id.iv_classicon);
		classiconIV.setImageResource(R.drawable.icon_zy_2);
		classiconIV.setOnClickListener(this);
		titleTV = (TextView) layout.findViewById(R.id.tv_title);
		titleTV.setText(title);

		xListView = (RKXListView) layout.findViewById(R.id.xlv_medica);
		xListView.setOnItemClickListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setRKXListViewListener(this);
		xListView.setAdapter(adapter);

		loadTap();
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadDatas() {
		loadLayout.setState(LoadState.LOADING, isLoaded);
		titleTV.setText(title);

		// A stored category is shown from the database with no request; the network is only used
		// when nothing is stored for typeid.
		if (DBTMedical.isCidExists(typeid)) {// 如果缓存存在
			loadLayout.setState(LoadState.SUCCESS);
			loadCacheData();
		} else {
			loadList(typeid);
		}
	}

	/**
	 * 加载缓存数据
	 */
	private void loadCacheData() {
		ArrayList<Medical> cacheNews = DBTMedical.getTop10Meds(typeid);
		adapter.setDatas(cacheNews);
		xListView.setPullLoadEnable(true);
		xListView.setRefreshTime(DBTCategoryRefreshTime.getRefreshTime(typeid));
		// When the stored refresh time for the category is past CACHE_VALIDITY_TIME, autoRefresh
		// asks the list to refresh, so the cached rows show first and newer ones replace them.
		boolean isNeedAutoRefresh = DBTCategoryRefreshTime.isOutOfTime(typeid, CACHE_VALIDITY_TIME);
		if (isNeedAutoRefresh) {
			xListView.autoRefresh();
		}
	}

	/**
	 * 加载中医中药列表
	 * 
	 * @param id
	 *            中医中药种类id
	 */
	private void loadList(String id) {
		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("action", "getlist");
		httpParams.put("typeid", id);
		httpParams.put("page", String.valueOf(currentPage));

		// The request id is the category id, so only the result for the category still selected
		// goes to parseJson. Id 0 is the category task.
		requestDatas(httpParams, Integer.parseInt(id));
	}

	/**
	 * Category list built by parseJsonTap, with "全部" at index 0; update reads a typeid from it by
	 * index, so it must have been filled by a successful category task first.
	 */
	private ArrayList<Medical> tmp;

	private void loadTap() {
		RKTask task = new RKTask() {
			@Override
			public String whatToDo() {
				// The saved category file is tried first; the copy bundled in assets is read only
				// when the saved one is missing or empty.
				String category = null;
				try {
					category = new RKCacheUtil(getActivity()).loadData("MedicalCategory.dat");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (RKStringUtil.isEmpty(category)) {
					try {
						category = RKAssetsUtil.getStringFromAssets("MedicalCategory.dat", getActivity());
					} catch (IOException e) {
						e.printStackTrace();
						category = null;
					}
				}
				return category;
			}
		};
		// Id 0 marks this task so onReceivedResult can tell its result apart from a list page.
		requestDatas(task, 0);
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		isLoading = false;
		if (result.getState() == LoadState.SUCCESS) {// 成功
			if (String.valueOf(result.getId()).equals(typeid)) {
				try {
					parseJson(result.getData());
				} catch (Exception e) {
					e.printStackTrace();
					loadLayout.setState(LoadState.LOAD_FAIL, isLoaded);
					// The page that failed is asked for again by the next load-more.
					if (currentPage > 1) {
						currentPage--;
					}
				}
			}
			// Checked on its own, not as an else, so the category result is handled regardless of
			// the typeid comparison above.
			if (result.getId() == 0) {
				parseJsonTap(result);
			}
		} else {
			loadLayout.setState(LoadState.LOAD_FAIL, isLoaded);
			if (currentPage > 1) {
				currentPage--;
			}
		}
		// Runs for every result, success or failure, so the list leaves its pull state either way.
		xListView.resume();
	}

	private void parseJsonTap(RKTaskResult result) {
		String dataStr = result.getData();
		
		try {
			if (!RKStringUtil.isEmpty(dataStr)) {
				tmp = new ArrayList<Medical>();
				JSONArray ary = new JSONArray(dataStr);
				for (int i = 0; i < ary.length(); i++) {
					JSONObject obj = ary.getJSONObject(i);
					Medical cate = new Medical();
					cate.categoryId = obj.getString("id");
					cate.categoryName = obj.getString("name");
					tmp.add(cate);
				}

				// "全部" is put first with id "1", the default typeid, so picking index 0 goes back
				// to the default category.
				Medical med = new Medical();		
				med.categoryId = "1";
				med.categoryName = "全部";
				tmp.add(0, med);
				
				HomeActivity activity = (HomeActivity) getActivity();
				// HomeActivity gets the same list object as tmp, so its indices match the ones
				// update receives.
				activity.medicallist = tmp;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			RKToast.show("栏目加载失败");
		} 
	}

	/**
	 * 解析json数据
	 * 
	 * @param json
	 *            json数据
	 * @throws Exception
	 */
	private void parseJson(String json) throws Exception {
		JSONObject objs = new JSONObject(json).getJSONObject("data");
		
		int total = objs.getInt("total");
		int pagesize = objs.getInt("pagesize");
		// Worked example: total 25 and pagesize 10 give ceil(2.5) = 3 pages, so load-more stays on
		// for pages 1 and 2 and is turned off on page 3; total 0 gives 0 pages and turns it off at
		// once.
		int totalpage =(int) Math.ceil((double) total/pagesize);
		
		if (currentPage < totalpage) {
			xListView.setPullLoadEnable(true);
		} else {
			xListView.setPullLoadEnable(false);
		}

		JSONArray listAry = objs.getJSONArray("arclist2");
		
		ArrayList<Medical> medmsg = new ArrayList<Medical>();
		for (int i = 0; i < listAry.length(); i++) {
			Medical meds = new Medical();

			JSONObject obj = listAry.getJSONObject(i);
			
			meds.id = obj.getString("id");
			// The category comes from the current typeid, not from the JSON, so stored rows are
			// keyed to the category that was asked for.
			meds.categoryId =this.typeid;
			meds.title = obj.getString("title");
			meds.iconUrl = obj.getString("litpic");
			meds.summary = obj.getString("des");
			 
			medmsg.add(meds);
		}

		// Page 1 replaces the list, is saved with no slide list and stamps the refresh time; later
		// pages are only appended in memory.
		if (currentPage == 1) {
			adapter.setDatas(medmsg);
			DBTMedical.asyncSavaMeds(medmsg, null, typeid);
			// 设置刷新时间
			DBTCategoryRefreshTime.setRefreshTime(typeid);
			xListView.setRefreshTime(System.currentTimeMillis());
			// isLoaded turns true only once a first page has parsed, and update sets it back to
			// false.
			isLoaded = true;
		} else {
			adapter.addDatas(medmsg);
		}
		loadLayout.setState(LoadState.SUCCESS);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_classicon:// 分类
			HomeActivity activity = (HomeActivity) getActivity();
			// The class icon opens HomeActivity's category menu, whose choice comes back through
			// update.
			activity.toggle();
			break;
		case R.id.iv_setting:// 设置
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always goes back to page 1, which parseJson treats as a full replace.
		currentPage = 1;
		loadList(typeid);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; onReceivedResult lowers it again if that page
		// fails.
		currentPage++;
		loadList(typeid);
	}

	/**
	 * 重试
	 */
	@Override
	public void onRKRetry() {
		loadDatas();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Medical meds = (Medical) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), MedicalDetailActivity.class);
		// Passing the entry as an extra compiles only because Medical is Serializable or
		// Parcelable.
		intent.putExtra("meds", meds);
		startActivity(intent);
	}

	@Override
	public void update(int what, Object... objs) {
		// Code 2 carries the new title in objs[0] and an Integer index into tmp in objs[1].
		if (what == 2) {
			title = (String) objs[0];
			typeid = tmp.get((Integer) objs[1]).categoryId;
			currentPage = 1;
			// Cleared so the new category is shown with the first-load state instead of keeping
			// the old category's loaded state.
			isLoaded = false;
			loadDatas();
		}
	}
}
