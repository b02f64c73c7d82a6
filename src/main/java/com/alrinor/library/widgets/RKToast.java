/*
 * Shows toasts using the application context from LIBBaseApplication. The lazily created singleton
 * keeps one short Toast and reuses it, replacing the text on each call so repeated messages update
 * a single toast. The static helpers build a new long toast on every call, two of them with
 * messages taken from string resources.
 */
package com.alrinor.library.widgets;

import android.widget.Toast;

import com.alrinor.library.R;
import com.alrinor.library.base.LIBBaseApplication;

/**
 * 自定义消息提示框
 *
 */
public class RKToast {
	
	private static RKToast instance;
	
	private Toast toast; 
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static RKToast getInstance(){
		if (null == instance)
			instance = new RKToast();
		return instance;
	}
	
	private RKToast() {
	}
	
	public void showToast(String text){
		// The first call creates the Toast with this text. Later calls only swap in the new text
		// before showing it again.
		if (null == toast)
			toast = Toast.makeText(LIBBaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
		else
			toast.setText(text);
		
		toast.show();
	}
	
	public static void show(String string) {
		Toast.makeText(LIBBaseApplication.getInstance(), string,Toast.LENGTH_LONG).show();
	}
	
	public static void showLoadFail() {
		String msg = LIBBaseApplication.getInstance().getString(R.string.load_loadfail);
		Toast.makeText(LIBBaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
	}
	
	public static void showSystemError() {
		String msg = LIBBaseApplication.getInstance().getString(R.string.label_system_error);
		Toast.makeText(LIBBaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
	}
	
}
