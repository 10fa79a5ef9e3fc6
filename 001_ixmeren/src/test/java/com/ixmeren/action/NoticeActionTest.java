/*
 * Covers the reader notices page. Each test sets up two reader types, three readers (R2 has no
 * email) and three loans with due dates in March and April, then points the shared mail host at
 * the local GreenMail server. Notices and reminders are only stored by the action, and
 * TestContext.sendQueued then sends them the way the mail threads do.
 */
package com.ixmeren.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixmeren.ActionTestCase;
import com.ixmeren.TestContext;
import com.ixmeren.common.SystemConfigUtil;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The reader notices page: a notice to a reader type, overdue reminders for a due range,
 * both sent by the mail threads' service.
 */
public class NoticeActionTest extends ActionTestCase {

	private GreenMail smtp;
	private JdbcTemplate jdbc;

	@Before
	public void setUpReaders() throws Exception {
		jdbc = TestContext.jdbc();
		TestContext.clean("lib_worker", "mail_data", "mail_send", "lend_lst", "item", "reader", "reader_type");
		logInAsAdmin();
		jdbc.update("INSERT INTO reader_type VALUES ('S', '学生'), ('T', '教师')");
		jdbc.update("INSERT INTO reader (redr_code, redr_name, redr_type_code, redr_email) VALUES"
				+ " ('R1', '张三', 'S', 's1@example.com'), ('R2', '李四', 'S', NULL), ('R3', '王五', 'T', 't1@example.com')");
		jdbc.update("INSERT INTO item (bar_code, title) VALUES ('I1', '红楼梦'), ('I2', '围城'), ('I3', '边城')");
		// R1's loans are due 2026-03-05 and 2026-03-10, and R3's loan is due 2026-04-01, which
		// lies outside the March range used below.
		jdbc.update("INSERT INTO lend_lst (redr_code, bar_code, lend_date, norm_ret_date) VALUES"
				+ " ('R1', 'I1', '2026-01-01', '2026-03-05'), ('R1', 'I2', '2026-01-01', '2026-03-10'),"
				+ " ('R3', 'I3', '2026-01-01', '2026-04-01')");
		// The host is set on the shared SystemConfig object, so it stays set for later tests in
		// the run.
		SystemConfigUtil.getSystemConfig().setMailHost("127.0.0.1");
		smtp = startSmtp();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	@Test
	public void indexOffersAllTypesFirst() throws Exception {
		assertEquals("success", call("/notice!index.action"));
		NoticeAction action = (NoticeAction) proxy.getAction();
		// "all" is put in front of the two types, giving 2 + 1 = 3 entries.
		assertEquals(3, action.getRedrTypeList().size());
		assertEquals("all", action.getRedrTypeList().get(0).getCode());
		assertEquals("教师", action.getRedrTypeList().get(2).getName());
		// beginDate defaults to today on the database clock, and htmlFlag defaults to "HTML".
		assertEquals(jdbc.queryForObject("SELECT to_char(now(), 'YYYY-MM-DD')", String.class), action.getBeginDate());
		assertEquals("HTML", action.getHtmlFlag());
	}

	@Test
	public void noticeGoesToTheReadersOfTheType() throws Exception {
		call("/notice!ajaxNotice.action", "redrTypeCode", "S", "subject", "闭馆通知", "content", "本周六闭馆。");
		// Type S holds R1 and R2, but only R1 has an address, so one mail results.
		assertEquals("success: 通知已提交，将由发邮件线程发送。", reply());
		TestContext.sendQueued();
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("s1@example.com", mails[0].getAllRecipients()[0].toString());
		assertEquals("闭馆通知", mails[0].getSubject());
	}

	@Test
	public void remindersListEachReadersBooksDueInTheRange() throws Exception {
		// With "all" and March, only R1's two books are due in range, so R1 gets one mail listing
		// 红楼梦 and 围城 and not R3's 边城.
		call("/notice!ajaxBill.action", "redrTypeCode", "all", "beginDate", "2026-03-01", "endDate", "2026-03-31");
		assertEquals("success: 催还已提交，将由发邮件线程发送。", reply());
		TestContext.sendQueued();
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("s1@example.com", mails[0].getAllRecipients()[0].toString());
		String content = jdbc.queryForObject("SELECT content FROM mail_send", String.class);
		assertTrue(content, content.contains("[催还]\n红楼梦") && content.contains("\n围城") && !content.contains("边城"));
		// The mail body also carries the due dates, here 2026-03-10.
		assertTrue(GreenMailUtil.getBody(mails[0]).contains("2026-03-10"));
	}
}
