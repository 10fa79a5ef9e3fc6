/*
 * Runs each step of the daily job on its own, on rows made for it, with the shared SystemConfig
 * and the cached system parameters changed per test. setUp empties the tables, clears every
 * service's last run date and points the servlet context at a temporary web root, so file paths
 * resolve under that folder. Steps are called directly on their beans. The last test runs the
 * whole job through doBiz to show a failing step does not stop the later ones.
 */
package com.ixmeren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixmeren.TestContext;
import com.ixmeren.bean.SysParam;
import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.ServletContextUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.web.AppServerMain;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;

/**
 * The steps of the daily job (AppServerMain.doBiz), each on data made for it.
 */
public class DailyJobTest {

	@Rule
	public TemporaryFolder webapp = new TemporaryFolder();

	private JdbcTemplate jdbc;
	private SystemConfig config;

	@Before
	public void setUp() {
		jdbc = TestContext.jdbc();
		TestContext.clean("reader_type", "reader", "location", "item", "lend_lst", "preg_lst", "preg_arri_lst",
				"preg_back", "preg_renew", "relegate_lst", "reader_volt", "search_content", "search_hist",
				"log_detail", "open_time", "close_day", "mail_data", "book_rank", "reader_lend_rank");
		// With run_date cleared, steps governed by an interval, such as book ranking, count as due
		// on their first call.
		jdbc.update("UPDATE service_config SET run_date = NULL");
		jdbc.update("INSERT INTO reader (redr_code, redr_name, redr_email, redr_volt_flag) VALUES"
				+ " ('R1', '张三', 'r1@example.com', '1'), ('R2', '李四', 'r2@example.com', '0')");
		jdbc.update("INSERT INTO location VALUES ('L1', '中文书库', '01')");
		jdbc.update("INSERT INTO item (bar_code, marc_rec_no, title, cls_code, loc_code, lend_flag) VALUES"
				+ " ('I1', 'M1', '红楼梦', 'I24', 'L1', '2')");
		// Services resolving the web root see the temporary folder. It holds no WEB-INF/logs
		// unless a test makes one, which is what makes the log step fail in the last test.
		new ServletContextUtil().setServletContext(new MockServletContext("file:" + webapp.getRoot()));
		// config is one shared object: tests change it in place, and those that switch settings
		// off set them back before they end.
		config = SystemConfigUtil.getSystemConfig();
	}

	/**
	 * Parameter '33' holds the penalty for arrivals not collected. It goes back to "0,0,0" after
	 * each test so a value set here does not reach the next one.
	 */
	@After
	public void noPenalty() {
		setPenalty("0,0,0");
	}

	private void setPenalty(String value) {
		jdbc.update("UPDATE sys_param SET param_value = ? WHERE param_code = '33'", value);
		// The cached parameter list is reloaded after the update; without the reload the services
		// would keep reading the old value.
		SysParam.getInstance().setSysComParamList();
	}

	private String day(int offset) {
		// Dates come from the database clock as YYYY-MM-DD, the form the stored date columns use,
		// so day(0) agrees with now() in SQL.
		return jdbc.queryForObject("SELECT to_char(now() + make_interval(days => ?), 'YYYY-MM-DD')", String.class, offset);
	}

	private int count(String sql) {
		// The argument is a table name, optionally followed by a WHERE clause, appended after
		// FROM.
		return jdbc.queryForInt("SELECT COUNT(*) FROM " + sql);
	}

	@Test
	public void oldLogFilesAreDeleted() throws Exception {
		File logs = webapp.newFolder("WEB-INF", "logs");
		File old = new File(logs, "old.log");
		File recent = new File(logs, "recent.log");
		assertTrue(old.createNewFile() && recent.createNewFile());
		// 40L keeps the product in long: 40*24*3600*1000 is 3,456,000,000, beyond int's
		// 2,147,483,647. The old file is ten days past the 30-day limit set next, and the other
		// file is new.
		old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
		config.setLogClear(30);
		((LogfileService) TestContext.bean("logfileService")).delLog();
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}

