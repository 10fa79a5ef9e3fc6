/*
 * Sends queued reader mail through a local GreenMail SMTP server and checks both what arrives and
 * what the send history records. Notices are queued with MailDataDao, then TestContext.sendQueued
 * sends the pending rows. setUp starts the server and tearDown stops it. The HTML setting on the
 * shared config is restored after each test.
 */
package com.ixmeren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixmeren.ActionTestCase;
import com.ixmeren.TestContext;
import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.ServletContextUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.MailDataDao;
import com.ixmeren.web.AddMailtoQueueThread;
import com.ixmeren.web.SendMailThread;

import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;

/**
 * Reader notices queued in the pending table: one mail a reader gathering the kinds, the
 * notices sent at once, each send or failure in the history, and the mail threads' stop.
 */
public class SendMailServiceTest {

	private GreenMail smtp;
	private JdbcTemplate jdbc;
	private MailDataDao mailDataDao;
	private SystemConfig config;

	@Before
	public void setUp() {
		jdbc = TestContext.jdbc();
		mailDataDao = TestContext.bean("mailDataDao");
		new ServletContextUtil().setServletContext(new MockServletContext());
		TestContext.clean("mail_data", "mail_send", "lend_lst", "item", "location", "reader", "reader_type");
		// The first reader's card ends in seven days, and that reader has one loan due in three
		// days and one a day overdue, so three kinds of notice apply. The second reader's card
		// runs far ahead and has no loans.
		jdbc.update("INSERT INTO reader (redr_code, redr_name, redr_card_no, redr_email, redr_end_date) VALUES"
				+ " ('R1', '张三', 'B1', 'r1@example.com', to_char(now() + interval '7 day', 'YYYY-MM-DD')),"
				+ " ('R2', '李四', 'B2', 'r2@example.com', '2099-01-01')");
		jdbc.update("INSERT INTO item (bar_code, title, author) VALUES ('I1', '红楼梦', '曹雪芹'), ('I2', '围城', '钱钟书')");
		jdbc.update("INSERT INTO lend_lst (redr_code, bar_code, lend_date, norm_ret_date) VALUES"
				+ " ('R1', 'I1', '2026-01-01', to_char(now() + interval '3 day', 'YYYY-MM-DD')),"
				+ " ('R1', 'I2', '2026-01-01', to_char(now() - interval '1 day', 'YYYY-MM-DD'))");
		config = SystemConfigUtil.getSystemConfig();
		// The host is the loopback address, so mail reaches the SMTP server started at the end of
		// setUp.
		config.setMailHost("127.0.0.1");
		config.setMailHtmlFormat(true);
		smtp = ActionTestCase.startSmtp();
	}

	@After
	public void tearDown() {
		smtp.stop();
		config.setMailHtmlFormat(true);
	}

	@Test
	public void theKindsOfAReaderGoOutAsOneMail() throws Exception {
		mailDataDao.insertCertDaoqiNotice(false, 7);
		mailDataDao.insertDaoqiRetNotice(true, false, 3);
		mailDataDao.insertChaoqiNotice(false, 7);
		TestContext.sendQueued();

		MimeMessage[] mails = smtp.getReceivedMessages();
		// Three kinds queued for one reader produce one message, with the general subject, in
		// HTML.
		assertEquals(1, mails.length);
		assertEquals("图书馆通知", mails[0].getSubject());
		String body = GreenMailUtil.getBody(mails[0]);
		assertTrue(mails[0].getContentType().startsWith("text/html"));
		assertTrue(body, body.contains("=E7=BA=A2=E6=A5=BC=E6=A2=A6")); // 红楼梦, quoted-printable
		assertTrue(body, body.contains("=E5=9B=B4=E5=9F=8E")); // 围城

		Map<String, Object> hist = jdbc.queryForMap("SELECT * FROM mail_send");
		assertEquals("R1", hist.get("cert_id"));
		assertEquals("1", hist.get("send_state"));
		String content = (String) hist.get("content");
		// History holds one sent row for that reader. Its plain-text content has each kind as a
		// bracketed header followed by a newline, and each book as title, tab and author, with the
		// card notice first.
		assertTrue(content, content.startsWith("\n[证件到期]") && content.contains("[借阅到期]\n红楼梦\t曹雪芹")
				&& content.contains("[超期]\n围城"));
		// Sent rows are removed from the pending table.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM mail_data"));
	}

	@Test
	public void asTextWhenTheSettingSaysSo() throws Exception {
		config.setMailHtmlFormat(false);
		mailDataDao.insertDaoqiRetNotice(true, false, 3);
		TestContext.sendQueued();
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertTrue(mail.getContentType().startsWith("text/plain"));
		// In text form the title appears inside 《》 marks.
		assertTrue((String) mail.getContent(), ((String) mail.getContent()).contains("《红楼梦》"));
	}

	@Test
	public void aNoticeGoesToEachReaderAtOnce() throws Exception {
		mailDataDao.insertNotice(false, "all", "闭馆通知", "本周六闭馆。");
		TestContext.sendQueued();
		MimeMessage[] mails = smtp.getReceivedMessages();
		// "all" gives one message per reader with an address, with the notice's title as subject
		// and its body as the history content.
		assertEquals(2, mails.length);
		assertEquals("闭馆通知", mails[0].getSubject());
		List<String> states = jdbc.queryForList("SELECT content FROM mail_send", String.class);
		assertEquals("[本周六闭馆。, 本周六闭馆。]", states.toString());
	}

	@Test
	public void aFailedSendIsRecordedWithItsReason() throws Exception {
		// With the server stopped the connection fails, so the row is recorded with state '0' and
		// the error text. The server is started again so tearDown can stop it.
		smtp.stop();
		mailDataDao.insertDaoqiRetNotice(true, false, 3);
		TestContext.sendQueued();
		Map<String, Object> hist = jdbc.queryForMap("SELECT * FROM mail_send");
		assertEquals("0", hist.get("send_state"));
		assertTrue((String) hist.get("err_reason"), ((String) hist.get("err_reason")).contains("Could not connect to SMTP host"));
		smtp.start();
	}

	@Test
	public void theMailThreadsStopWhenInterruptedAsTheContextEnds() throws Exception {
		Thread[] threads = { new SendMailThread(), new AddMailtoQueueThread() };
		for (Thread thread : threads) {
			thread.start();
		}
		// The threads run half a second, then each is interrupted and given up to ten seconds to
		// end.
		Thread.sleep(500);
		for (Thread thread : threads) {
			thread.interrupt();
			thread.join(10000);
			assertFalse(thread.isAlive());
		}
	}
}
