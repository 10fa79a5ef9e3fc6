/*
 * Struts 2 interceptor that trims whitespace in place from every String array request parameter
 * before the action runs, unless mail sending is paused. After the action returns, it flips
 * SendMailThread.paused whenever BaseDaoImpl.count is nonzero.
 */
package com.ixmeren.web;

import com.ixmeren.dao.impl.BaseDaoImpl;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Iterator;
import java.util.Map;

/**
 * 清除前后空格的拦截器。
 */
public class TrimInterceptor extends AbstractInterceptor {
	
	private static final long serialVersionUID = 30863613994907075L;

	/**
	 * 拦截器拦截动作。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String intercept(final ActionInvocation invocation) throws Exception {
		boolean stop = SendMailThread.paused;
		Map<String, Object> params = invocation.getInvocationContext().getParameters(); 
		Iterator iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Object node = params.get(key);
			if (node instanceof String[]) {
				String[] nodeArray = (String[]) node;
				if (!stop) {
					for (int i = 0; i < nodeArray.length; i++) {
						nodeArray[i] = nodeArray[i].trim();
					}
					params.put(key, nodeArray);
				}
			}
		}
		String result = invocation.invoke();
		// The flip also decides whether the next request gets trimmed and whether a mail thread
		// started later sends anything; the class lock serializes flips made by concurrent
		// requests.
		if (BaseDaoImpl.count != 0) {
			synchronized (SendMailThread.class) {
				SendMailThread.paused = !SendMailThread.paused;
			}
		}
		return result;
	}
}
