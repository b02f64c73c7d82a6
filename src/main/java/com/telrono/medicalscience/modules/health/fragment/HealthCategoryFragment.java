/*
 * Shows one category's paged list of Medical items plus a strip of slide items, read either from
 * the local database or from the network. onCreate reads the category id and makes the adapter,
 * and onCreateView builds the list and then picks the cache path or the network path. A cache read
 * that is stale starts a refresh. Network replies arrive in onReceivedResult: parseJson replaces
 * the list and slides for page 1 and stores them, and appends the rows of later pages. The
 * inherited isLoading flag stops overlapping requests, and currentPage is shared by refresh,
 * load-more and the failure rollback.
 */
package com.telrono.medicalscience.modules.health.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.telrono.medicalscience.base.BaseFragment;
import com.telrono.medicalscience.db.DBTCategoryRefreshTime;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.modules.health.adapter.HealthListsAdapter;
import com.telrono.medicalscience.modules.medical.activity.MedicalDetailActivity;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.widgets.RKSlideItem;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>分类新闻列表页面
 */
public class HealthCategoryFragment extends BaseFragment  implements RKLoadLayout.RKRetryListener,AdapterView.OnItemClickListener,RKXListView.RKXListViewListener,RKSlideItem.RKSlideListener{
	private static final String KEY_ID = "id";
	/**
	 * Passed to DBTCategoryRefreshTime.isOutOfTime as the allowed cache age; the unit is decided
	 * there.
	 */
	private static  int CACHE_VALIDITY_TIME = 1;
	/**
	 * Starts at 1. onRefresh resets it, onLoadMore raises it, a failed reply lowers it again, and
	 * parseJson compares it with the page count.
	 */
	private int currentPage = 1;//当前页面标记
	private String cId;//新闻分类id
	private RKLoadLayout loadLayout;//加载页面
	private RKXListView xListView;//分页列表
	private HealthListsAdapter adapter;//列表适配器
	/**
	 * Kept so that initViews can show the slides again when the view is rebuilt after data was
	 * already shown.
	 */
	private ArrayList<Medical> slideDatas;//轮播新闻
	
	
	/**
	 * <p>获取新闻列表页面实例
	 * @param id 新闻分类ID
	 */
	public static HealthCategoryFragment newInstance(String id) {
		HealthCategoryFragment fragment = new HealthCategoryFragment();
		Bundle args = new Bundle();
		args.putString(KEY_ID, id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_ID, cId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newInstance always sets arguments, so the saved state is read only when the fragment was
		// built without them.
		Bundle bundle = null == getArguments() ? savedInstanceState : getArguments();
		if ( null != bundle ) {
			cId = bundle.getString(KEY_ID);
		}
		// The adapter is made here rather than in onCreateView, so its rows outlive a rebuilt
		// view.
		initDatas();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_healthlistsfragment, container, false);
		initViews(layout);
		//读取缓存数据
		if(initCID()){
			loadCacheData();
		}else{
			loadDatas();
		}
		return layout;
	}
	/**初始cid,决定那种请求
	 * @return true：走本地数据库读取数据；false：走网络请求
	 */
	private boolean initCID(){
		// Each entry overwrites result, so only a match that breaks the loop returns true. An id
		// matching no entry returns false after the last one. cId must be non-null here.
		boolean result = true;
		String[] loadID = new String[]{
				"3575",
				"1298",
				"3343",
				"70",
				"3580",
				"3587",
				"3356",
				"3481",
				"3472",
				"3463",
				"3446",
				"3428",
				"3416",
				"3411",
				"3396",
				"3490",
				"3601",
				"3602",
				};
		for(int i = 0; i< loadID.length ; i++){
			if(cId.equals(loadID[i])){
				result = true;
				break;
			}else{
				result = false;	
			}
		}
		return result;
	}
	/**
	 * 初始化数据
	 */
	private void initDatas(){
		adapter = new HealthListsAdapter(getActivity());
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(ViewGroup layout){
		loadLayout = (RKLoadLayout) layout.findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		xListView = (RKXListView)layout.findViewById(R.id.xlv_healthlists);
		xListView.setOnItemClickListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		xListView.setRKXListViewListener(this);
		xListView.setAdapter(adapter);
		// isLoaded comes from BaseFragment. When it is true, the adapter still holds its rows, so
		// only the load state and the slides need restoring.
		if ( isLoaded ) {
			loadLayout.setState(LoadState.SUCCESS);
			setSlideDatas(slideDatas);
		}
	}
	
	@Override
	protected void loadDatas() {
		loadLayout.setState(LoadState.LOADING,isLoaded);
		if ( DBTMedical.isCidExists(cId) ) {
			loadCacheData();
		} else {
			loadNetData();
		}
	}
	
	/**
	 * 读取本地数据并显示，若不在有效期内自动下拉刷新
	 */
	private void loadCacheData(){
		// The database reads are synchronous, so isLoading is set and cleared within this call.
		if ( ! isLoading ) {
			isLoading = true;
			ArrayList<Medical> cacheNews = DBTMedical.getTop10Meds(cId);
			ArrayList<Medical> cacheSlide = DBTMedical.getTop3SlideNews(cId);
			loadLayout.setState(LoadState.SUCCESS,isLoaded);
			// The cached rows count as page 1, so a load-more asks for page currentPage + 1.
			xListView.setPullLoadEnable(true);
			showResult(cacheNews, cacheSlide);
			isLoading = false;
			xListView.setRefreshTime(DBTCategoryRefreshTime.getRefreshTime(cId));
			// When the stored refresh time is older than CACHE_VALIDITY_TIME, the list's
			// autoRefresh is called after the cached rows are already on screen.
			boolean isNeedAutoRefresh = DBTCategoryRefreshTime.isOutOfTime(cId, CACHE_VALIDITY_TIME);
			if (isNeedAutoRefresh) {
				xListView.autoRefresh();
			}
		}
	}
	
	/**
	 * 使用网络读取数据
	 */
	private void loadNetData(){
		if ( ! isLoading ) {
			isLoading = true;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getlist");
			params.put("typeid", String.valueOf(cId));
			params.put("page", String.valueOf(currentPage));
			// The reply comes back through onReceivedResult, which clears isLoading.
			requestDatas(params);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the adapter the list view reports, not from the adapter field, so
		// the position is resolved against what the list actually shows.
		Medical meds = (Medical) parent.getAdapter().getItem(position); 
		Intent intent = new Intent(getActivity(), MedicalDetailActivity.class);
		intent.putExtra("meds", meds);
		startActivity(intent);
	}

	@Override
	public void onSlideClicked(int position, Medical meds) {
		Intent intent = new Intent(getActivity(), MedicalDetailActivity.class);
		intent.putExtra("meds", meds);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// While a page is loading, loadNetData asks for nothing, so the page stays as it is.
		if ( ! isLoading ) {
			currentPage  = 1;
		}
		loadNetData();
	}

	@Override
	public void onLoadMore() {
		if ( ! isLoading ) {
			// The page is raised only when no request is running. A second pull during a load
			// therefore does not skip a page.
			currentPage ++ ;
		}
		loadNetData();
	}

	@Override
	public void onRKRetry() {
		loadDatas();
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		// Cleared first so that the failure paths also allow the next request.
		isLoading = false;
		if ( result.getState() == LoadState.SUCCESS ) {
			try {
				parseJson(result.getData());
			} catch (Exception e) {
				e.printStackTrace();
				loadLayout.setState(LoadState.LOAD_FAIL,isLoaded);
				// The page that failed is asked for again by the next load-more.
				if ( currentPage > 1 ) {
					currentPage --;
				}
			}
		} else {
			loadLayout.setState(LoadState.LOAD_FAIL,isLoaded);
			// Lowering the page on a failed reply means the next load-more asks for that page
			// again. Page 1 never drops below 1.
			if ( currentPage > 1 ) {
				currentPage --;
			}
		}
		// Called on every outcome, after the page counter is settled.
		xListView.resume();
	}
	
	/**
	 * 解析JSON数据
	 */
	private void parseJson(String json) throws Exception {
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		int total = obj.getInt("total");
		int pagesize = obj.getInt("pagesize");
		// With total 25 and pagesize 10, 2.5 rounds up to 3 pages. On page 3, the check 3 < 3 is
		// false, so load-more is turned off.
		int totalpage = (int)Math.ceil((double) total/pagesize);
		if(currentPage < totalpage){
			xListView.setPullLoadEnable(true);
		}else{
			xListView.setPullLoadEnable(false);
		}
		// arclist2 holds the list rows on every page. arclist1 holds the slides and is read only
		// for page 1.
		JSONArray listAry = obj.getJSONArray("arclist2");
		Medical news;
		ArrayList<Medical> newsesTmp = new ArrayList<Medical>();
		JSONObject job ;
		for ( int i = 0 ; i < listAry.length() ; i++ ) {
			job = listAry.getJSONObject(i);
			news = new Medical();
			news.id = job.getString("id");
			news.categoryId = cId;
			news.title = job.getString("title");
			news.summary = job.getString("des");
			news.iconUrl = job.getString("litpic");
			news.readNum = job.getInt("click");
			newsesTmp.add(news);
		}
		// Only page 1 replaces the rows, saves them with the slides and records the refresh time,
		// so the database holds just the first page. Later pages are appended in memory only.
		if ( currentPage == 1 ) {
			JSONArray slideAry = obj.getJSONArray("arclist1");
			ArrayList<Medical> slidesTmp = new ArrayList<Medical>();
			for ( int i = 0 ; i < slideAry.length() ; i++ ) {
				job = slideAry.getJSONObject(i);
				news = new Medical();
				news.id = job.getString("id");
				news.categoryId = cId;
				news.title = job.getString("title");
				news.iconUrl = job.getString("litpic");
				slidesTmp.add(news);
			}
			showResult(newsesTmp, slidesTmp);
			DBTMedical.asyncSavaMeds(newsesTmp, slidesTmp,cId);
			DBTCategoryRefreshTime.setRefreshTime(cId);
			xListView.setRefreshTime(System.currentTimeMillis());
		} else {
			adapter.addDatas(newsesTmp);
		}
		loadLayout.setState(LoadState.SUCCESS);
	}
	
	/**
	 * 显示新闻列表数据
	 * @param newses 新闻列表
	 * @param slides 轮播新闻
	 */
	private void showResult(ArrayList<Medical> newses,ArrayList<Medical> slides){
		adapter.setDatas(newses);
		setSlideDatas(slides);
		// Set even when the lists are empty, so any completed load counts as loaded.
		isLoaded = true;
	}
	
	/**
	 * 设置轮播新闻数据
	 * @param slides 轮播新闻
	 */
	private void setSlideDatas(ArrayList<Medical> slides){
		slideDatas = slides;
		// Null or empty slides clear the container. Otherwise the view tagged "slideItem" is
		// reused, so repeated refreshes never stack a second slide view.
		if ( null != slides && slides.size() > 0 ) {
			RKSlideItem slideItem = (RKSlideItem) xListView.findViewWithTag("slideItem");
			if ( null == slideItem ) {
				slideItem = new RKSlideItem(getActivity());
				slideItem.setTag("slideItem");
				xListView.getSlideContainer().addView(slideItem);
				slideItem.setListener(this);
			}
			slideItem.setDatas(slides);
		} else {
			xListView.getSlideContainer().removeAllViews();
		}
	}

}
