/*
 * Checks that requestDatas on LIBBaseApplication runs a request and returns an RKTaskResult, with
 * its state and data, to the receiver's callback. Two requests run at once: one to a live
 * TestServer and one to a port with no listener, and each result is matched to its request by id.
 * A third request, made after the active network is removed, must come back as UNCONNECT.
 */
package com.alrinor.library.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alrinor.library.TestServer;
import com.alrinor.library.base.LIBBaseApplication;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A request goes out on its own thread and comes back to the receiver's onReceivedResult. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LIBBaseApplication.class)
public class RKHttpThreadTest {

	/**
	 * Results are keyed by id, so the assertions do not depend on which request finishes first.
	 */
	private final Map<Integer, RKTaskResult> received = new HashMap<>();

	private void request(int id, String url) {
		RKTaskResultReceiver receiver = new RKTaskResultReceiver();
		// The callback fills received, and the waits watch its size.
		receiver.setReceiverCallback(result -> received.put(result.getId(), result));
		RKTaskResult result = new RKTaskResult();
		result.setId(id);
		result.setReceiver(receiver);
		result.url = url;
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "getlist");
		((LIBBaseApplication) RuntimeEnvironment.getApplication()).requestDatas(params, result);
	}

	@Test
	public void deliversDataOnSuccessAndLoadFailOnAClosedPort() throws Exception {
		TestServer server = new TestServer("{\"data\":{\"total\":0}}".getBytes("UTF-8"));
		int closedPort;
		// Binding port 0 and then closing the socket leaves a port that has just been free and now
		// has no listener, so connecting to it fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		try {
			request(1, server.url("/api"));
			request(2, "http://127.0.0.1:" + closedPort + "/api");
			// await runs the main looper between checks until both results have arrived.
			TestServer.await(() -> received.size() == 2);
		} finally {
			server.stop();
		}
		assertEquals(LoadState.SUCCESS, received.get(1).getState());
		assertEquals("{\"data\":{\"total\":0}}", received.get(1).getData());
		assertEquals(LoadState.LOAD_FAIL, received.get(2).getState());
		// A failed load carries no data.
		assertNull(received.get(2).getData());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The server is already stopped here, so getting UNCONNECT rather than LOAD_FAIL ties the
		// result to the missing network.
		shadowOf(cm).setActiveNetworkInfo(null);
		request(3, server.url("/api"));
		TestServer.await(() -> received.size() == 3);
		assertEquals(LoadState.UNCONNECT, received.get(3).getState());
	}
}
