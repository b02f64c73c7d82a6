/*
 * A lazily created singleton, its getter synchronized, holding two maps: an LruCache sized in
 * bytes and a SparseArray of default images that are never evicted.
 */
package com.alrinor.library.utils.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.SparseArray;

/**
 * The loader's memory cache: decoded bitmaps by key, least recently used dropped past an eighth of
 * the heap; default images by resource id, kept for good.
 */
public class BitmapLruCache {

	private static BitmapLruCache instance;

	private final LruCache<String, Bitmap> cache;

	private final SparseArray<Bitmap> defaults = new SparseArray<Bitmap>();

	public static synchronized BitmapLruCache getInstance() {
		if (instance == null) {
			instance = new BitmapLruCache();
		}
		return instance;
	}

	private BitmapLruCache() {
		// The cap is in bytes, since sizeOf returns each bitmap's byte count: a 256 MB heap gives
		// a 32 MB cache. Math.min keeps the value within int.
		int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		// A bitmap larger than the whole cap is evicted as soon as it is put.
		cache.put(key, bitmap);
	}

	public void removeBitmap(String key) {
		cache.remove(key);
	}

	public Bitmap getDefaultBitmap(int res) {
		return defaults.get(res);
	}

	public void putDefaultBitmap(int res, Bitmap bitmap) {
		defaults.put(res, bitmap);
	}
}
