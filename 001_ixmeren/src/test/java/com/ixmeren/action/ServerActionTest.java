/*
 * Covers the settings page. Each test logs in as admin and uses a temporary web application root
 * holding appserver.properties, which saves rewrite together with the scheduler's
 * appServerTrigger. The trigger's cron is recorded before each test and put back after it, because
 * the scheduler belongs to the Spring context shared by every test. Saves also rewrite
 * systemConfig.xml on the classpath and the service_config rows, and the mail tests use GreenMail.
 */
package com.ixmeren.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.ixmeren.ActionTestCase;
import com.ixmeren.TestContext;
import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.ServletContextUtil;
import com.ixmeren.common.SystemConfigUtil;

import java.io.File;
import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;

/**
 * The settings page: view and save the settings, test the mail server, rank books now.
 */
public class ServerActionTest extends ActionTestCase {

	/**
	 * This folder stands in for the web application root handed to ServletContextUtil.
	 */
	@Rule
	public TemporaryFolder webapp = new TemporaryFolder();

	private GreenMail smtp;
	private Scheduler scheduler;
	private File cronFile;
	private String cronBefore;
	private JdbcTemplate jdbc;

	@Before
	public void logInAndKeepTheSettings() throws Exception {
		jdbc = TestContext.jdbc();
		TestContext.clean("lib_worker", "book_rank", "lend_lst", "item");
		logInAsAdmin();

		// QuartzSettingService rewrites WEB-INF/classes/appserver.properties of the web application
		cronFile = new File(webapp.getRoot(), "WEB-INF/classes/appserver.properties");
		// The cron "0 30 02 * * ?" fires daily at 02:30 (seconds, minutes, hours, then day
		// fields).
		FileUtils.writeStringToFile(cronFile, "appserver.cron=0 30 02 * * ?\n", "UTF-8");
		// This replaces the servlet context set up before dispatcher start, so the service's files
		// under the web application resolve into the temporary folder.
		new ServletContextUtil().setServletContext(new MockServletContext("file:" + webapp.getRoot()));
		scheduler = TestContext.bean("scheduler");
		// This is the live trigger's cron and may differ from the file's; restore puts it back.
		cronBefore = cron();

		smtp = startSmtp();
		SystemConfigUtil.getSystemConfig().setMailHost("127.0.0.1");
	}

	@After
	public void restore() throws Exception {
		smtp.stop();
		// The trigger is set back to the old cron and rescheduled, so later tests and the running
		// scheduler see the earlier time again.
		org.quartz.CronTrigger trigger = (org.quartz.CronTrigger) scheduler.getTrigger("appServerTrigger",
				"appServerGroup");
		((org.springframework.scheduling.quartz.CronTriggerBean) trigger).setCronExpression(cronBefore);
		scheduler.rescheduleJob("appServerTrigger", "appServerGroup", trigger);
	}

	private String cron() throws Exception {
		return ((org.quartz.CronTrigger) scheduler.getTrigger("appServerTrigger", "appServerGroup"))
				.getCronExpression();
	}

	private Date nextFire() throws Exception {
		Trigger trigger = scheduler.getTrigger("appServerTrigger", "appServerGroup");
		return trigger.getNextFireTime();
	}

	/** The form as the page sends it, with the given time and password. */
	private String[] form(String hour, String minute, String password) {
		// logClear is echoed from the current config so saving leaves it as it was; only the time
		// and password vary between calls.
		SystemConfig c = SystemConfigUtil.getSystemConfig();
		return new String[] { "shi", hour, "fen", minute, "systemConfigNew.sendMail", "true",
				"systemConfigNew.mailHost", "127.0.0.1", "systemConfigNew.mailSender", "lib@example.com",
				"systemConfigNew.userName", "mailer", "systemConfigNew.password", password,
				"systemConfigNew.mailHtmlFormat", "true", "systemConfigNew.mailInterval", "1",
				"systemConfigNew.chaoqi", "true", "systemConfigNew.chaoqiDay", "9",
				"systemConfigNew.bookRange", "6", "systemConfigNew.bookType", "",
				"systemConfigNew.bookCls", "2", "systemConfigNew.bookClsSystemCode", "CN",
				"systemConfigNew.bookCount", "5", "systemConfigNew.bookUpdFreq", "24",
				"systemConfigNew.logClear", String.valueOf(c.getLogClear()),
				"systemConfigNew.delSearchContent", "30", "systemConfigNew.delSearchHist", "30",
				"systemConfigNew.asrod", "false", "systemConfigNew.asrodLend", "true" };
	}

	@Test
	public void indexShowsTheJobTimeAndTheRankSettings() throws Exception {
		// service_code '3' set to '1' is expected to show up as bookType on the shared config
		// after index.
		jdbc.update("UPDATE service_config SET service_content = '1' WHERE service_code = '3'");
		assertEquals("success", call("/server!index.action"));
		ServerAction action = (ServerAction) proxy.getAction();
		// For "0 30 02 * * ?", substring(5, 7) gives "02" as the hour (shi) and substring(2, 4)
		// gives "30" as the minute (fen); this only holds while both fields have two digits.
		assertEquals(cronBefore.substring(5, 7), action.getShi());
		assertEquals(cronBefore.substring(2, 4), action.getFen());
		assertEquals(3, action.getSysClsInfoLst().size());
		assertEquals("1", SystemConfigUtil.getSystemConfig().getBookType());
	}

