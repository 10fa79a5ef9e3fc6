package com.ixmeren;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.ServletContextUtil;
import com.opensymphony.xwork2.ActionProxy;

import net.sf.json.JSONObject;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.apache.struts2.dispatcher.SessionMap;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;

/**
 * Drives actions through the real struts.xml, interceptors and Spring context; one
 * session a test.
 */
public abstract class ActionTestCase extends StrutsJUnit4TestCase<Object> {

	/** The proxy of the last call. */
	protected ActionProxy proxy;

	@Override
	protected void setupBeforeInitDispatcher() throws Exception {
		// This must run before the dispatcher starts, so Struts can find the program's Spring
		// context.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, TestContext.get());
		new ServletContextUtil().setServletContext(servletContext);
	}

	/** Calls an action URL (name=value pairs as parameters) and returns its result name. */
	protected String call(String uri, String... params) throws Exception {
		prepare(uri, params);
		return proxy.execute();
	}

	/** Sets up {@link #proxy} for an action URL without executing it. */
	protected void prepare(String uri, String... params) {
		// params alternate name and value; an odd count makes params[i + 1] throw.
		request.removeAllParameters();
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		// A fresh response means json() and reply() see only this call's output.
		response = new MockHttpServletResponse();
		proxy = getActionProxy(uri);
		// The session wraps the shared mock request, so login state persists across calls within
		// one test.
		proxy.getInvocation().getInvocationContext().setSession(new SessionMap<String, Object>(request));
		// Only the result name is returned; the result itself is not rendered.
		proxy.setExecuteResult(false);
	}

	/** Adds the administrator account and logs in as it. */
	protected void logInAsAdmin() throws Exception {
		TestContext.jdbc().update("INSERT INTO lib_worker VALUES ('ADMIN', '管理员', 'secret')");
		call("/login!ajaxLogin.action", "wkrNo", "admin", "password", "secret");
	}

	/** A GreenMail SMTP server on the tests' mail port, started. */
	public static GreenMail startSmtp() {
		// Uses port 3125 with authentication off. The caller must stop the server.
		GreenMail smtp = new GreenMail(new ServerSetup(3125, "127.0.0.1", "smtp"))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		smtp.start();
		return smtp;
	}

	/** The JSON reply of the last call. */
	protected JSONObject json() throws Exception {
		return JSONObject.fromObject(response.getContentAsString());
	}

	/** The unescaped message of the last ajax reply, prefixed by its status. */
	protected String reply() throws Exception {
		JSONObject json = json();
		// The message arrives escaped and is unescaped here so tests can compare plain text.
		return json.getString("status") + ": " + CommonUtil.unescape(json.getString("message"));
	}
}
