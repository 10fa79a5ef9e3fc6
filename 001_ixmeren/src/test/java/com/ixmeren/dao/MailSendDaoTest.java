/*
 * Checks the send-history DAO on five rows. Four are written today through both insert forms,
 * marked sent '1' or failed '0' with a reason. The fifth is a failure dated thirty days back,
 * which every today-to-today query must leave out. Counts, pages, reports and deletion are
 * compared against those rows.
 */
package com.ixmeren.dao;

import static org.junit.Assert.assertEquals;

import com.ixmeren.TestContext;
import com.ixmeren.bean.MailData;
import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Send history: written, searched with each filter and paged, counted and deleted by date range.
 */
public class MailSendDaoTest {

	private MailSendDao dao;
	private JdbcTemplate jdbc;
	private String today;

	@Before
	public void setUp() throws Exception {
		dao = TestContext.bean("mailSendDao");
		jdbc = TestContext.jdbc();
		TestContext.clean("mail_send");
		// today comes from the DAO's getDate and is used as both ends of every range below.
		today = dao.getDate();
		dao.insert("R1", "张三", "r1@example.com", "[借阅到期]\n红楼梦\t曹雪芹", "1", "");
		dao.insert("R2", "李四", "r2@example.com", "[超期]\n围城", "0", "Connection refused");
		dao.insert("R1", "张三", "r1@example.com", "[催还]\n边城", "1", "");
		MailData mail = new MailData();
		mail.setEmail("to@example.com");
		mail.setTypeCode("20");
		mail.setGetDate(today + " 10:00:00.000000");
		mail.setTitle("主题");
		mail.setRemark("正文");
		dao.insert(mail, "1", "");
		// an old failure outside the range searched
		jdbc.update("INSERT INTO mail_send (cert_id, email, content, send_state, send_time) VALUES"
				+ " ('R1', 'r1@example.com', 'old', '0', now() - interval '30 day')");
	}

	@Test
	public void searchFiltersPagesAndCounts() {
		// The four arguments after the range are name, reader, state and address, and null leaves
		// a filter out. So today has 4 rows, 2 for R1, 1 failure, 1 by name and 1 by address.
		assertEquals(4, dao.getMailSendCount(today, today, null, null, null, null));
		assertEquals(2, dao.getMailSendCount(today, today, null, "R1", null, null));
		assertEquals(1, dao.getMailSendCount(today, today, null, null, "0", null));
		assertEquals(1, dao.getMailSendCount(today, today, "李四", null, null, null));
		assertEquals(1, dao.getMailSendCount(today, today, null, null, null, "to@example.com"));
		// a state other than sent/failed is no filter
		assertEquals(4, dao.getMailSendCount(today, today, null, null, "9", null));

		// The last two arguments work as first and last row numbers, inclusive. 1..3 gives 3 rows,
		// and 4..4 gives the one left over, which is the first row written in setUp.
		List<MailSend> firstPage = dao.getMailSend(today, today, null, null, null, null, 1, 3);
		List<MailSend> lastPage = dao.getMailSend(today, today, null, null, null, null, 4, 4);
		assertEquals(3, firstPage.size());
		assertEquals(1, lastPage.size());
		assertEquals("R1", lastPage.get(0).getCertId());
		// In the HTML form a newline becomes <br/> and a tab becomes four &nbsp;.
		assertEquals("[借阅到期]<br/>红楼梦&nbsp;&nbsp;&nbsp;&nbsp;曹雪芹", lastPage.get(0).getContentHtml());

		MailSend failed = dao.getMailSend(today, today, null, null, "0", null, 1, 1).get(0);
		assertEquals("Connection refused", failed.getErrReason());
		assertEquals("0", failed.getSendState());

		// The day's report counts 3 sent and 1 failed. The seven-day report has one entry per day,
		// with today last.
		MailSendCount count = dao.getMailSendBaobiao(today, today);
		assertEquals(3, count.getSendYes());
		assertEquals(1, count.getSendNo());
		List<MailSendCount> week = dao.getMailSend7DaysBaobiao();
		assertEquals(7, week.size());
		assertEquals(today, week.get(6).getTjQujian());
		assertEquals(3, week.get(6).getSendYes());
	}

	@Test
	public void deleteByDateRange() {
		// delMailSend returns the number of rows removed: the four from today, leaving the old
		// failure.
		assertEquals(4, dao.delMailSend(today, today));
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM mail_send"));
	}
}
