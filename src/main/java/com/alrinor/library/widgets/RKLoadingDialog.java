/*
 * A modal dialog with no title bar and a clear background that shows a message while work runs.
 * Touches outside never close it, and the back key closes it only after setBackKeyEnable(true).
 * hide is sent to dismiss, so the dialog is removed and not just made invisible.
 */
package com.alrinor.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.alrinor.library.R;

/**
 * 自定义加载中对话框
 */
public class RKLoadingDialog extends Dialog {
	
	private TextView msg_tv;
	/**
	 * False by default, so only code can close the dialog until this is enabled.
	 */
	private boolean isBackKeyEnable = false;

	public RKLoadingDialog(Context context) {
		super(context);
		init();
	}
	
	public RKLoadingDialog(Context context, String msg) {
		super(context);
		init();
		if(null != msg) msg_tv.setText(msg);
	}
	
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.clear);
		setContentView(R.layout.layout_loading_dialog);
		msg_tv = (TextView) findViewById(R.id.dialog_msg);
		setCanceledOnTouchOutside(false);
	}
	
	public void setMessage(String msg){
		if(null != msg) msg_tv.setText(msg);
	}
	
	public void setBackKeyEnable(boolean enable){
		isBackKeyEnable = enable;
	}

	@Override
	public void onBackPressed() {
		// A press is dropped unless enabled, so it neither cancels nor dismisses.
		if(isBackKeyEnable) super.onBackPressed();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		// Dialog.hide would only hide the window; dismiss removes it.
		super.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
