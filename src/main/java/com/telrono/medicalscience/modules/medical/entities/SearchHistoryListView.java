/*
 * ListView with a footer holding a clear-history button, which stays hidden until
 * setBottomButtonVisible shows it. Its own click handler calls the registered
 * OnClearHistoryListener and then hides the button. getClearButton exposes the button so a host
 * can attach a different handler.
 */
package com.telrono.medicalscience.modules.medical.entities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telrono.zhongyaodaquan.R;

public class SearchHistoryListView extends ListView implements View.OnClickListener {

	private Button bottomBtn;
	private OnClearHistoryListener listener;

	public SearchHistoryListView(Context context) {
		super(context);
		init(context);
	}

	public SearchHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchHistoryListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs from every constructor, so the footer exists whether the view is built in code or from
	 * XML, and it is added before any adapter is set.
	 */
	private void init(Context context) {
		View view = View.inflate(context, R.layout.layout_history_lv_bottom_btn,
				null);
		bottomBtn = (Button) view.findViewById(R.id.btn_bottom);
		bottomBtn.setVisibility(View.GONE);
		bottomBtn.setOnClickListener(this);
		addFooterView(view);
	}

	@Override
	public void onClick(View v) {
		// Without a registered listener, a click does nothing and the button stays visible.
		if (listener != null) {
			listener.OnClearHistory();
			bottomBtn.setVisibility(View.GONE);
		}
	}

	public Button getClearButton() {
		return bottomBtn;
	}

	public void setBottomButtonVisible(boolean visible) {
		if (visible) {
			bottomBtn.setVisibility(View.VISIBLE);
		} else {
			bottomBtn.setVisibility(View.GONE);
		}
	}

	public void setOnBottomClickListerner(OnClearHistoryListener listener) {
		this.listener = listener;
	}

	public interface OnClearHistoryListener {
		public void OnClearHistory();
	}

}
