/*
 * Callbacks for one image request: start, success with a bitmap or a drawable, failure, and
 * percent progress.
 */
package com.alrinor.library.utils.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface RKImageLoadListener {
	
	public void onLoadStart();
	
	public void onLoadSuccess(Bitmap bmp,Drawable drawable);

	public void onLoadFail();
	
	public void onProgress(int progress);
}
