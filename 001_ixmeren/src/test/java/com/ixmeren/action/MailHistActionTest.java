/*
 * Covers the mail history page. Each test starts with six mail_send rows sent today and one older
 * row, and the page size is cut to 4 on the shared SystemConfig and put back afterwards.
 */
package com.ixmeren.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmeren.ActionTestCase;
import com.ixmeren.TestContext;
import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.SystemConfigUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The mail history page: report, search, count and delete.
 */
public class MailHistActionTest extends ActionTestCase {

	private JdbcTemplate jdbc;
	private String today;
	/**
	 * config is the object SystemConfigUtil hands out, not a copy made here, so changes to it
	 * reach every later caller until restorePageSize runs.
	 */
	private SystemConfig config;
	private int pageSize;

	@Before
	public void setUpHistory() throws Exception {
		jdbc = TestContext.jdbc();
		TestContext.clean("lib_worker", "mail_send");
		logInAsAdmin();
		for (int i = 0; i < 5; i++) {
			jdbc.update("INSERT INTO mail_send (cert_id, name, email, content, send_state, err_reason) VALUES"
					+ " ('R1', '张三', 'r1@example.com', ?, '1', '')", "notice " + i);
		}
		// R2's row is the only failure sent today, and it is the only row carrying an err_reason.
		jdbc.update("INSERT INTO mail_send (cert_id, name, email, content, send_state, err_reason) VALUES"
				+ " ('R2', '李四', 'r2@example.com', 'x', '0', 'Connection refused')");
		// The R3 row is dated three days back, outside today's range. The other rows give no
		// send_time, and the searches for today expect all six of them.
		jdbc.update("INSERT INTO mail_send (cert_id, email, content, send_state, send_time) VALUES"
				+ " ('R3', 'r3@example.com', 'old', '0', now() - interval '3 day')");
		// Today's date is taken from the database clock in the YYYY-MM-DD form the action uses.
		today = jdbc.queryForObject("SELECT to_char(now(), 'YYYY-MM-DD')", String.class);
		config = SystemConfigUtil.getSystemConfig();
		pageSize = config.getMaxMailHist();
		// With 4 rows a page, today's 6 rows make 2 pages, and page 2 holds 6 - 4 = 2 rows.
		config.setMaxMailHist(4);
	}

	@After
	public void restorePageSize() {
		config.setMaxMailHist(pageSize);
	}

	private MailHistAction action() {
		return (MailHistAction) proxy.getAction();
	}

	@Test
	public void reportSearchCountAndDelete() throws Exception {
		assertEquals("success", call("/mail-hist!index.action"));
		assertEquals(today, action().getBeginDate());
		assertEquals(today, action().getEndDate());
		// The count list covers seven days ending today. Index 6 is today, with 5 successes, and
		// index 3 is three days earlier, holding R3's single failure.
		assertEquals(7, action().getMailSendCountList().size());
		assertEquals(5, action().getMailSendCountList().get(6).getSendYes());
		assertEquals(1, action().getMailSendCountList().get(3).getSendNo());

		assertEquals("search", call("/mail-hist!ajaxSearch.action", "beginDate", today, "endDate", today, "pageNum", "2"));
		assertEquals(Integer.valueOf(6), action().getTotalCount());
		assertEquals(Integer.valueOf(2), action().getPageCount());
		assertEquals(2, action().getMailSendList().size());

		// Deleting today's range removes the six rows from today and leaves only the R3 row.
		call("/mail-hist!ajaxDelHist.action", "beginDate", today, "endDate", today);
		assertEquals("success: 删除成功！", reply());
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM mail_send"));
	}

	@Test
	public void searchFiltersAndAnEmptyDate() throws Exception {
		// Each filter alone narrows today's six rows to R2's failed row.
		String[][] filters = { { "name", "李四" }, { "certId", "R2" }, { "sendState", "0" }, { "email", "r2@example.com" } };
		for (String[] filter : filters) {
			call("/mail-hist!ajaxSearch.action", "beginDate", today, "endDate", today, filter[0], filter[1]);
			assertEquals(filter[0], Integer.valueOf(1), action().getTotalCount());
			assertEquals("Connection refused", action().getMailSendList().get(0).getErrReason());
		}
		assertEquals("search", call("/mail-hist!ajaxSearch.action", "beginDate", "", "endDate", today));
		// An empty beginDate still gives "search", but the list stays null.
		assertNull(action().getMailSendList());
	}

	@Test
	public void theThreeCountReplies() throws Exception {
		// The count reply takes three forms: with failures it adds the date range and asks the
		// user to check the reasons, without failures it gives the two counts, and with no rows at
		// all it says there are no records.
		call("/mail-hist!ajaxCountHist.action", "beginDate", today, "endDate", today);
		assertEquals("success: 发送成功 5 件（" + today + "～" + today + "），发送失败 1 件，请查看失败原因。", reply());

		jdbc.update("DELETE FROM mail_send WHERE send_state = '0'");
		call("/mail-hist!ajaxCountHist.action", "beginDate", today, "endDate", today);
		assertEquals("success: 发送成功 5 件，发送失败 0 件。", reply());

		call("/mail-hist!ajaxCountHist.action", "beginDate", "2000-01-01", "endDate", "2000-01-31");
		assertEquals("success: 该期间没有发送记录。", reply());
	}
}
