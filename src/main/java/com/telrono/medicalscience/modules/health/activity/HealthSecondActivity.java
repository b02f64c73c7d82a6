/*
 * Shows one health section as a row of tabs over a pager of sub-category pages, with the section
 * chosen by an index from saved state or the launching intent. onCreate maps the index to a type
 * id, builds the views and then calls loadDatas. loadDatas uses tabs cached in DBTSecondList when
 * that id is cached, and otherwise asks the server. The reply arrives in onReceivedResult, and
 * parseJson turns it into tab entries. parseJson stores those entries, hands the article lists to
 * DBTMedical, and fills HealthPagerAdapter and the indicator. A retry from the load layout runs
 * the same cache-or-network choice again.
 */
package com.telrono.medicalscience.modules.health.activity;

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

public class HealthSecondActivity extends BaseFragmentActivity implements View.OnClickListener,RKLoadLayout.RKRetryListener{
	private ViewPager pager;
	private TabPageIndicator indicator;
	private HealthPagerAdapter adapter;
	private RKLoadLayout loadLayout;
	private int index;
	private String typeid;
	private String[] healtharrays;
	private ArrayList<Medical> medarray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_second);
		// The order matters. initViews reads healtharrays[index] and attaches the adapter created
		// here, and loadDatas needs the load layout and indicator that initViews finds.
		initDatas(savedInstanceState);
		initViews();
		loadDatas();
	}
	
	   private void loadDatas() {
    	// A cache hit skips the network request, so the loading state is never shown for it.
    	if(DBTSecondList.isCidExists(typeid)){	    		
    		loadCacheData();
    	}else{
        	initloads(typeid);	    		
    	}
   }
	
	private void loadCacheData() {
		medarray = DBTSecondList.getlist(typeid);
		adapter.setDatas(medarray);
		// The indicator builds its tabs from the pager's adapter, so it must be told after the
		// adapter's data changes.
		indicator.notifyDataSetChanged();
	}

	private void initDatas(Bundle savedInstanceState) {
		adapter = new HealthPagerAdapter(getSupportFragmentManager());
		// Positions here line up with the index passed in and with R.array.healthtitle. An index
		// outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		String[] loadID = new String[]{"3575","1298","3343","70","3580","3587"};
		healtharrays = getResources().getStringArray(R.array.healthtitle);
		// Saved state wins over the intent, so a recreated activity keeps the section it was
		// showing.
		if(savedInstanceState != null){
			index = savedInstanceState.getInt("index");
		}else{
			index = getIntent().getIntExtra("index", 0);		
		}
		typeid = loadID[index];
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
	}
	private void initViews() {
		loadLayout = (RKLoadLayout) findViewById(R.id.firstindicator_msgs);
		loadLayout.setListener(this);
		pager = (ViewPager) findViewById(R.id.pager_msgs);
		indicator = (TabPageIndicator) findViewById(R.id.indicator_msgs);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				onPageChanged(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		findViewById(R.id.iv_back).setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.tv_listtitle);
		// The title comes from the same index as typeid, so the string array needs at least index
		// + 1 entries.
		titleTV.setText(healtharrays[index]);
	}
	private void onPageChanged(int position) {
	}
		  private void initloads(String id) {
		    	loadLayout.setState(LoadState.LOADING);
		    	HashMap<String, String> httpParams = new HashMap<String, String>();
		    	httpParams.put("action", "getlist");
		    	httpParams.put("typeid", id);
		    	// Only the first page of the list is requested.
		    	httpParams.put("page", "1");
		    	requestDatas(httpParams);
		    }
		  @Override
		public void onReceivedResult(RKTaskResult result) {
		    	// JSONException is caught inside parseJson. This catch therefore sees only other
		    	// exceptions, such as a null field or a failing database call.
		    	if(result.getState() == LoadState.SUCCESS){
		    		try {
						parseJson(result.getData());
					} catch (Exception e) {
						e.printStackTrace();
						loadLayout.setState(LoadState.LOAD_FAIL);
					}	
		    	}else{
		    		loadLayout.setState(LoadState.LOAD_FAIL);
		    	}
		    };	
			private void parseJson(String data) {
				// With empty data nothing changes here, including the load state.
				if(!RKStringUtil.isEmpty(data)){
					loadLayout.setState(LoadState.SUCCESS);
					try {
						Medical newsTmp;
						medarray = new ArrayList<Medical>();
						JSONObject objs = new JSONObject(data).getJSONObject("data");
						// Entries in arclist2 carry a summary and a click count, and are kept
						// apart from the slide entries read below.
						JSONArray listAry = objs.getJSONArray("arclist2");
						ArrayList<Medical> newsesTmp = new ArrayList<Medical>();
						for(int i = 0; i < listAry.length();i++){
							JSONObject job = listAry.getJSONObject(i);
							newsTmp = new Medical();
							newsTmp.id = job.getString("id");
							newsTmp.categoryId = typeid;
							newsTmp.title = job.getString("title");
							newsTmp.summary = job.getString("des");
							newsTmp.iconUrl = job.getString("litpic");
							newsTmp.readNum = job.getInt("click");
							newsesTmp.add(newsTmp);
						}
						JSONArray slideAry = objs.getJSONArray("arclist1");
						ArrayList<Medical> slidesTmp = new ArrayList<Medical>();
						for(int i = 0; i < slideAry.length();i++){
							JSONObject job = slideAry.getJSONObject(i);
							newsTmp = new Medical();
							newsTmp.id = job.getString("id");
							newsTmp.categoryId = typeid;
							newsTmp.title = job.getString("title");
							newsTmp.iconUrl = job.getString("litpic");
							slidesTmp.add(newsTmp);
						}
						// Both article lists are handed over under the current typeid before the
						// tab list is built.
						DBTMedical.asyncSavaMeds(newsesTmp, slidesTmp, typeid);
						JSONArray ary = objs.getJSONArray("typeList");
						// A first tab titled "全部" reuses the section's own typeid as its id. Its
						// page therefore covers the whole section. For example, a typeList of
						// three entries yields four tabs, with the section itself at position 0.
						Medical medes = new Medical();
						medes.id = typeid;
						medes.categoryId = typeid;
						medes.title = "全部";
						medarray.add(0, medes);
						for(int i = 0; i < ary.length();i++){
							Medical med = new Medical();
							JSONObject obj = ary.getJSONObject(i);
							med.categoryId = typeid;
							med.id = obj.getString("id");
							med.title = obj.getString("name");
							medarray.add(med);
						}
						// Stored once every entry parsed, so a bad entry leaves no partial tab
						// list behind for isCidExists to send the next load to.
						for (Medical tab : medarray) {
							DBTSecondList.addlist(tab);
						}
						// The adapter copies medarray, then the indicator rebuilds its tabs from
						// it.
						adapter.setDatas(medarray);
						indicator.notifyDataSetChanged();		
					} catch (JSONException e) {
						e.printStackTrace();
						// Only a toast is shown. The load layout was already set to SUCCESS above.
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
		default:
			break;
		}
	}

	@Override
	public void onRKRetry() {
		// Retry checks the cache again, so tabs stored since the failure are used without a
		// request.
		loadDatas();
	}	
}
