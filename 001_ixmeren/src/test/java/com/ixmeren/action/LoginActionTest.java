/*
 * Covers logging in, the guard on the admin pages and logging out. The mock request, and with it
 * the session, lasts across the calls in one test, so a login stays in effect for the calls that
 * follow it.
 */
package com.ixmeren.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmeren.ActionTestCase;
import com.ixmeren.TestContext;

import org.junit.Before;
import org.junit.Test;

/**
 * Login, the login guard of the admin pages, and logout.
 */
public class LoginActionTest extends ActionTestCase {

	@Before
	public void workers() {
		// Before each test, lib_worker is reset to the administrator, whose password is 'secret',
		// and a second worker W01.
		TestContext.clean("lib_worker");
		TestContext.jdbc().update("INSERT INTO lib_worker VALUES ('ADMIN', '管理员', 'secret'), ('W01', '王五', 'pw')");
	}

	@Test
	public void adminLogsInLandsOnTheRememberedPageAndLogsOut() throws Exception {
		request.setQueryString("x=1");
		// An unauthenticated page call returns "login" and stores the full URL, query string
		// included, as loginRedirectUrl in the session.
		assertEquals("login", call("/server!index.action"));
		String remembered = (String) request.getSession().getAttribute("loginRedirectUrl");
		assertEquals("http://localhost:80/server!index.action?x=1", remembered);

		// ajaxLogin writes its JSON reply itself, so its result name is null; the lowercase
		// "admin" still matches the ADMIN row.
		assertNull(call("/login!ajaxLogin.action", "wkrNo", "admin", "password", "secret"));
		assertEquals("success: " + remembered, reply());
		assertEquals("ADMIN", request.getSession().getAttribute("wkrNo"));

		assertEquals("success", call("/server!index.action"));
		assertEquals("index", call("/login!logOut.action"));
		assertEquals("login", call("/server!index.action"));
	}

	@Test
	public void withoutARememberedPageTheLoginLandsOnTheSettingsPage() throws Exception {
		// The password is given as "SECRET" while the stored one is "secret", and the test expects
		// the login to succeed.
		call("/login!ajaxLogin.action", "wkrNo", "ADMIN", "password", "SECRET");
		assertEquals("success: server!index.action", reply());
	}

	@Test
	public void ajaxCallsAreNotRemembered() throws Exception {
		request.setQueryString("x=1");
		// Ajax calls to guarded actions are also turned away, but they do not overwrite the
		// remembered page.
		assertEquals("login", call("/server!ajaxEdit.action"));
		assertNull(request.getSession().getAttribute("loginRedirectUrl"));
	}

	@Test
	public void failedLoginsSayWhy() throws Exception {
		// A worker number of a single space counts as empty. Validation stops the call with
		// "input" and a field error for each field.
		assertEquals("input", call("/login!ajaxLogin.action", "wkrNo", " ", "password", ""));
		assertEquals("{wkrNo=[工号不允许为空!], password=[密码不允许为空!]}",
				((LoginAction) proxy.getAction()).getFieldErrors().toString());

		call("/login!ajaxLogin.action", "wkrNo", "nobody", "password", "x");
		assertEquals("error: 工号不存在！", reply());

		call("/login!ajaxLogin.action", "wkrNo", "admin", "password", "wrong");
		assertEquals("error: 密码错误！", reply());
		// A failed login leaves no wkrNo in the session.
		assertNull(request.getSession().getAttribute("wkrNo"));
	}

	@Test
	public void anotherWorkerMayLogInButNotOpenTheAdminPages() throws Exception {
		call("/login!ajaxLogin.action", "wkrNo", "w01", "password", "pw");
		assertEquals("success: server!index.action", reply());
		// W01 can log in, but only ADMIN passes the admin-page guard.
		assertEquals("login", call("/server!index.action"));
	}
}
