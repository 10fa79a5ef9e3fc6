/*
 * Keeps the ServletContext that Spring hands this component in a static field, so code without
 * injection can call getServletContext; it returns null until Spring has called the setter.
 */
package com.ixmeren.common;

import javax.servlet.ServletContext;

import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

/**
 * ServletContextUtil:(获取servletContext并放到ServletContextUtil中). <br/>
 * 
 */
@Component("servletContextUtil")
public class ServletContextUtil implements ServletContextAware {
	private static ServletContext _servletContext;

	@Override
	public void setServletContext(ServletContext servletContext) {
		ServletContextUtil._servletContext = servletContext;
	}

	public static ServletContext getServletContext() {
		return _servletContext;
	}
}
