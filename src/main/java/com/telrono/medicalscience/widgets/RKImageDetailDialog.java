/*
 * A full-width image viewer dialog. setImageURL loads the picture into a zoomable view and keeps
 * the address. A tap on the picture closes the dialog. The save button decodes the loader's cached
 * file for that address, copies it into the system album and reports the result in a toast. Saving
 * therefore depends on setImageURL having been called and the image having been cached.
 */
package com.telrono.medicalscience.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alrinor.library.utils.imageloader.RKConfig;
import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.alrinor.library.widgets.RKToast;
import com.alrinor.library.widgets.photoview.PhotoView;
import com.alrinor.library.widgets.photoview.PhotoViewAttacher;
import com.telrono.zhongyaodaquan.R;

import java.io.File;

public class RKImageDetailDialog extends Dialog implements PhotoViewAttacher.OnViewTapListener, View.OnClickListener {
	private PhotoView photoView;
	private Button save_btn;
	/**
	 * Used for the screen width, the cache path and the album insert.
	 */
	private Context context;
	/**
	 * Null until setImageURL is called; the save button builds its cache path from it.
	 */
	private String url;
	
	public RKImageDetailDialog(Context context) {
		super(context, R.style.dialog_image_detail);
		this.context = context;
		init();
	}
	
	private void init() {
		setContentView(R.layout.layout_image_detail);
		photoView = (PhotoView) findViewById(R.id.photoview);
		photoView.setOnViewTapListener(this);
		save_btn = (Button) findViewById(R.id.btn_save);
		save_btn.setOnClickListener(this);
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		dismiss();
	}
	
	public void setImageURL(String url) {
		this.url = url;
		RKImageLoader loader = RKImageLoader.getInstance();
		loader.loadImage(url, photoView, R.drawable.default_img_mid);
	}
	
	@Override
	public void show() {
		super.show();
		// Applied after super.show(): stretches the window to the full screen width and leaves its
		// height unchanged.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = dm.widthPixels;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		// Saving works only from the loader's cache file; if no file exists for the address,
		// nothing happens and no toast appears.
		File cacheFile = new File(RKConfig.buildCachePath(url, context));
		if (cacheFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;    
			options.inJustDecodeBounds =false;    
			// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; a sample size of 1
			// keeps full resolution.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath(), options);
			// Errors such as running out of memory are caught as well, and then the failure is
			// shown instead.
			try {
				copyImageToAlbum(context, bitmap);
				RKToast.show("图片已复制到系统相册");
			} catch (Exception e) {
				e.printStackTrace();
				RKToast.show("图片保存失败");
			} catch (Error e) {
				e.printStackTrace();
				RKToast.show("图片保存失败");
			}
			// The decoded bitmap is freed after both success and failure; the check covers a null
			// decode result.
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}
	
	/**
	 * Inserts the bitmap into the system image store with an empty title and description, then
	 * sends a media-mounted broadcast for the returned content location. A null location (nothing
	 * stored) throws, so the caller reports the failure.
	 */
	protected void copyImageToAlbum(Context context, Bitmap bitmap) {
		String location = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(location)));
	}
}