	@Test
	public void expiredFreezesAreReleasedAndLogged() {
		// Two freezes of the first reader ended yesterday and the day before; the other reader's
		// freeze ends in five days.
		jdbc.update("INSERT INTO reader_volt (redr_code, volt_code, volt_reason, volt_type, froz_days, froz_end_date) VALUES"
				+ " ('R1', '04', '4', '1', 7, ?), ('R1', '02', '4', '3', 7, ?), ('R2', '04', '4', '1', 7, ?)",
				day(-1), day(-2), day(5));
		((DealVoltFrozService) TestContext.bean("dealVoltFrozService")).doWork();
		// Both ended rows get volt_flag '0' and the reader's own flag is cleared. The logged count
		// is 2, the rows released, though only one reader is concerned.
		assertEquals(2, count("reader_volt WHERE volt_flag = '0'"));
		assertEquals("0", jdbc.queryForObject("SELECT redr_volt_flag FROM reader WHERE redr_code = 'R1'", String.class));
		assertEquals("解除停借读者数：2", jdbc.queryForObject("SELECT remark FROM log_detail", String.class));
	}

	@Test
	public void oldSearchContentAndHistoryAreDeleted() {
		jdbc.update("INSERT INTO search_content (content, search_date) VALUES ('a', ?), ('b', ?)", day(-40), day(-1));
		jdbc.update("INSERT INTO search_hist (content, search_date) VALUES ('a', ?), ('b', ?)", day(-40), day(-1));
		// With both limits at 30 days, the rows 40 days old go and the day-old ones stay. doWork
		// clears search_content and doHistWork clears search_hist.
		config.setDelSearchContent(30);
		config.setDelSearchHist(30);
		DelSearchHistService service = TestContext.bean("delSearchHistService");
		service.doWork();
		assertEquals(1, count("search_content"));
		service.doHistWork();
		assertEquals(1, count("search_hist"));
	}

	@Test
	public void bookRankingRunsWhenDueAndReaderRankingIsRebuilt() {
		// Two loans of the one item, today and yesterday, give one class with two loans.
		jdbc.update("INSERT INTO lend_lst (redr_code, bar_code, lend_date, norm_ret_date) VALUES ('R1', 'I1', ?, ?),"
				+ " ('R1', 'I1', ?, ?)", day(0), day(30), day(-1), day(29));
		// With book classes set to "1" the ranking groups by the first character of the class
		// code, so I24 is ranked as I.
		config.setBookCls("1");
		BookRankService service = TestContext.bean("bookRankService");
		service.doWork();
		assertEquals("[{cls_code=I, rank_no=1, lend_count=2}]", jdbc.queryForList(
				"SELECT cls_code, rank_no, lend_count FROM book_rank").toString());

		// ran just now: not due again within the interval
		jdbc.update("DELETE FROM book_rank");
		service.doWork();
		assertEquals(0, count("book_rank"));
		// Moving the last run 25 hours back makes the step due again, and the ranking is rebuilt.
		jdbc.update("UPDATE service_config SET run_date = now() - interval '25 hour' WHERE service_code = '2'");
		service.doWork();
		assertEquals(1, count("book_rank"));

		// The reader ranking counts the same two loans, putting R1 first with 2.
		service.doReaderLendRank();
		assertEquals("[{redr_code=R1, lend_count=2, rank_no=1}]", jdbc.queryForList(
				"SELECT redr_code, lend_count, rank_no FROM reader_lend_rank").toString());
	}

	@Test
	public void expiredReservationsAreClearedAndLogged() {
		// One reservation ended yesterday and one ends in three days. Only the first is closed
		// with '2' and logged as PD, with its number as exec_no and its reader.
		jdbc.update("INSERT INTO preg_lst (preg_no, redr_code, marc_rec_no, end_date, lib_code) VALUES"
				+ " ('P1', 'R1', 'M1', ?, '01'), ('P2', 'R2', 'M1', ?, '01')", day(-1), day(3));
		((DelPregInfoService) TestContext.bean("delPregInfoService")).doWork();
		assertEquals("2", jdbc.queryForObject("SELECT preg_flag FROM preg_lst WHERE preg_no = 'P1'", String.class));
		assertEquals("0", jdbc.queryForObject("SELECT preg_flag FROM preg_lst WHERE preg_no = 'P2'", String.class));
		assertEquals("[{op_code=PD, exec_no=P1, redr_code=R1}]", jdbc.queryForList(
				"SELECT op_code, exec_no, redr_code FROM log_detail").toString());
	}

