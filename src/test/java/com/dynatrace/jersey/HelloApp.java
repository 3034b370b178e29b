/*
 * A single Jersey resource answers GET requests under hello/{name} with a greeting, and a static
 * starter serves it on Jetty.
 */
package com.dynatrace.jersey;

import java.net.URI;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import org.eclipse.jetty.server.Server;
import org.glassfish.jersey.jetty.JettyHttpContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Example Jersey application on Jetty, the host application's part.
 */
@Path("hello/{name}")
public class HelloApp {

	@GET
	public String hello(@PathParam("name") String name) {
		// Walks the current call stack; if any frame belongs to RPServletContainer, the greeting
		// gets a suffix that tests use to detect that class in the request path.
		for (StackTraceElement element : new Throwable().getStackTrace()) {
			if (element.getClassName().equals(RPServletContainer.class.getName())) {
				return "Hello " + name + " (via RPServletContainer)";
			}
		}
		return "Hello " + name;
	}

	/**
	 * Serves the application on the given port.
	 */
	public static Server start(int port) {
		return JettyHttpContainerFactory.createServer(URI.create("http://localhost:" + port + "/"), new ResourceConfig(HelloApp.class));
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
