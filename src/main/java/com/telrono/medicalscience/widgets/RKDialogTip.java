/*
 * A one-button tip dialog with no title bar, a transparent window, a default title and a default
 * button that closes it. The back key and touches outside the window do not close it. Only the
 * button, or code calling hide or dismiss, does.
 */
package com.telrono.medicalscience.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.library.R;

public class RKDialogTip extends Dialog{
	private TextView title_tv;
	private TextView msg_tv;
	private Button button;

	public RKDialogTip(Context context) {
		super(context);
		init();
	}
	
	public RKDialogTip(Context context, String msg) {
		super(context);
		init();
		msg_tv.setText(msg);
	}
	
	/**
	 * Both constructors call this first, because the setters and the message constructor use the
	 * views it looks up.
	 */
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(com.telrono.zhongyaodaquan.R.layout.layout_dialog_tip);
		setCanceledOnTouchOutside(false);
		title_tv = (TextView) findViewById(com.telrono.zhongyaodaquan.R.id.dialog_title);
		title_tv.setText("温馨提示");
		msg_tv = (TextView) findViewById(com.telrono.zhongyaodaquan.R.id.dialog_msg);
		button = (Button) findViewById(com.telrono.zhongyaodaquan.R.id.dialog_btn);
		button.setText("确定");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide() is overridden to dismiss, so the default button fully closes the dialog.
				hide();
			}
		});
	}
	
	public void setMsg(String msg) {
		msg_tv.setText(msg);
	}
	
	public void setTitle(String title) {
		title_tv.setText(title);
	}
	
	public void setButtonTitle(String title) {
		button.setText(title);
	}
	
	public void setButtonListener(View.OnClickListener ocl) {
		// Replaces the default closing listener, so a caller's listener must close the dialog
		// itself.
		button.setOnClickListener(ocl);
	}

	/**
	 * Empty, so the back key does not close the dialog.
	 */
	@Override
	public void onBackPressed() {}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void hide() {
		super.dismiss();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
