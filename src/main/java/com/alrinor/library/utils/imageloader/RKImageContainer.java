/*
 * Holds one image request and applies loader results to its ImageView. onLoadStart tags the view
 * with the URL, and later callbacks only change the view while its tag still equals that URL. A
 * reused view that was given a newer URL therefore keeps the newer image when an older load
 * finishes. The default image is looked up in BitmapLruCache by resource id, or decoded and cached
 * on a miss.
 */
package com.alrinor.library.utils.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class RKImageContainer implements RKImageLoadListener{
	
	public int defaultImageRes = 0;//默认图
	
	public ImageView imageView;//加载的image view
	
	public int width;//裁剪的宽
	
	public int height;//裁剪的高
	
	public String url;
	
	public OnProgressChangedCallback callback;//进度回调接口
	
	/**
	 * 是否自动播放（GIF图）
	 */
	public boolean isAutoPlay = true;
	
	@Override
	public void onLoadStart() {
		if(imageView!=null){
			imageView.setTag(url);
			if( defaultImageRes != 0 ){
				setDefaultImage();
			}
		}
	}
	
	@Override
	public void onLoadSuccess(Bitmap bitmap,Drawable drawable) {
		// The callback's onSuccess fires even when the view now shows another URL.
		if(callback!=null)
			callback.onSuccess(url);
		if(imageView != null && url.equals(imageView.getTag())) {
			// The loader passes two nulls when it skips the network, so that case falls through to
			// the default image.
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if(drawable != null) {
				imageView.setImageDrawable(drawable);
			} else {
				if( defaultImageRes != 0 ){
					setDefaultImage();
				}
			}
		}
	}

	@Override
	public void onLoadFail() {
		
		try {
		    if( defaultImageRes != 0
					&&imageView != null 
					&& url != null 
					&& url.equals(imageView.getTag())){
				setDefaultImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setDefaultImage(){
		try {
			// Default bitmaps are shared through the cache by resource id, so each resource is
			// decoded once.
			Bitmap defaultBitmap =BitmapLruCache.getInstance().getDefaultBitmap(defaultImageRes);
			if( defaultBitmap == null ){
				// Decoded within a 640x800 bound, the same bound used for size-0 requests.
				defaultBitmap =  BitmapManager.compressBitmapFromResource( imageView.getContext(), defaultImageRes, 640, 800 );
				if( defaultBitmap != null ){
					BitmapLruCache.getInstance().putDefaultBitmap(defaultImageRes, defaultBitmap);
					imageView.setImageBitmap(defaultBitmap);
				}
			}else{
				imageView.setImageBitmap(defaultBitmap);
			}
		} catch ( Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
			System.gc();
		}
	}
	
	@Override
	public void onProgress(int progress) {
		if(callback != null){
			// With no view, progress is always forwarded; with a view, it is forwarded only while
			// the tag still matches.
			if(imageView == null || url.equals(imageView.getTag()))
				callback.onProgressChanged(progress);
		}
	}
	
	/***
	 * 设置进度回调函数
	 * @param callback
	 */
	public void setOnProgressChangedCallback(OnProgressChangedCallback callback){
		this.callback = callback;
	}
	

	/***
	 * 加载进度回调接口
	 *
	 */
	public interface OnProgressChangedCallback{
		void onProgressChanged(int progress);
		void onSuccess ( String url );
	}
}