	@Test
	public void saveRewritesTheSettingsTheJobTimeAndReschedules() throws Exception {
		Date before = nextFire();
		call("/server!ajaxEdit.action", form("04", "45", "pw1"));
		assertEquals("success: 保存成功！", reply());

		// Hour 04 and minute 45 become "0 45 04 * * ?", and the next fire time changes with it.
		assertEquals("0 45 04 * * ?", cron());
		assertNotEquals(before, nextFire());
		assertTrue(FileUtils.readFileToString(cronFile, "UTF-8").contains("appserver.cron=0 45 04 * * ?"));
		// The saved settings are read back from the systemConfig.xml that TestContext copied to
		// the classpath root.
		String xml = FileUtils.readFileToString(new File(getClass().getResource("/systemConfig.xml").toURI()), "UTF-8");
		assertTrue(xml.contains("<chaoqiDay>9</chaoqiDay>"));
		assertTrue(xml.contains("<asrodLend>true</asrodLend>"));
		assertEquals("pw1", SystemConfigUtil.getSystemConfig().getPassword());
		// bookRange 6 is stored under service_code '4', and the empty bookType is stored as "0"
		// under '3'.
		assertEquals("6", jdbc.queryForObject("SELECT service_content FROM service_config WHERE service_code = '4'",
				String.class));
		assertEquals("0", jdbc.queryForObject("SELECT service_content FROM service_config WHERE service_code = '3'",
				String.class));

		// the same time again: no reschedule, the file stays; an empty password keeps the old one
		FileUtils.writeStringToFile(cronFile, "untouched", "UTF-8");
		call("/server!ajaxEdit.action", form("04", "45", ""));
		assertEquals("success: 保存成功！", reply());
		// The same time again leaves the file alone, and an empty password keeps pw1.
		assertEquals("untouched", FileUtils.readFileToString(cronFile, "UTF-8"));
		assertEquals("pw1", SystemConfigUtil.getSystemConfig().getPassword());
	}

	@Test
	public void failuresSayWhatFailed() throws Exception {
		// Without the file, saving the time fails with an error and the scheduler keeps its old
		// cron.
		cronFile.delete();
		call("/server!ajaxEdit.action", form("05", "10", ""));
		assertEquals("error: 定时任务时间保存失败！", reply());
		assertEquals(cronBefore, cron());

		FileUtils.writeStringToFile(cronFile, "appserver.cron=0 30 02 * * ?\n", "UTF-8");
		// Hour 25 is rejected as a bad time format.
		call("/server!ajaxEdit.action", form("25", "10", ""));
		assertEquals("error: 时间格式不正确！", reply());
	}

	@Test
	public void testMailGoesToTheAddressOrSaysItFailed() throws Exception {
		// The test mail uses the form's settings. With no user name the send is made without
		// authentication, which matches GreenMail's disabled authentication, and a non-HTML format
		// gives a plain string body.
		call("/server!ajaxTestMail.action", "mailReciver", "admin@example.com", "systemConfigNew.mailHost",
				"127.0.0.1", "systemConfigNew.mailSender", "lib@example.com", "systemConfigNew.userName", "",
				"systemConfigNew.mailHtmlFormat", "false");
		assertEquals("success: 测试邮件已发送！", reply());
		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("SMTP测试邮件", received[0].getSubject());
		assertTrue(((String) received[0].getContent()).contains("这是一封SMTP测试邮件"));

		// With the server stopped the send fails and the error reply is returned; the server is
		// started again before stopSmtp stops it.
		smtp.stop();
		call("/server!ajaxTestMail.action", "mailReciver", "admin@example.com", "systemConfigNew.mailHost",
				"127.0.0.1", "systemConfigNew.mailSender", "lib@example.com", "systemConfigNew.userName", "",
				"systemConfigNew.mailHtmlFormat", "false");
		assertEquals("error: 测试邮件发送失败，请检查邮件服务器设置！", reply());
		smtp.start();
	}

	@Test
	public void rankBooksNow() throws Exception {
		// M1 has two copies, I1 and I3, both lent today, one of them already returned. M2 is lent
		// once today, and M4 only in 2000, so M4 is not counted.
		jdbc.update("INSERT INTO item (bar_code, marc_rec_no, title, cls_code) VALUES ('I1', 'M1', '红楼梦', 'I24'),"
				+ " ('I2', 'M2', '围城', 'I26'), ('I3', 'M1', '红楼梦', 'I24'), ('I4', 'M4', '算法', 'TP3')");
		jdbc.update("INSERT INTO lend_lst (bar_code, lend_date, norm_ret_date, ret_date) VALUES"
				+ " ('I1', to_char(now(), 'YYYY-MM-DD'), '2099-01-01', NULL),"
				+ " ('I3', to_char(now(), 'YYYY-MM-DD'), '2099-01-01', to_char(now(), 'YYYY-MM-DD')),"
				+ " ('I2', to_char(now(), 'YYYY-MM-DD'), '2099-01-01', NULL),"
				+ " ('I4', '2000-01-01', '2000-02-01', '2000-01-20')");
		call("/server!ajaxBookRank.action", "systemConfigNew.bookRange", "6", "systemConfigNew.bookType", "",
				"systemConfigNew.bookCls", "2", "systemConfigNew.bookClsSystemCode", "CN",
				"systemConfigNew.bookCount", "5", "systemConfigNew.bookUpdFreq", "24");
		assertEquals("success: 图书排行完成！", reply());
		// Both rows rank under cls_code I2, the first two characters of I24 and I26 with bookCls
		// 2. M1 ranks first with 2 loans and M2 second with 1.
		assertEquals("[{cls_code=I2, rank_no=1, marc_rec_no=M1, lend_count=2}, {cls_code=I2, rank_no=2,"
				+ " marc_rec_no=M2, lend_count=1}]", jdbc.queryForList("SELECT cls_code, rank_no, marc_rec_no,"
				+ " lend_count FROM book_rank ORDER BY cls_code, rank_no").toString());
	}
}
