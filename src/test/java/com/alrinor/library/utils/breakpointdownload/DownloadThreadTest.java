package com.alrinor.library.utils.breakpointdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alrinor.library.TestServer;
import com.alrinor.library.utils.RKSDCardUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A download that was stopped part way continues from the size in its log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadThreadTest {

	@Test
	public void resumesFromTheLoggedSizeWithRange() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] apk = new byte[5000];
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
		TestServer server = new TestServer(apk);
		try {
			File part = RKSDCardUtil.getFileInPacket(app, "tool.apk",
					RKFileDownloader.TOOLS_DOWNLOAD_DIRECTORY, true);
			Files.write(part.toPath(), Arrays.copyOf(apk, 1200));
			DBTDownloadLog log = new DBTDownloadLog(app);
			log.setDownloadedSize(1200, "tool.apk");

			final List<Integer> whats = new ArrayList<>();
			Handler handler = new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what));
			new DownloadThread(app, handler, server.url("/apps/tool.apk")).start();
			TestServer.await(() -> whats.contains(1) || whats.contains(-1));

			assertEquals(Arrays.asList("bytes=1200-"), server.ranges);
			assertEquals(Integer.valueOf(1), whats.get(whats.size() - 1));
			assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
			assertFalse(log.hasRecord("tool.apk"));
		} finally {
			server.stop();
		}
	}
}
