/*
 * Singleton that serves each image request from the memory cache, then from the cached file on
 * disk, then from a download on the thread pool. Requests for a URL that is already downloading
 * are queued in loadRequests, so one download serves all of them. Download callbacks are posted to
 * the main looper, so loadRequests stays on one thread as long as loadImage is also called on the
 * main thread. When mobile loading is off and Wi-Fi is not connected, a missed request gets an
 * empty success and shows only its default image.
 */
package com.alrinor.library.utils.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import androidx.core.content.ContextExKt;

import com.alrinor.library.base.LIBBaseApplication;
import com.alrinor.library.utils.RKLog;
import com.alrinor.library.utils.RKSDCardReadWrite;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class RKImageLoader {

	private static RKImageLoader loader;

	private Context context;

	private ExecutorService pool;

	private BitmapLruCache imageCache;

	/**
	 * URL to the containers waiting for its download; an entry exists only while that download is
	 * running.
	 */
	private HashMap<String, LinkedList<RKImageContainer>> loadRequests;

	/**
	 * Read once from preferences here, then changed through SPImageLoaderSetting.setLoadImageIn3G.
	 */
	private boolean enableLoadIn3G = true;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private RKImageLoader(Context context) {
		this.context = context;
		imageCache = BitmapLruCache.getInstance();
		pool = Executors.newFixedThreadPool(RKConfig.THREAD_NUMBER);
		loadRequests = new HashMap<String, LinkedList<RKImageContainer>>();
		enableLoadIn3G = SPImageLoaderSetting.newInstance().isLoadImageIn3G();
	}

	public static RKImageLoader getInstance() {
		if (loader == null) {
			synchronized (RKImageLoader.class) {
				if (loader == null)
					loader = new RKImageLoader(LIBBaseApplication.getInstance());
			}
		}
		return loader;
	}

	protected void setLoadImageIn3G(boolean isLoadImageIn3G) {
		this.enableLoadIn3G = isLoadImageIn3G;
	}

	private RKImageContainer buildImageContainer(String url, ImageView iv,
			int defalutImg , int width) {
		return buildImageContainer(url, iv, defalutImg, width,0);
	}

	private RKImageContainer buildImageContainer(String url, ImageView iv,
			int defalutImg, int width, int height) {
		RKImageContainer imgContainer = new RKImageContainer();
		imgContainer.url = url;
		imgContainer.imageView = iv;
		imgContainer.defaultImageRes = defalutImg;
		imgContainer.width = width;
		imgContainer.height = height;
		return imgContainer;
	}

	private boolean setImageFormL1Cache(RKImageContainer container) {
		String imgKey = container.url;
		if (container.width != 0) {
			imgKey = container.url + "?" + container.width + container.height;
		}
		Bitmap backup = imageCache.getBitmap(imgKey);
		if (backup != null) {
			container.onProgress(100);
			container.onLoadSuccess(backup, null);
			return true;
		}
		return false;
	}

	private boolean setImageFormL2Cache(RKImageContainer container) {
		boolean isSuccess = true;
		// GIFs are decoded from disk on each hit and are not kept in the memory cache; a missing
		// file throws and returns false, which leads to a download.
		if (RKConfig.isGifImage(container.url) && container.isAutoPlay) {
			try {
				GifDrawable gifFromPath = new GifDrawable(RKConfig.buildCachePath(container.url, context));
				container.onProgress(100);
				container.onLoadSuccess(null, gifFromPath);
				return isSuccess;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			isSuccess = false;
		} else {
			// Returns null when the file is not cached or cannot be decoded.
			Bitmap backup = fetchBitmapFromPacket(
					RKConfig.buildCachePath(container.url, context),
					container.width, container.height);
			if (backup != null) {
				String imgKey = container.url;
				if (container.width != 0) {
					imgKey = container.url + "?" + container.width
							+ container.height;
				}
				// Stores the decoded bitmap under the same sized key that setImageFormL1Cache
				// reads, so the next request is served from memory.
				imageCache.putBitmap(imgKey, backup);
				container.onProgress(100);
				container.onLoadSuccess(backup, null);
			} else {
				isSuccess = false;
			}
		}
		return isSuccess;
	}
	
	public void loadImage(RKImageContainer container) {
		container.onLoadStart();
		if (!RKConfig.isURLValid(container.url)) {
			container.onLoadFail();
			return;
		}
		// The disk is checked only after a memory miss, and the network only after both miss.
		if (!setImageFormL1Cache(container) && !setImageFormL2Cache(container)) {
			LinkedList<RKImageContainer> imgContainers = loadRequests
					.get(container.url);
			if (imgContainers != null) {
				// 已经在队列中
				imgContainers.add(container);
			} else if (enableLoadIn3G || ContextExKt.isWifiConnected(context)) {
				imgContainers = new LinkedList<RKImageContainer>();
				imgContainers.add(container);
				loadRequests.put(container.url, imgContainers);
				loadImageFromInternet(container);
			} else {
				// Two nulls make the container fall back to its default image.
				container.onLoadSuccess(null, null);
			}
		}
	}

	/**
	 * 加载图片，不设置默认图，中间尺寸图
	 * 
	 * @param url
	 * @param iv
	 */
	public void loadImage(String url, ImageView iv) {
		loadImage(url, iv, 0);
	}

	/**
	 * 加载图片,不设置图片裁剪尺寸，设置默认图，原始尺寸
	 * 
	 * @param url
	 * @param iv
	 * @param defalutImg
	 */
	public void loadOriginalImage(String url, ImageView iv,
			int defalutImg) {
		// Width -1 makes fetchBitmapFromPacket decode the full-size original.
		RKImageContainer container = buildImageContainer(url, iv, defalutImg, -1);
		loadImage(container);
	}

	/**
	 * 加载图片,不设置图片裁剪尺寸，设置默认图，中间尺寸图
	 * 
	 * @param url
	 * @param iv
	 * @param defalutImg
	 */
	public void loadImage(String url, ImageView iv,int defalutImg) {
		// Width 0 makes decoding use the 640x800 bound.
		RKImageContainer container = buildImageContainer(url, iv, defalutImg, 0);
		loadImage(container);
	}

	public void loadImage(String url, ImageView iv, int defalutImg, int width) {
		RKImageContainer container = buildImageContainer(url, iv, defalutImg,
				width);
		loadImage(container);
	}

	public void loadImage(String url, ImageView iv, int defalutImg,
			int width, int height) {
		RKImageContainer container = buildImageContainer(url, iv, defalutImg,
				width, height);
		loadImage(container);
	}

	@SuppressLint("HandlerLeak")
	private void loadImageFromInternet(final RKImageContainer container) {
		RKImageDownloader loader = new RKImageDownloader(context, container.url);
		loader.setRKImageDownloadListener(new RKImageDownloader.RKImageDownloadListener() {

			@Override
			public void onUpdateProgress(final int progress) {
				Runnable postTask = new Runnable() {
					@Override
					public void run() {
						LinkedList<RKImageContainer> imgContainers = loadRequests
								.get(container.url);
						// Progress posts come before the completion post on the same handler, so
						// the list has not yet been removed when this runs.
						for (RKImageContainer con : imgContainers) {
							con.onProgress(progress);
						}
					}
				};
				handler.post(postTask);
			}

			@Override
			public void onLoadFail() {
				onLoadCompleted(null);
			}

			@Override
			public void onLoadCompleted(final String filepath) {
				Runnable postTask = new Runnable() {
					
					@Override
					public void run() {
						
						LinkedList<RKImageContainer> imgContainers = loadRequests
								.remove(container.url);
						RKLog.e(container.url);
						// On failure filepath is null, so the loop below fails every waiting
						// container.
						if(filepath!=null&&RKConfig.isGifImage(filepath)&&container.isAutoPlay){
							GifDrawable gifFromPath = null;
							try {
								gifFromPath = new GifDrawable(filepath);
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Error e) {
								e.printStackTrace();
							}
							for (RKImageContainer con : imgContainers) {
								if( gifFromPath != null ){
									con.onLoadSuccess(null, gifFromPath);
								}else{
									con.onLoadFail();
								}
							}
							return;
						}
						// Each waiter may ask for a different size, so each one has its own key;
						// waiters with the same size decode once and reuse the cached bitmap. A
						// waiter whose key is already in memory still succeeds even when the
						// download failed.
						for (RKImageContainer con : imgContainers) {
							String imgKey = con.url;
							if (con.width != 0) {
								imgKey = con.url + "?" + con.width
										+ con.height;
							}
							Bitmap backup = imageCache.getBitmap(imgKey);
							if (backup == null) {
								backup = fetchBitmapFromPacket(filepath,
										con.width, con.height);
								if (backup == null) {
									con.onLoadFail();
									continue;
								}
								imageCache.putBitmap(imgKey, backup);
							}
							con.onLoadSuccess(backup, null);
						}
					}
				};
				handler.post(postTask);
			}
		});
		// Runs on one of the RKConfig.THREAD_NUMBER pool threads.
		pool.submit(loader);
	}

	/***
	 * 从缓存文件中提取指定大小的图片，如果width设为-1则直接解码原图
	 * 
	 * @param filepath
	 * @param width
	 * @param height
	 * @return 目标尺寸的图片
	 */
	public Bitmap fetchBitmapFromPacket(String filepath, int width, int height) {
		Bitmap bitmap = null;
		if (filepath != null) {
			File file = new File(filepath);
			if (file.exists()) {
				try {
					// -1 decodes at full size; any other width is a bound, with 0 replaced by 640
					// wide and a height of 0 by 800, so width 200 and height 0 is bounded to
					// 200x800.
					switch (width) {
					case -1:
						bitmap = BitmapFactory.decodeFile(filepath);
						break;
					default:
						bitmap = BitmapManager.compressBitmapFromFile(filepath,
								width == 0 ? 640
										: width,
								height == 0 ? 800
										: height);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					System.gc();
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 删除URL相关图片以及缓存
	 * 
	 * @param path
	 */
	public void deleteImage(String path) {
		// Only the plain URL key is removed, so sized entries such as "url?200100" stay in memory.
		imageCache.removeBitmap(path);
		String fileName = RKConfig.fetchFileName(path);
		RKSDCardReadWrite.deleteFileInPacket(context, fileName, RKConfig.CACHE_FOLDER,
				true);
	}

	/***
	 * 清空缓存
	 * 
	 * @return
	 */
	public static boolean deleteCache(Context context) {
		File cacheFolder = RKConfig.cacheDir(context);
		if (cacheFolder.exists()) {
			File[] filelist = cacheFolder.listFiles();
			for (int i = 0; i < filelist.length; i++) {
				try {
					String name = filelist[i].getName();
					// Compares the last three characters only, so ".tmp" download files are kept.
					String suffix = name.substring(name.length() - 3,
							name.length());
					if (suffix.equalsIgnoreCase("PNG")
							|| suffix.equalsIgnoreCase("JPG")
							|| suffix.equalsIgnoreCase("GIF")) {
						filelist[i].delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// One failure stops the loop, and later files are not checked.
					return false;
				}
			}
		}
		return true;
	}

}
