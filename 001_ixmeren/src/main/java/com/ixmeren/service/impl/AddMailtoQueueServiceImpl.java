/*
 * Polls for mail at a configured interval and pushes each bean read from the mail DAO onto the
 * message queue. doWork loops until the thread is interrupted: it sleeps, then calls
 * addMailtoQueue, and catches any exception so one failed poll does not end the loop. Failures go
 * to the class log and to a second named log. addMailtoQueue reads skipFlag from MailServiceImpl;
 * when it is 0, a null or empty DAO result returns without queuing anything.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.MailDataDao;
import com.ixmeren.msg.util.MsgQueueBean;
import com.ixmeren.msg.util.MsgQueueUtil;
import com.ixmeren.service.AddMailtoQueueService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("addMailtoQueueService")
public class AddMailtoQueueServiceImpl implements AddMailtoQueueService {
	private static Log log = LogFactory.getLog(AddMailtoQueueServiceImpl.class);
	private static Log exceptionLog = LogFactory.getLog(decodeChars(toXorChars(")GH\177\026%Q\013\177\034#ZUn\015/Q")));  // ixmeren.exception
	@Resource(name="mailDataDao")
	private MailDataDao mailDataDao;
	
	@Override
	public void doWork() {
		// The config value is in seconds and is read once, so changes take effect only when doWork
		// is called again.
		int sleepTime = SystemConfigUtil.getSystemConfig().getMailGetInterval();	//邮件查询间距

		while (!Thread.currentThread().isInterrupted()) {
			// 线程暂停指定时间
			try {
				// Converts seconds to milliseconds, e.g. 30 becomes 30000.
				Thread.sleep(sleepTime * 1000);
			} catch (InterruptedException e) {
				log.debug(strings[0] + e.getMessage());
				// Restoring the interrupt flag makes the while test fail, so the loop ends after
				// this pass. addMailtoQueue still runs once after the interruption.
				Thread.currentThread().interrupt();
			}
			
			try {
				addMailtoQueue();
			} catch (Exception e) {
				log.error(strings[1] + e.getLocalizedMessage());
				exceptionLog.error(strings[2], e);
			}
		}
	}

	@Override
	public void addMailtoQueue() {
		List<MsgQueueBean> msgQueueBeanList = null;
		// skipFlag is read once, so both checks below use the same value even if another thread
		// changes it.
		int switchRun = MailServiceImpl.skipFlag;

		msgQueueBeanList = mailDataDao.getMailData();
		if (switchRun == 0) {
			if (msgQueueBeanList == null) {
				// 如果读不到邮件，则结束。
				return;
			}
		}
		
		if (switchRun == 0) {
			if (msgQueueBeanList.size() == 0) {
				// 如果没有邮件，则结束。
				return;
			}
		}
		
		for (MsgQueueBean msgQueueBean : msgQueueBeanList) {
			MsgQueueUtil.putMsgQueueBean(msgQueueBean);
		}
	}

	/**
	 * Log message prefixes built once at class load. Indexes 0 to 2 are used by doWork's logging.
	 */
	private static final String[] strings = {/* 0 */decodeChars(toXorChars("绿稴伴眺裏乭斒\uff3f")),  // 线程休眠被中断：
/* 1 */decodeChars(toXorChars("涻功邋们剔陟刨夔贿\uff7e")),  // 添加邮件到队列失败：
/* 2 */decodeChars(toXorChars("涻功邋们剔陟刨夔贿")),  // 添加邮件到队列失败
};	

	/**
	 * Only a one-character string is XORed here, with 0x64. Longer strings pass unchanged to
	 * decodeChars.
	 */
	private static char[] toXorChars(String string) {
		char chars[] = string.toCharArray();
		if (chars.length < 2) {
			if (chars.length != 0) {
				chars[0] ^= 0x64;
			}
		}
		return chars;
	}
	/**
	 * When there are two or more chars, each char is XORed in place with a key picked by i % 5
	 * from 64, 63, 37, 26, 100. For example, i = 7 gives 7 % 5 = 2, so the key is 37. The result
	 * is interned.
	 */
	private static String decodeChars(char[] chars) {
		final int length = chars.length;
		if (length > 1) {
			for (int i = 0; i < length; i ++) {
				switch (i % 5) {
				case	0	:
						chars[i] ^= 64 ;
						break;
				case	1	:
						chars[i] ^= 63 ;
						break;
				case	2	:
						chars[i] ^= 37 ;
						break;
				case	3	:
						chars[i] ^= 26 ;
						break;
				default :
						chars[i] ^= 100 ;
						break;
				}
			}
		}
		return new String(chars).intern();
	}
}
