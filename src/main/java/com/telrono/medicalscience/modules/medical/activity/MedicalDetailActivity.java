/*
 * Shows one Medical item's full text in a WebView, with a toggle that adds it to or removes it
 * from the collection, and an ad strip. The item arrives as a serializable extra or from saved
 * state. loadDatas takes the body from the item, then from the collection table, then from the
 * medical cache, and asks the network only when all three lack it. showResult fills an HTML
 * template from assets and rewrites img tags to call the JavaScript interface. Calls to that
 * interface pass through a Handler that opens an image dialog.
 */
package com.telrono.medicalscience.modules.medical.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.utils.RKAssetsUtil;
import com.alrinor.library.utils.RKStringUtil;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.medicalscience.db.DBTCollect;
import com.telrono.medicalscience.db.DBTMedical;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.medicalscience.widgets.RKImageDetailDialog;
import com.telrono.zhongyaodaquan.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>详情页面
 */
public class MedicalDetailActivity extends BaseActivity implements View.OnClickListener,RKLoadLayout.RKRetryListener{
	/**
	 * Sent locally after every toggle to announce that the collection changed.
	 */
	private static final String INTENT_BROADCAST = "android.intent.action.SEARCH_BROADCAST";
	private WebView detail_wv;//展示新闻正文的控件
	private RKLoadLayout loadLayout;//加载页面
	private Medical meds;//新闻详情
	private ImageButton collect_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_medical_detail);
		setSwipeEnable(true);
		initBD();
		if ( initDatas(savedInstanceState) ) {  //初始化数据
			initViews();
			loadDatas();
		} else {
			finish();
		}
	}
	
	private boolean initDatas(Bundle savedInstanceState) {
		// The intent extra wins, and the saved state is only a fallback. With neither, onCreate
		// finishes the activity.
		meds = (Medical) getIntent().getSerializableExtra("meds");
		if ( meds == null && savedInstanceState != null ) {
			meds = (Medical) savedInstanceState.getSerializable("meds");
		}
		return meds != null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("meds", meds);
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"}) private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		collect_btn = (ImageButton)findViewById(R.id.btn_collect);
		collect_btn.setOnClickListener(this);
		// The button's selected state mirrors the collection table, and click_collect reads it to
		// choose between add and delete.
		if(DBTCollect.isCollected(meds.id)){
			collect_btn.setSelected(true);
		}
		loadLayout = (RKLoadLayout)findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		detail_wv = (WebView)findViewById(R.id.wv_detail);
		WebSettings mWebSettings = detail_wv.getSettings();  
		mWebSettings.setJavaScriptEnabled(true);
		// The name "obj" must match the window.obj.imageLoad call that showResult writes into each
		// img tag.
		detail_wv.addJavascriptInterface(new JsCallJavaObj(), "obj");
	}
	
	
	private void loadDatas() {
		loadLayout.setState(LoadState.LOADING);
		// The sources are tried in order: the body already on the item, the collected copy, the
		// cached copy, and then the network.
		if(meds.body != null){
			showResult();
		}else if(DBTCollect.isCollected(meds.id)){
			meds = DBTCollect.getMsg(meds.id);
			showResult();
		}else{
			Medical cacheNews = DBTMedical.getMeds(meds.id);
			if ( ! RKStringUtil.isEmpty(cacheNews.body) ) {
				meds = cacheNews;
				showResult();
			}else{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("action", "getarc");
				map.put("id", meds.id);
				// The reply arrives in onReceivedResult, which fills in the fields and renders.
				requestDatas(map);
			}
	
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_collect:
			click_collect();
		default:
			break;
		}
	}
	/**
	 * 保存收藏
	 */
	private void click_collect(){
		if ( collect_btn.isSelected() ) {
			DBTCollect.deleteCollect(meds.id);
		} else {
			DBTCollect.addCollect(meds);
		}
		// The button is flipped only after the table changes, so the next click sees the new
		// state.
		collect_btn.setSelected(!collect_btn.isSelected());
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(INTENT_BROADCAST));
	}

	@Override
	public void onRKRetry() {
		loadDatas();
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		if ( result.getState() == LoadState.SUCCESS ) {
			// Set before parsing. A parse failure then replaces it with LOAD_FAIL.
			loadLayout.setState(LoadState.SUCCESS);
			try {
				JSONObject obj = new JSONObject(result.getData()).getJSONObject("data");
				meds.title = obj.getString("title");
				meds.body = obj.getString("body");
				meds.origin = obj.getString("source");
				// date is read as seconds since the epoch. publishtimes multiplies it by 1000 and
				// formats it as year/month/day in the device's default time zone.
				meds.publishTime = publishtimes(obj.getLong("date"));
				// Stores the fetched body, so the next open of this id finds it through
				// DBTMedical.getMeds and makes no request.
				DBTMedical.updateMeds(meds);
				showResult();
			} catch (Exception e) {
				loadLayout.setState(LoadState.LOAD_FAIL);
				e.printStackTrace();
			}
		} else {
			// Any state other than SUCCESS is passed to the load layout as it is.
			loadLayout.setState(result.getState());
		}
	}
	
	@SuppressLint("SimpleDateFormat") public  String publishtimes (long time ){
		DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time*1000);
		return formatter.format(calendar.getTime());	
	}
	
	/**
	 * 供网页调用，点击图片时显示大图
	 */
	 public class JsCallJavaObj { 
		@JavascriptInterface
		  public void imageLoad(String src){
			 // JavascriptInterface methods run off the main thread. The message goes to the
			 // handler, which was created on the main thread with the activity, so the dialog is
			 // built there.
			 Message msg = handler.obtainMessage();
			 msg.what = 1;
			 msg.obj = src;
			 handler.sendMessage(msg);
		}
	 }  
		private Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Type 1 is the only message type. An empty src is ignored.
				if(msg.what==1){
					String src = (String) msg.obj;
					if(!RKStringUtil.isEmpty(src)){
						 showImageDetail(src);
					}
				}
				return true;
			}
		});
	public void showImageDetail(String url){
		RKImageDetailDialog dialog = new RKImageDetailDialog(this);
		dialog.setImageURL(url);
		dialog.show();
	
	}
	private void showResult(){
		loadLayout.setState(LoadState.SUCCESS);
		String data;
		try {
			data = RKAssetsUtil.getStringFromAssets("DetailTemplet.html", this);
			// The title, source and date are escaped with htmlEncode so their markup characters
			// show as text. The body is inserted as HTML.
			data = data.replace("#title#", TextUtils.htmlEncode(meds.title));
			data = data.replace("#from#", TextUtils.htmlEncode(meds.origin));
			data = data.replace("#date#", TextUtils.htmlEncode(meds.publishTime));
			String body = meds.body.replace("<img", "<img onClick=\"window.obj.imageLoad(this.src)\"").replace("<a", "<sb");// 使超链接不可点击
			data = data.replace("#body#", body);
			// A null base URL is passed, so relative links in the body have no base to resolve
			// against.
			detail_wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8",null); 
			// The collect button appears only once a body has been rendered.
			collect_btn.setVisibility(View.VISIBLE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	private void initBD(){
		RelativeLayout adviewRL = (RelativeLayout) findViewById(R.id.adview);
		AdView adView = new AdView(this);//创建代码实例 
		// Every callback is empty, so ad events do not change this page.
		adView.setListener(new AdViewListener() { 
		
		  
		  @Override 
		  public void onAdSwitch() {
		              
		 } 
		                  
		  @Override public void onAdShow(JSONObject info) { 
		                  
		       } 
		             
		  @Override public void onAdReady(AdView adView) { 
		                 
		  } 
		                     
		    @Override public void onAdFailed(String reason) { 
		                  
		                } 
		                
		    @Override public void onAdClick(JSONObject info) { } 
		                         
		    @Override public void onVideoStart() { } 
		                           
		    @Override public void onVideoFinish() { } 
		                            
		     @Override public void onVideoClickAd() { } 
		                              
		    @Override public void onVideoClickClose() { } 
		                  
		   @Override public void onVideoClickReplay() { } 
		                
		   @Override public void onVideoError() { } 
		}); 
		
		adviewRL.addView(adView); //添加到自己的布局中
	}
	
	@Override 
	protected void onDestroy() { 
	    super.onDestroy(); 
	    System.gc(); 
	} 
}
