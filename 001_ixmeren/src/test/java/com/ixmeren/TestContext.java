package com.ixmeren;

import com.ixmeren.dao.MailDataDao;
import com.ixmeren.msg.util.MsgQueueBean;
import com.ixmeren.service.SendMailService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The program's own Spring context on the test database (schema.sql loaded once a run).
 */
public final class TestContext {

	private static ClassPathXmlApplicationContext context;

	private TestContext() {
	}

	/**
	 * The context is built once per JVM; synchronized so concurrent callers cannot build two.
	 */
	public static synchronized ClassPathXmlApplicationContext get() {
		if (context == null) {
			try {
				// SystemConfigUtil reads and rewrites systemConfig.xml at the root of the classpath
				FileUtils.copyFileToDirectory(new File("src/main/resources/systemConfig.xml"),
						new File(TestContext.class.getResource("/").toURI()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// This comes after the copy, because loading the context reads systemConfig.xml.
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
			InputStream in = TestContext.class.getResourceAsStream("/schema.sql");
			try {
				// The whole script is sent as one execute call.
				jdbc().execute(IOUtils.toString(in, "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			} finally {
				IOUtils.closeQuietly(in);
			}
		}
		return context;
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		return (T) get().getBean(name);
	}

	public static JdbcTemplate jdbc() {
		return (JdbcTemplate) get().getBean("jdbcTemplate");
	}

	/** Sends the pending mail as the queue and send threads do. */
	public static void sendQueued() {
		MailDataDao dao = bean("mailDataDao");
		SendMailService sender = bean("sendMailService");
		// Runs synchronously on the caller's thread, one queued reader at a time.
		for (MsgQueueBean queued : dao.getMailData()) {
			sender.dealSendMail(queued);
		}
	}

	/** Empties the given tables. */
	public static void clean(String... tables) {
		for (String table : tables) {
			// CASCADE also empties tables that reference these. Table names go into the SQL as
			// written.
			jdbc().execute("TRUNCATE TABLE " + table + " CASCADE");
		}
	}
}
