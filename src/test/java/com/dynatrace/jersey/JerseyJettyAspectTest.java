/*
 * Starts the example application on a free port and checks over plain HTTP that greetings carry
 * the RPServletContainer suffix and that an unknown path gives 404.
 */
package com.dynatrace.jersey;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * Runs the example application under the weaver agent.
 */
public class JerseyJettyAspectTest {

	@Test
	public void requestsRunInsideRPServletContainer() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket closes before Jetty binds it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Server server = HelloApp.start(port);
		try {
			assertEquals("200 Hello ann (via RPServletContainer)", get(port, "hello/ann"));
			assertEquals("200 Hello bob (via RPServletContainer)", get(port, "hello/bob"));
			assertEquals(404, open(port, "nothing").getResponseCode());
		} finally {
			server.stop();
		}
	}

	private static HttpURLConnection open(int port, String path) throws Exception {
		return (HttpURLConnection) new URL("http://localhost:" + port + "/" + path).openConnection();
	}

	private static String get(int port, String path) throws Exception {
		HttpURLConnection connection = open(port, path);
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \\A delimiter makes the whole body one token, so a reply reads e.g. "200 Hello
			// ann (via RPServletContainer)".
			return connection.getResponseCode() + " " + scanner.useDelimiter("\\A").next();
		}
	}
}
