/*
 * Serves one fixed byte body over loopback HTTP for the download and loader tests, and records
 * every request's Range header so a test can check whether and where a client resumed. The handler
 * takes the first number of the range and sends the body from that offset with a 206, or the whole
 * body with a 200. Paths under /missing get a 404 with no body. await lets a test wait for work on
 * other threads while still running main-looper messages, because results posted to Robolectric's
 * main looper are only delivered when it is idled.
 */
package com.alrinor.library;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: an HTTP server on 127.0.0.1 that answers every path with one body (404 under
 * /missing), honouring "Range: bytes=N-" with a 206; and a wait that runs the main looper.
 */
public class TestServer {

	/** The Range header of each request, in order ("" when none). */
	public final List<String> ranges = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public TestServer(byte[] body) throws IOException {
		// Port 0 lets the system choose a free port, so callers reach the server only through
		// port() and url().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range == null ? "" : range);
			// The request body is read to its end before the reply is written.
			ex.getRequestBody().readAllBytes();
			if (ex.getRequestURI().getPath().startsWith("/missing")) {
				// A length of -1 sends headers only, with no body.
				ex.sendResponseHeaders(404, -1);
			} else {
				// Keeps only the digits before the first dash: "bytes=1200-" gives from = 1200,
				// and the reply is body.length - 1200 bytes. Any end offset after the dash is
				// ignored.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
				ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
				ex.getResponseBody().write(body, from, body.length - from);
			}
			ex.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with a 20 ms sleep each make the 10 s limit.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// One last idle delivers anything posted during the final sleep before the condition is
		// checked again.
		ShadowLooper.idleMainLooper();
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
	}
}
