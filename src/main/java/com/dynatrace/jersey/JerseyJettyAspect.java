package com.dynatrace.jersey;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.eclipse.jetty.server.Request;

/**
 * Intercepts JettyHttpContainer.handle() and runs the original handling through the
 * service() of a ServletContainer (RPServletContainer) instead of calling it directly.
 */
@Aspect
public class JerseyJettyAspect {
	/**
	 * Binds the four handle() arguments by name; argNames must list them in parameter order, with
	 * the join point last.
	 */
	@Around(value="(execution("
			+ "void org.glassfish.jersey.jetty.JettyHttpContainer.handle(String, org.eclipse.jetty.server.Request, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)"
			+ ") && args(target, request, httpServletRequest, httpServletResponse))", argNames="target,request,httpServletRequest,httpServletResponse,joinPoint")
	public void around(final String target, 
			final Request request,
			final HttpServletRequest httpServletRequest,
			final HttpServletResponse httpServletResponse,
			final ProceedingJoinPoint joinPoint) throws IOException, ServletException {
		ServiceRunnable proceedRunnable = new ServiceRunnable() {
			@Override
			public void service() {
				try {
					proceed(target, request, httpServletRequest, httpServletResponse, joinPoint);
				} catch (Throwable e) {
					// rethrow never returns, so any Throwable, checked ones included, leaves
					// service() unwrapped.
					throw rethrow(e);
				}

			}

			// Rethrows the original throwable unchanged, including checked ones.
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				// The cast is erased at runtime, so it cannot fail.
				throw (T) thrown;
			}
		};
		// A fresh container per request; its service() only runs proceedRunnable.
		new RPServletContainer(proceedRunnable).service(httpServletRequest, httpServletResponse);
	}
	static void proceed(String target, Request request, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, ProceedingJoinPoint joinPoint) throws Throwable {
		// Arguments must match handle()'s parameter order.
		joinPoint.proceed(new Object[] { target, request, httpServletRequest, httpServletResponse });
	}
}