	private void arrival(String pregId, String reader, int daysAgo) {
		// Each arrival is for the one item and location, dated daysAgo days back with exec_no E1.
		// The tests use 5 days and expect that to be past the keep limit.
		jdbc.update("INSERT INTO preg_arri_lst (preg_id, redr_code, bar_code, marc_rec_no, arri_date, loc_code, lib_code,"
				+ " exec_no) VALUES (?, ?, 'I1', 'M1', ?, 'L1', '01', 'E1')", pregId, reader, day(-daysAgo));
	}

	@Test
	public void anArrivalNotTakenGoesBackToTheShelf() {
		// With no other reservation waiting and penalty "0,0,0", the arrival is closed with '2'
		// and the item's lend_flag goes back to '0'. A preg_back row is written and no volt is
		// added.
		arrival("A1", "R1", 5);
		((DelPregArriService) TestContext.bean("delPregArriService")).doWork();
		assertEquals("2", jdbc.queryForObject("SELECT arri_flag FROM preg_arri_lst WHERE preg_id = 'A1'", String.class));
		assertEquals("0", jdbc.queryForObject("SELECT lend_flag FROM item", String.class));
		assertEquals(1, count("preg_back WHERE preg_id = 'A1' AND bar_code = 'I1'"));
		assertEquals(0, count("reader_volt"));
	}

	@Test
	public void anArrivalNotTakenPassesToTheNextReservationOverClosedDays() {
		arrival("A1", "R1", 5);
		jdbc.update("INSERT INTO preg_lst (preg_no, redr_code, marc_rec_no, preg_date, end_date, lib_code, lift_days)"
				+ " VALUES ('P2', 'R2', 'M1', '2026-01-01', '2099-01-01', '01', 2)");
		// Library 01 is closed from tomorrow through the third day.
		jdbc.update("INSERT INTO close_day VALUES ('01', ?, ?, 0)", day(1), day(3));
		((DelPregArriService) TestContext.bean("delPregArriService")).doWork();

		Map<String, Object> next = jdbc.queryForMap("SELECT * FROM preg_arri_lst WHERE preg_id = 'P2'");
		assertEquals("R2", next.get("redr_code"));
		assertEquals(day(4), next.get("end_date")); // two days later falls in the closed days: the day after them
		// The handed-on arrival is marked automated and P2 gets preg_flag '1'. A preg_renew row is
		// added for the second reader, and the log holds AD then AR in log_id order.
		assertEquals("1", next.get("automated"));
		assertEquals("1", jdbc.queryForObject("SELECT preg_flag FROM preg_lst WHERE preg_no = 'P2'", String.class));
		assertEquals(1, count("preg_renew WHERE redr_code = 'R2'"));
		assertEquals("[AD, AR]", jdbc.queryForList("SELECT op_code FROM log_detail ORDER BY log_id", String.class)
				.toString());
	}

	@Test
	public void thePenaltyParameterDecidesTheVoltsOfReadersWhoDoNotCome() {
		setPenalty("2,0,7"); // from the second offence: freeze 7 days
		arrival("A1", "R2", 5);
		((DelPregArriService) TestContext.bean("delPregArriService")).doWork();
		// A first offence under "2,0,7" adds a volt row with no reason and leaves the reader
		// unfrozen.
		assertEquals(1, count("reader_volt WHERE volt_reason IS NULL"));
		assertEquals("0", jdbc.queryForObject("SELECT redr_volt_flag FROM reader WHERE redr_code = 'R2'", String.class));

		arrival("A2", "R2", 5);
		((DelPregArriService) TestContext.bean("delPregArriService")).doWork();
		List<Map<String, Object>> volts = jdbc.queryForList("SELECT volt_type, froz_days, froz_end_date, volt_info"
				+ " FROM reader_volt");
		// After the second offence there is still one row, now of type '1' frozen until seven days
		// ahead, and the reader's flag is set.
		assertEquals(1, volts.size());
		assertEquals("1", volts.get(0).get("volt_type"));
		assertEquals(day(7), volts.get(0).get("froz_end_date"));
		assertEquals("1", jdbc.queryForObject("SELECT redr_volt_flag FROM reader WHERE redr_code = 'R2'", String.class));

		setPenalty("1,1,5.5"); // a fine at once
		arrival("A3", "R1", 5);
		((DelPregArriService) TestContext.bean("delPregArriService")).doWork();
		// Under "1,1,5.5" the first offence already gives a volt of type '2'.
		assertEquals("2", jdbc.queryForObject("SELECT volt_type FROM reader_volt WHERE redr_code = 'R1'", String.class));

		setPenalty("1,9,1"); // no such choice: no penalty, the arrival is cleared all the same
		arrival("A4", "R1", 5);
		((DelPregArriService) TestContext.bean("delPregArriService")).doWork();
		// With the unknown choice 9, R1 still has only the one reasoned row from the fine, and A4
		// is closed like the others.
		assertEquals(1, count("reader_volt WHERE redr_code = 'R1' AND volt_reason IS NOT NULL"));
		assertEquals("2", jdbc.queryForObject("SELECT arri_flag FROM preg_arri_lst WHERE preg_id = 'A4'", String.class));
	}

