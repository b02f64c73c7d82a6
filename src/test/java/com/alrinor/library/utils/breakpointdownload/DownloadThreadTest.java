/*
 * Checks that DownloadThread resumes a partial file. It asks with "bytes=N-" from the size in
 * DBTDownloadLog, appends what it receives, posts message 1 and clears the log entry. When the
 * server ignores the range and sends the whole file with a 200, the file must be rewritten from
 * the start instead of appended to. The last test checks through RKFileDownloader that a finished
 * download stops downloading and is marked downloaded. It also checks that a logged, resumable
 * download that gets a 404 ends up paused.
 */
package com.alrinor.library.utils.breakpointdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alrinor.library.TestServer;
import com.alrinor.library.utils.RKSDCardUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** A download that was stopped part way continues from the size in its log, or anew on a 200. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadThreadTest {

	@Test
	public void resumesFromTheLoggedSizeWithRange() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] apk = new byte[5000];
		// The bytes follow a pattern (i * 7, cut to a byte), so appending at the wrong offset
		// shows up as a mismatch.
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
		TestServer server = new TestServer(apk);
		try {
			// The partial file gets the same name as the URL's last path segment, in the tools
			// download directory.
			File part = RKSDCardUtil.getFileInPacket(app, "tool.apk",
					RKFileDownloader.TOOLS_DOWNLOAD_DIRECTORY, true);
			Files.write(part.toPath(), Arrays.copyOf(apk, 1200));
			DBTDownloadLog log = new DBTDownloadLog(app);
			// Only the downloaded size is logged, and that is what the thread resumes from.
			log.setDownloadedSize(1200, "tool.apk");

			final List<Integer> whats = new ArrayList<>();
			// Every message the thread posts is recorded. 1 is taken as done and -1 as failed.
			Handler handler = new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what));
			new DownloadThread(app, handler, server.url("/apps/tool.apk")).start();
			TestServer.await(() -> whats.contains(1) || whats.contains(-1));

			// There is exactly one request, and it starts at the logged 1200.
			assertEquals(Arrays.asList("bytes=1200-"), server.ranges);
			assertEquals(Integer.valueOf(1), whats.get(whats.size() - 1));
			// The 1200 bytes kept plus 3800 appended make the original 5000.
			assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
			// A completed download removes its log entry.
			assertFalse(log.hasRecord("tool.apk"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aServerIgnoringRangeRewritesTheFileFromTheStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] apk = new byte[5000];
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 3);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> { // a whole-file 200 whatever the Range
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		server.start();
		try {
			File part = RKSDCardUtil.getFileInPacket(app, "whole.apk",
					RKFileDownloader.TOOLS_DOWNLOAD_DIRECTORY, true);
			Files.write(part.toPath(), Arrays.copyOf(apk, 1200));
			new DBTDownloadLog(app).setDownloadedSize(1200, "whole.apk");

			final List<Integer> whats = new ArrayList<>();
			Handler handler = new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what));
			new DownloadThread(app, handler, "http://127.0.0.1:" + server.getAddress().getPort()
					+ "/whole.apk").start();
			TestServer.await(() -> whats.contains(1) || whats.contains(-1));
			// The 5000-byte body replaces the file. Appending it after the first 1200 bytes would
			// have given 6200.
			assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theDownloaderIsNoLongerDownloadingOnceDoneOrFailed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads need the card
		TestServer server = new TestServer(new byte[3000]);
		try {
			RKFileDownloader done = new RKFileDownloader(app, server.url("/apps/done.apk"));
			done.download();
			// isDownloading turns false once the 3000-byte body has been written.
			TestServer.await(() -> !done.isDownloading());
			assertTrue(done.isDownloaded());

			// a resumable download that fails stays resumable
			File part = RKSDCardUtil.getFileInPacket(app, "failed.apk",
					RKFileDownloader.TOOLS_DOWNLOAD_DIRECTORY, true);
			Files.write(part.toPath(), new byte[1000]);
			DBTDownloadLog log = new DBTDownloadLog(app);
			log.setDownloadedSize(1000, "failed.apk");
			// 1000 of 3000 bytes are logged, so this download counts as resumable.
			log.setFileSize(3000, "failed.apk");
			// Under /missing, TestServer answers with a 404.
			RKFileDownloader failed = new RKFileDownloader(app, server.url("/missing/failed.apk"));
			failed.download();
			// No assert follows, because await throws unless isPause turns true within 10 s.
			TestServer.await(failed::isPause);
		} finally {
			server.stop();
		}
	}
}
