/*
 * A dialog with no title bar and a clear background, showing a layout with a title, a message and
 * two buttons, all filled with preset texts in init. Callers can replace the texts and attach a
 * callback to each button through the setters. Both buttons report to this class's onClick, which
 * dismisses the dialog and then runs the callback stored for the pressed button, if one is set.
 */
package com.alrinor.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.library.R;

/**
 * 自定义提示对话框
 */
public class RKDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Callbacks for the confirm and cancel buttons. While one is null, a press on that button only
	 * dismisses the dialog.
	 */
	private RKOnClickListen listen_ok, listen_cancle;
	private TextView title_tv, msg_tv;
	private Button ok_btn, cancle_btn;

	public RKDialog(Context context) {
		super(context);
		init();
	}
	
	public RKDialog(Context context, String msg) {
		super(context);
		init();
		if(null != msg) msg_tv.setText(msg);
	}
	
	/**
	 * The feature request has to come before setContentView, or Dialog throws. The clear
	 * background lets the layout draw its own shape.
	 */
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.clear);
		setContentView(R.layout.layout_dialog);
		title_tv = (TextView) findViewById(R.id.dialog_title);
		title_tv.setText("温馨提示");
		msg_tv = (TextView) findViewById(R.id.dialog_msg);
		ok_btn = (Button) findViewById(R.id.dialog_btn_ok);
		ok_btn.setText("确定");
		cancle_btn = (Button) findViewById(R.id.dialog_btn_cancel);
		cancle_btn.setText("取消");
		ok_btn.setOnClickListener(this);
		cancle_btn.setOnClickListener(this);
		// Tapping outside cancels the dialog without calling either callback.
		setCanceledOnTouchOutside(true);
	}
	
	public void setTitle(String title){
		if(null != title) title_tv.setText(title);
	}
	
	public void setMessage(String msg){
		if(null != msg) msg_tv.setText(msg);
	}

	/**
	 * A null text or null listener keeps the current value, so a listener that has been set cannot
	 * be removed through this method.
	 */
	public void setButton1(String text, RKOnClickListen listen){
		if(null != text) ok_btn.setText(text);
		if(null != listen) listen_ok = listen;
	}
	
	public void setButton2(String text, RKOnClickListen listen){
		if(null != text) cancle_btn.setText(text);
		if(null != listen) listen_cancle = listen;
	}

	@Override
	public void onClick(View v) {
		// Dismissal runs before either callback, so the dialog is already closing when the
		// callback runs.
		dismiss();
		if(v.getId() == R.id.dialog_btn_ok){
			if(null != listen_ok) listen_ok.rkOnClick(v);
		}else if(v.getId() == R.id.dialog_btn_cancel){
			if(null != listen_cancle) listen_cancle.rkOnClick(v);
		}
	}
	
	public interface RKOnClickListen{
		void rkOnClick(View v);
	}

}