	@Test
	public void expiredRelegationsAreCleared() {
		jdbc.update("INSERT INTO relegate_lst (booking_id, redr_code, end_date) VALUES ('B1', 'R1', ?), ('B2', 'R1', ?)",
				day(-1), day(1));
		((DelRelegateInfoService) TestContext.bean("delRelegateInfoService")).doWork();
		// In booking_id order, B1, which ended yesterday, becomes '4', while B2, ending tomorrow,
		// stays '1'.
		assertEquals("[4, 1]", jdbc.queryForList("SELECT rele_flag FROM relegate_lst ORDER BY booking_id", String.class)
				.toString());
	}

	@Test
	public void theDaysNoticesAreQueuedAsTheSwitchesSay() {
		// The first reader's card ends in seven days with the second reader as guarantor. The
		// second reader has a loan due in three days and an arrival ending tomorrow, matching the
		// day settings below.
		jdbc.update("UPDATE reader SET redr_end_date = ?, redr_guarantor = 'R2' WHERE redr_code = 'R1'", day(7));
		jdbc.update("INSERT INTO lend_lst (redr_code, bar_code, lend_date, norm_ret_date) VALUES ('R2', 'I1', ?, ?)",
				day(-10), day(3));
		jdbc.update("INSERT INTO preg_arri_lst (preg_id, redr_code, bar_code, arri_date, end_date) VALUES"
				+ " ('A1', 'R2', 'I1', ?, ?)", day(0), day(1));
		config.setDaoqiDay(3);
		config.setCertDaoqiDay(7);
		config.setYuyueDay(1);
		config.setChaoqi(false);
		AddMailDataService service = TestContext.bean("addMailDataService");
		service.doWork();
		// With the overdue switch off, the expected rows are listed by reader and then kind.
		assertEquals("[{cert_id=R1, type_code=01}, {cert_id=R2, type_code=02},"
				+ " {cert_id=R2, type_code=04}, {cert_id=R2, type_code=07}, {cert_id=R2, type_code=08}]",
				jdbc.queryForList("SELECT cert_id, type_code FROM mail_data ORDER BY cert_id, type_code").toString());

		jdbc.update("DELETE FROM mail_data");
		// With the five switches off nothing is queued, though the data is unchanged.
		setSwitches(false);
		service.doWork();
		assertEquals(0, count("mail_data"));
		// The switches and the overdue flag are set back on because config is shared with the
		// other tests.
		setSwitches(true);
		config.setChaoqi(true);
	}

	private void setSwitches(boolean on) {
		config.setDaoqi(on);
		config.setCertDaoqi(on);
		config.setCertDaoqiDanbao(on);
		config.setCertDaoqiBeidanbao(on);
		config.setYuyue(on);
	}

	@Test
	public void aFailingStepDoesNotStopTheOthers() {
		jdbc.update("INSERT INTO relegate_lst (booking_id, redr_code, end_date) VALUES ('B1', 'R1', ?)", day(-1));
		((AppServerMain) TestContext.bean("appServerMain")).doBiz(); // no log folder: the first step fails
		// Although the log step fails, the relegation step still runs and closes B1 with '4'.
		assertEquals("4", jdbc.queryForObject("SELECT rele_flag FROM relegate_lst", String.class));
	}
}
