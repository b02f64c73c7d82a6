/*
 * A container that lays a loading state over its own children: a centered progress view, a tip
 * panel with a message and an optional retry button, or the content alone. setState chooses which
 * children are visible from a LoadState. When isLoaded is true it leaves the views as they are and
 * shows the tip as a Toast instead. Each construction reloads the default tips from string
 * resources into static fields. The state's ordinal is saved and restored with the view hierarchy,
 * and a retry press goes to the RKRetryListener.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.library.R;
import com.alrinor.library.request.LoadState;

/**
 * 加载view
 *
 */
public class RKLoadLayout extends RelativeLayout implements View.OnClickListener{

	// 各状态的提示语
	public static String TIP_FAIL, TIP_NODATA, TIP_NONET;

	// 子view
	private Button retry_btn;
	/**
	 * tip_tv and retry_btn both sit inside tipLayout. tipLayout and progress are added in init,
	 * and the show and hide helpers act on every child, including these two.
	 */
	private TextView tip_tv;
	private LinearLayout tipLayout;
	private View progress;
	
	// 状态监听器
	private RKRetryListener listener;
	
	// 状态
	private LoadState state;

	// 恢复保存的状态
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState. The int is turned back into a state
		// through LoadState.values(), so changing the enum's order would restore a different
		// state. Passing false redraws the views.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable("superSavedState"));
			int loadState = bundle.getInt("state");
			setState(LoadState.values()[loadState], false);
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	// 保存当前状态
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superSavedState", super.onSaveInstanceState());
		// init always sets LOADING, so state is non-null at this point.
		bundle.putInt("state", this.state.ordinal());
		return bundle;
	}

	public RKLoadLayout(Context context) {
		super(context);
		init(context);
	}
	
	public RKLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		
		// These fields are static, so every instance shares whatever texts the most recently
		// constructed one loaded.
		TIP_FAIL = context.getString(R.string.load_loadfail);
		TIP_NODATA = context.getString(R.string.load_nodata);
		TIP_NONET = context.getString(R.string.load_nonet);
		
		// 初始化子view，并将其添加到RelativeLayout中
		
		tipLayout = (LinearLayout) View.inflate(context, R.layout.layout_rkloadlayout_tips, null);
		tip_tv = (TextView) tipLayout.findViewById(R.id.text);
		retry_btn = (Button) tipLayout.findViewById(R.id.retry);
		retry_btn.setOnClickListener(this);
		
		progress = View.inflate(context, R.layout.layout_rkloadlayout_progress, null);
		
		// Both overlay views are centered with wrap_content size.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(tipLayout, params);
		
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(CENTER_IN_PARENT);
		addView(progress, params1);
		
		// 初始化state为加载中
		setState(LoadState.LOADING);
	}
	
	/**
	 * 设置显示的状态并显示提示语
	 * @param ls
	 */
	public void setState(LoadState ls){
		setState(ls, null, false);
	}
	
	public void setState(LoadState ls, boolean isLoaded){
		setState(ls, null, isLoaded);
	}
	
	/**
	 * 设置显示的状态并显示提示语
	 * @param ls
	 * @param text 状态显示语
	 * @param isLoaded 已经加载
	 */
	public void setState(LoadState ls, String text, boolean isLoaded){
		// Once the stored state reaches SUCCESS, setState never changes it again, even though the
		// views still follow ls. For example, after SUCCESS, a call with LOAD_FAIL shows the fail
		// panel but the stored and saved state stays SUCCESS.
		if(state != LoadState.SUCCESS) state = ls;
		if(isLoaded){
			setLoadedState(ls, text);
		}else{
			// Every child, content included, is hidden first, and then only the views for ls are
			// shown. SUCCESS reverses this by showing all children and then hiding the two overlay
			// views.
			hideAllChildViews();
			// LOADING and SUCCESS get an empty tip.
			tip_tv.setText(getTipText(ls, text));
			switch (ls) {
			case UNCONNECT:
			case LOAD_FAIL:
				tipLayout.setVisibility(VISIBLE);
				retry_btn.setVisibility(VISIBLE);
				break;
			case LOADING:
				progress.setVisibility(VISIBLE);
				break;
			case NODATA:
				tipLayout.setVisibility(VISIBLE);
				retry_btn.setVisibility(GONE);
				break;
			case SUCCESS:
				showAllChildViews();
				progress.setVisibility(GONE);
				tipLayout.setVisibility(GONE);
				break;
			}
		}
	}
	
	/**
	 * Shows the tip as a long Toast. For LOADING and SUCCESS there is no tip, so nothing is shown.
	 */
	private void setLoadedState(LoadState ls, String text){
		String str = getTipText(ls, text);
		if(!"".equals(str)) Toast.makeText(getContext(), str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A null or empty text falls back to the static default for the state. getTipText(NODATA,
	 * null) gives TIP_NODATA, while getTipText(NODATA, "x") gives "x".
	 */
	private String getTipText(LoadState ls, String text){
		String str = "";
		switch (ls) {
		case UNCONNECT:
			str = (null == text || "".equals(text))?TIP_NONET:text;
			break;
		case LOAD_FAIL:
			str = (null == text || "".equals(text))?TIP_FAIL:text;
			break;
		case NODATA:
			str = (null == text || "".equals(text))?TIP_NODATA:text;
			break;
		}
		return str;
	}
	
	private void hideAllChildViews(){
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(GONE);
		}
	}
	
	private void showAllChildViews(){
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
	}
	
	/**
	 * 设置状态监听器以实现失败时主动进行重新加载等
	 * @param listener
	 */
	public void setListener(RKRetryListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 状态操作监听器
	 *
	 */
	public interface RKRetryListener{
		/**
		 * 点击重试按钮后触发
		 */
		void onRKRetry();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the retry button has this view as its click listener.
		if(id == R.id.retry){// 重试
			if(null != listener) listener.onRKRetry();
		}
	}
	
}
