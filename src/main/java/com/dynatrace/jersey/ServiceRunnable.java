/*
 * Callback for request handling that may throw servlet or I/O exceptions.
 */
package com.dynatrace.jersey;

import java.io.IOException;

import javax.servlet.ServletException;

public interface ServiceRunnable {

	public void service() throws ServletException, IOException;

}
