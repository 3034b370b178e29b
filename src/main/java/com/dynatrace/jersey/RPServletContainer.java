/*
 * Overrides ServletContainer.service() so that it ignores both arguments and only runs the
 * ServiceRunnable passed to the constructor, letting that callback's ServletException or
 * IOException propagate to the caller.
 */
package com.dynatrace.jersey;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.glassfish.jersey.servlet.ServletContainer;

public class RPServletContainer extends ServletContainer {

	private final ServiceRunnable proceedRunnable;

	public RPServletContainer(ServiceRunnable proceedRunnable) {
		this.proceedRunnable = proceedRunnable;
	}
	@Override
	public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
		proceedRunnable.service();
	}

}
