/*
 * Base class for Struts2 actions, giving subclasses the current session map, the servlet request,
 * the system configuration, and a way to answer an ajax call with a small JSON status message.
 * Session and request are looked up from the per-request action context on every call, so the
 * action caches neither. The two message helpers share one private writer that builds the JSON,
 * writes it straight to the response and returns null.
 */
package com.ixmeren.action;

import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.SystemConfigUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * 所有Action的基类：会话、请求、系统配置与ajax的JSON应答。
 */
public class BaseAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Value written to the "status" field by ajaxJsonErrorMessage.
	 */
	public static final String STATUS_ERROR = "error";

	public static final String STATUS_SUCCESS = "success";

	/**
	 * 当前菜单编号，由各页面的Action覆盖。
	 */
	public String getMenuId() {
		// Empty string is the default, meaning no menu is selected unless a subclass overrides
		// this.
		return "";
	}

	public SystemConfig getSystemConfig() {
		return SystemConfigUtil.getSystemConfig();
	}

	public Map<String, Object> getSession() {
		return ActionContext.getContext().getSession();
	}

	public Object getSession(String key) {
		return getSession().get(key);
	}

	public void setSession(String key, Object value) {
		getSession().put(key, value);
	}

	public HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public String ajaxJsonErrorMessage(String message) {
		return ajaxJson(STATUS_ERROR, message);
	}

	public String ajaxJsonSuccessMessage(String message) {
		return ajaxJson(STATUS_SUCCESS, message);
	}

	/**
	 * 输出 {"status":…,"message":…} 并返回null（不再转向视图）。
	 */
	private String ajaxJson(String status, String message) {
		Map<String, String> json = new HashMap<String, String>();
		json.put("status", status);
		json.put("message", message);
		HttpServletResponse response = ServletActionContext.getResponse();
		// Declaring UTF-8 in the content type lets clients decode non-ASCII message text
		// correctly.
		response.setContentType("application/json;charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		try {
			response.getWriter().write(JSONObject.fromObject(json).toString());
			response.getWriter().flush();
		} catch (IOException e) {
			// The IOException is logged and not rethrown, so the caller still gets null even if
			// nothing reached the client.
			LOG.error(e.getLocalizedMessage(), e);
		}
		// Returning null from a Struts action method means no result view is rendered after the
		// JSON.
		return null;
	}
}
