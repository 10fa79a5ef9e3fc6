/*
 * Exercises the pending-mail DAO against tables emptied and refilled before each test. Rows are
 * queued by the insert methods and read back grouped per reader with getMailData. The
 * getMailDataDetail methods then give their detail, and the matching del methods remove them, so
 * each test runs a queue, read and delete cycle. Notices from the daily job come back with the
 * normal send level, while announcements and handed-in mail come back with the send-now level.
 */
package com.ixmeren.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmeren.TestContext;
import com.ixmeren.bean.MailData;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.msg.util.MsgQueueBean;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Pending mail: the notices the daily job queues, read back per reader, and mail
 * handed in with attachments.
 */
public class MailDataDaoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MailDataDao dao;
	private JdbcTemplate jdbc;

	@Before
	public void setUp() {
		dao = TestContext.bean("mailDataDao");
		jdbc = TestContext.jdbc();
		TestContext.clean("mail_data", "lend_lst", "item", "location", "reader", "reader_type");
		jdbc.update("INSERT INTO reader_type VALUES ('S', '学生'), ('T', '教师')");
		jdbc.update("INSERT INTO location (loc_code, loc_name, lib_code) VALUES ('L1', '中文书库', '01')");
		// The third reader has a NULL address, and the notice tests count on it being skipped;
		// that is why type S gives one queued reader and not two.
		jdbc.update("INSERT INTO reader (redr_code, redr_name, redr_card_no, redr_type_code, redr_email) VALUES"
				+ " ('R1', '张三', 'B1', 'S', 'r1@example.com'), ('R2', '李四', 'B2', 'T', 'r2@example.com'),"
				+ " ('R3', '王五', 'B3', 'S', NULL)");
		jdbc.update("INSERT INTO item (bar_code, marc_rec_no, title, author, call_no, loc_code) VALUES"
				+ " ('I1', 'M1', '红楼梦', '曹雪芹', 'I242', 'L1'), ('I2', 'M2', '围城', '钱钟书', 'I246', 'L1'),"
				+ " ('I3', 'M3', '边城', '沈从文', 'I246', 'L1')");
	}

	/**
	 * Each loan starts today and falls due dueInDays later, both stored as YYYY-MM-DD text from
	 * the database clock. A negative count gives a loan already overdue: -2 is due two days ago.
	 */
	private void lend(String reader, String item, int dueInDays) {
		jdbc.update("INSERT INTO lend_lst (redr_code, bar_code, lend_date, norm_ret_date) VALUES (?, ?,"
				+ " to_char(now(), 'YYYY-MM-DD'), to_char(now() + make_interval(days => ?), 'YYYY-MM-DD'))", reader,
				item, dueInDays);
	}

	@Test
	public void dueSoonNoticesAreQueuedReadBackPerReaderAndDeleted() {
		lend("R1", "I1", 3);
		lend("R1", "I2", 3);
		lend("R2", "I3", 5);
		lend("R3", "I3", 3); // no address: no mail

		// With the first flag true and 3 days, only the loans of the reader with an address due in
		// three days are queued. That reader's two rows come back from getMailData as one bean,
		// hence size 1.
		dao.insertDaoqiRetNotice(true, false, 3);

		List<MsgQueueBean> queue = dao.getMailData();
		assertEquals(1, queue.size());
		MsgQueueBean bean = queue.get(0);
		assertEquals("R1", bean.getCertId());
		assertEquals("B1", bean.getRedrBarCode());
		assertEquals(MsgQueueBean.LEVEL_SEND_NORMAL, bean.getLevel());

		// The detail query is keyed by reader, address, kind '04' and the queue time taken from
		// the bean. It returns one row per book, here two, with the location name filled in from
		// the location table.
		List<MailData> books = dao.getMailDataDetailByRedr("R1", bean.getEmail(), "04", bean.getGetDate());
		assertEquals(2, books.size());
		assertEquals("红楼梦", books.get(0).getTitle());
		assertEquals("中文书库", books.get(0).getLocaName());

		dao.delMailByRedr("R1", bean.getEmail(), "04", bean.getGetDate());
		assertEquals(0, dao.getMailData().size());
	}

	@Test
	public void everyDayUpToTheDaysWhenNotOnlyOnce() {
		lend("R1", "I1", 1);
		lend("R2", "I2", 2);
		lend("R2", "I3", 4);
		// With the first flag false the window runs up to the days given. Loans due in 1 and 2
		// days are queued and the one due in 4 is not, giving 2.
		dao.insertDaoqiRetNotice(false, false, 3);
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM mail_data WHERE type_code = '04'"));
	}

	@Test
	public void overdueRemindersFollowTheDueRangeAndReaderType() {
		lend("R1", "I1", -2);
		lend("R2", "I2", -2);
		lend("R1", "I3", -20);
		String from = CommonUtil.getBeginDate(jdbc.queryForObject("SELECT to_char(now(), 'YYYY-MM-DD')",
				String.class), 5);
		String to = CommonUtil.getBeginDate(jdbc.queryForObject("SELECT to_char(now(), 'YYYY-MM-DD')",
				String.class), 1);

		// The bounds are derived by getBeginDate from the database's today with 5 and 1. The loan
		// two days overdue falls inside them and the one twenty days overdue does not. Type S then
		// keeps only the student's loan.
		dao.insertCuihuanNotice(false, from, to, "S");
		assertEquals(Arrays.asList("I1"), jdbc.queryForList("SELECT bar_code FROM mail_data WHERE type_code = '06'",
				String.class));

		// Rows are not merged across calls: the earlier I1 row stays, and "all" adds I1 again plus
		// the teacher's I2, so 1 + 2 = 3.
		dao.insertCuihuanNotice(false, from, to, "all");
		assertEquals(3, jdbc.queryForInt("SELECT COUNT(*) FROM mail_data WHERE type_code = '06'"));
	}

	@Test
	public void noticeGoesToTheReadersOfTheTypeWithAnAddress() throws Exception {
		// Of the two type S readers only one has an address, so a single reader is queued, at the
		// send-now level.
		dao.insertNotice(false, "S", "闭馆通知", "本周六闭馆。");

		List<MsgQueueBean> queue = dao.getMailData();
		assertEquals(1, queue.size());
		assertEquals(MsgQueueBean.LEVEL_SEND_NOW, queue.get(0).getLevel());
		List<MailData> notices = dao.getMailDataDetailByRedrNow("R1", "r1@example.com", "23");
		assertEquals("闭馆通知", notices.get(0).getTitle());
		assertEquals("本周六闭馆。", notices.get(0).getRemark());

		dao.delMailByRedrNow("R1", "r1@example.com", "23");
		// After that reader's row is removed, "all" queues one row per reader with an address,
		// which gives 2.
		dao.insertNotice(false, "all", "s", "c");
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM mail_data"));
	}

	@Test
	public void mailHandedInKeepsItsAttachmentsInTheDatabase() throws Exception {
		File att = tmp.newFile("a.txt");
		FileUtils.writeStringToFile(att, "附件内容", "UTF-8");
		// Subject and body go in as UTF-16 hex strings and come back from the detail query as
		// plain text. The second address comes back through getName, and the file is kept as
		// attachment 1 in the database under the given display name.
		dao.insert("to@example.com", "reply@example.com", CommonUtil.str2UTF16HexStr("主题"),
				CommonUtil.str2UTF16HexStr("正文"), "20", Collections.singletonList(att),
				Collections.singletonList("说明.txt"));

		MsgQueueBean bean = dao.getMailData().get(0);
		assertEquals(MsgQueueBean.LEVEL_SEND_NOW, bean.getLevel());
		List<MailData> mails = dao.getMailDataDetailByNow("to@example.com", "20", bean.getGetDate());
		MailData mail = mails.get(0);
		assertEquals("主题", mail.getTitle());
		assertEquals("正文", mail.getRemark());
		assertEquals("reply@example.com", mail.getName());
		assertEquals(MailData.ATTACHMENT_TYPE_DB, mail.getAttachmentType1());
		assertEquals("说明.txt", mail.getAttachmentName1());
		assertNull(mail.getAttachmentType2());

		// getMailAtt is given a slot number and this row, so the row is given address, kind and
		// queue time from the bean. Slot 1 returns the file's bytes, and slot 2, never filled,
		// returns null.
		mail.setEmail("to@example.com");
		mail.setTypeCode("20");
		mail.setGetDate(bean.getGetDate());
		assertArrayEquals(FileUtils.readFileToByteArray(att), dao.getMailAtt(1, mail));
		assertNull(dao.getMailAtt(2, mail));

		dao.delMailByNow("to@example.com", "20", bean.getGetDate());
		assertEquals(0, dao.getMailData().size());
	}
}
