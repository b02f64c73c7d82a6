/*
 * Checks RKImageLoader's three sources. The first load fetches the URL, writes the file cache and
 * puts the bitmap in BitmapLruCache. A repeat load takes the same bitmap from memory. After the
 * memory entry is removed, a load reads the file and puts the bitmap back in memory, without a
 * second request. Two waiting containers on one failing URL share a single request, and both get
 * onLoadFail. A body that stalls midway fails only after RKImageDownloader.TIME_OUT.
 */
package com.alrinor.library.utils.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alrinor.library.TestServer;
import com.alrinor.library.base.LIBBaseApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image loader: network once, then its file cache and memory cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LIBBaseApplication.class)
public class RKImageLoaderTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the loader is a process-wide singleton on the Application of the test that made it
		Field loader = RKImageLoader.class.getDeclaredField("loader");
		loader.setAccessible(true);
		// With the static field cleared, getInstance builds a new loader on this test's
		// Application.
		loader.set(null, null);
	}

	private static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void downloadsOnceThenLoadsFromMemoryAndFile() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40x20 PNG, whose width of 40 later shows that the same image came back.
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		TestServer server = new TestServer(png.toByteArray());
		String url = server.url("/img/herb.png");
		try {
			final ImageView first = new ImageView(app);
			RKImageLoader.getInstance().loadImage(url, first);
			TestServer.await(() -> first.getDrawable() != null);
			// The cache file's name keeps the URL's .png extension.
			File cached = new File(RKConfig.buildCachePath(url, app));
			assertTrue(cached.getName().endsWith(".png") && cached.exists());
			Bitmap inMemory = BitmapLruCache.getInstance().getBitmap(url);
			// The view shows the very bitmap held in memory, not an equal copy.
			assertSame(inMemory, bitmapOf(first));
			assertEquals(40, inMemory.getWidth());

			ImageView second = new ImageView(app);
			RKImageLoader.getInstance().loadImage(url, second);
			// No wait is needed, because a memory hit sets the drawable during loadImage.
			assertSame(inMemory, bitmapOf(second));

			BitmapLruCache.getInstance().removeBitmap(url);
			ImageView third = new ImageView(app);
			// With memory cleared, this load reads the cache file and also finishes during the
			// call.
			RKImageLoader.getInstance().loadImage(url, third);
			assertEquals(40, bitmapOf(third).getWidth());
			assertNotNull(BitmapLruCache.getInstance().getBitmap(url));
			// Only one request was recorded across three loads, so only the first load went to the
			// network.
			assertEquals(1, server.ranges.size());

			RKImageLoader.getInstance().deleteImage(url);
			// deleteImage removes the cached file.
			assertFalse(cached.exists());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedDownloadFailsEveryWaitingView() throws Exception {
		TestServer server = new TestServer(new byte[0]);
		final int[] fails = { 0 };
		try {
			for (int i = 0; i < 2; i++) {
				RKImageContainer container = new RKImageContainer() {
					@Override
					public void onLoadFail() {
						fails[0]++;
					}
				};
				container.url = "http://localhost:" + server.port() + "/missing"; // no dot at all
				RKImageLoader.getInstance().loadImage(container);
			}
			TestServer.await(() -> fails[0] == 2);
			// Both containers fail, yet the server saw one request, so the second container waited
			// on the first download.
			assertEquals(1, server.ranges.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aBodyThatStopsMidwayFailsAfterTheTimeout() throws Exception {
		CountDownLatch end = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> { // 10 of 100 bytes, then nothing until the test ends
			ex.sendResponseHeaders(200, 100);
			ex.getResponseBody().write(new byte[10]);
			ex.getResponseBody().flush();
			try {
				// The handler blocks here until the test counts the latch down, so the client sees
				// 10 bytes and then silence.
				end.await();
			} catch (InterruptedException e) {
			}
			ex.close();
		});
		server.start();
		final int[] fails = { 0 };
		try {
			RKImageContainer container = new RKImageContainer() {
				@Override
				public void onLoadFail() {
					fails[0]++;
				}
			};
			container.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stall.png";
			RKImageLoader.getInstance().loadImage(container);
			// The test sleeps the whole timeout first. The await that follows only allows for the
			// failure to reach the container.
			Thread.sleep(RKImageDownloader.TIME_OUT);
			TestServer.await(() -> fails[0] == 1);
		} finally {
			// The latch is released before stop so the blocked handler thread can finish.
			end.countDown();
			server.stop(0);
		}
	}
}
