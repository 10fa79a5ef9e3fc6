/*
 * Covers mail handed in by another system through ajaxSend, checked against a GreenMail SMTP
 * server on the tests' port. A single recipient's mail is stored as pending and only sent after
 * the test runs the queue and send services by hand. Several recipients are sent within the call.
 * The checks on worker, password, fields and attachment count are covered too.
 */
package com.ixmeren.action;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.ixmeren.ActionTestCase;
import com.ixmeren.TestContext;
import com.ixmeren.msg.util.MsgQueueUtil;
import com.ixmeren.service.AddMailtoQueueService;
import com.ixmeren.service.SendMailService;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Mail handed in by other systems: one recipient goes through the pending table, the queue
 * and the send thread's service; several are sent at once; every send is recorded.
 */
public class MailSendActionTest extends ActionTestCase {

	/**
	 * The stored password is 'pw', and callers send the MD5 hex of "PW". The hash of any other
	 * word is rejected, as checksSayWhy shows.
	 */
	private static final String MD5 = DigestUtils.md5Hex("PW");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail smtp;
	private JdbcTemplate jdbc;

	@Before
	public void setUpWorkerAndSmtp() {
		jdbc = TestContext.jdbc();
		TestContext.clean("lib_worker", "mail_data", "mail_send");
		jdbc.update("INSERT INTO lib_worker VALUES ('W01', '王五', 'pw')");
		// A fresh SMTP server for each test, stopped in stopSmtp, so each test counts only its own
		// messages.
		smtp = startSmtp();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	/** ajaxSend with the given attachments as the upload interceptor hands them on. */
	private void send(List<File> files, String... params) throws Exception {
		// prepare is used instead of call so the uploaded files can be set on the action before it
		// runs.
		prepare("/mail-send!ajaxSend.action", params);
		MailSendAction action = (MailSendAction) proxy.getAction();
		action.setUpload(files);
		// Upload names come from a fixed list cut to the number of files, so the first attachment
		// arrives named 说明.txt whatever its temporary file name. No files means no names.
		action.setUploadFileName(files == null ? null : Arrays.asList("说明.txt", "b.txt", "c.txt", "d.txt")
				.subList(0, files.size()));
		proxy.execute();
	}

	private File file(String name, String content) throws Exception {
		// TemporaryFolder.newFile throws if the name already exists in the folder, so checksSayWhy
		// reuses one file four times instead of creating four.
		File file = tmp.newFile(name);
		FileUtils.writeStringToFile(file, content, "UTF-8");
		return file;
	}

	@Test
	public void oneRecipientIsQueuedAndSentWithItsAttachments() throws Exception {
		send(Arrays.asList(file("a.txt", "附件一"), file("b.txt", "two")), "wkrNo", "w01", "password", MD5,
				"subject", "借书提醒", "content", "请于周五前还书。", "emailTo", "one@example.com", "emailReply",
				"desk@example.com");
		assertEquals("success: 邮件已提交！", reply());
		// The reply is success, but nothing is sent yet, because one recipient's mail only goes
		// into mail_data.
		assertEquals(0, smtp.getReceivedMessages().length);

		AddMailtoQueueService queue = TestContext.bean("addMailtoQueueService");
		// Pending mail is moved into the queue, then one entry is taken and sent, as the queue and
		// send threads would do.
		queue.addMailtoQueue();
		SendMailService sender = TestContext.bean("sendMailService");
		sender.dealSendMail(MsgQueueUtil.getMsgQueueBean());

		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("借书提醒", mail.getSubject());
		assertEquals("desk@example.com", mail.getReplyTo()[0].toString());
		MimeMultipart parts = (MimeMultipart) mail.getContent();
		// There are three parts: the body, which is itself multipart with the text first, and the
		// two attachments.
		assertEquals(3, parts.getCount());
		assertEquals("请于周五前还书。", ((MimeMultipart) parts.getBodyPart(0).getContent()).getBodyPart(0).getContent());
		// The non-ASCII file name arrives MIME-encoded and must be decoded before comparing.
		assertEquals("说明.txt", javax.mail.internet.MimeUtility.decodeText(parts.getBodyPart(1).getFileName()));
		assertEquals("附件一", IOUtils.toString(parts.getBodyPart(1).getInputStream(), "UTF-8"));

		// After sending, the pending row is gone and the history row has state "1" and the
		// attachment names.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM mail_data"));
		Map<String, Object> hist = jdbc.queryForMap("SELECT * FROM mail_send");
		assertEquals("one@example.com", hist.get("email"));
		assertEquals("1", hist.get("send_state"));
		assertEquals("b.txt", hist.get("att_name2"));
	}

	@Test
	public void severalRecipientsAreSentAtOnce() throws Exception {
		// Repeating emailTo gives two recipients. The history row's email shows the first address
		// followed by " 等".
		send(Arrays.asList(file("a.txt", "x")), "wkrNo", "W01", "password", MD5, "subject", "群发", "content",
				"内容", "emailTo", "m1@example.com", "emailTo", "m2@example.com");
		assertEquals("success: 邮件已提交！", reply());
		assertEquals(2, smtp.getReceivedMessages().length);
		assertEquals("m1@example.com 等", jdbc.queryForObject("SELECT email FROM mail_send", String.class));
	}

	@Test
	public void checksSayWhy() throws Exception {
		String[] ok = { "wkrNo", "W01", "password", MD5, "subject", "s", "content", "c", "emailTo", "x@example.com" };
		String[][] cases = { { "wkrNo", "", "工号不允许为空！" }, { "password", " ", "密码不允许为空！" },
				{ "subject", "", "邮件标题不允许为空！" }, { "content", "", "邮件内容不允许为空！" },
				{ "emailTo", "", "收件人不允许为空！" }, { "wkrNo", "W99", "工号不存在！" },
				{ "password", DigestUtils.md5Hex("WRONG"), "密码错误！" } };
		for (String[] c : cases) {
			String[] params = ok.clone();
			// The value sits right after its key, so indexOf(key) + 1 is the slot to replace; each
			// case breaks one field of an otherwise valid form.
			params[Arrays.asList(ok).indexOf(c[0]) + 1] = c[1];
			send(null, params);
			assertEquals("error: " + c[2], reply());
		}
		File a = file("a.txt", "a");
		// Four attachments exceed the limit of 3. Across all the cases, nothing is sent or stored.
		send(Arrays.asList(a, a, a, a), ok);
		assertEquals("error: 附件不能超过3个！", reply());
		assertEquals(0, smtp.getReceivedMessages().length);
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM mail_data"));
	}

	@Test
	public void testActionSendsTheTestMailAndEchoesJson() throws Exception {
		// test!index returns "none" after sending a mail to test@localhost, and test/tl joins
		// prefix and suffix into the JSON message.
		assertEquals("none", call("/test!index.action"));
		assertEquals("test@localhost", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());

		call("/test/tl.action", "prefix", "ab", "suffix", "cd");
		assertEquals("{\"message\":\"abcd\",\"status\":\"success\"}", ((TestAction) proxy.getAction())
				.getJsonResult());
	}
}
