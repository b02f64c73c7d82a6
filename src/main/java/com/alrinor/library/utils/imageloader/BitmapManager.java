/*
 * Both decoders read the bounds first without allocating pixels, pick a sample size, then decode
 * for real.
 */
package com.alrinor.library.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures sampled down by powers of two until they fit within the asked size.
 */
public class BitmapManager {

	public static Bitmap compressBitmapFromResource(Context context, int res, int width,
			int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), res, options);
		// The bounds pass leaves outWidth and outHeight filled, and inSampleSize must be set
		// before the second decode.
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), res, options);
	}

	public static Bitmap compressBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		// Doubles while either side exceeds its limit, using integer division. For 4000x3000 into
		// 1000x1000: at 2 the width is 2000, still too wide; at 4 it is 1000 by 750, which fits,
		// so the size is 4.
		while (options.outWidth / size > width || options.outHeight / size > height) {
			size *= 2;
		}
		return size;
	}
}
