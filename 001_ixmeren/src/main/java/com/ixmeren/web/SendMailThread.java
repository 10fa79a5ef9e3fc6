/*
 * Background thread that waits a configured number of seconds on each pass and then, when mail
 * sending is enabled, hands the current message-queue entry to the mail service. The paused flag
 * is read once at start, and runFlag plus the interrupt status end the loop. Log categories and
 * messages come from strings rebuilt at class load by xorChars and decodeString.
 */
package com.ixmeren.web;

import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.SpringUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.msg.util.MsgQueueBean;
import com.ixmeren.msg.util.MsgQueueUtil;
import com.ixmeren.service.SendMailService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 发邮件线程
 */
public class SendMailThread extends Thread {
	
	/**
	 * 日志记录器
	 */
	private static Log log = LogFactory.getLog(SendMailThread.class);
	/**
	 * 追踪日志打印器
	 */
	private static Log traceLog = LogFactory.getLog(decodeString(xorChars("h3w%\033d%4%\021b.j4\000n%")));  // ixmeren.exception
	
	/**
	 * 运行标志
	 */
	public static boolean runFlag = true;
	
	/**
	 * 暂停标志
	 */
	public static volatile boolean paused = false;
	
	/**
	 * Built once at class load; index 1 is used as a Spring bean name, and the other indexes are
	 * used as log messages.
	 */
	private static final String[] strings = new String[] { decodeString(xorChars("纾穀伋睠裂丬旦")),  // 线程休眠被中断
			decodeString(xorChars("r.t$$`\"v\023\014s=s#\014")),  // sendMailService
			decodeString(xorChars("叐遊邴亶奘贤")),  // 发送邮件失败
			decodeString(xorChars("叐遊邴亶奘贤\uff51")),  // 发送邮件失败：
			decodeString(xorChars("纾穀伋睠裂丬旦\uff00")) };  // 线程休眠被中断：

	/**
	 * 线程执行方法。
	 */
	@Override
	public void run() {
		// Captured once, so later changes to paused never reach a thread that is already running.
		boolean idle = paused;
		SendMailService sendMailService = (SendMailService) SpringUtil.getBean(strings[1]);
		// 标志已置位时，首轮循环不检查运行状态
		boolean checkRunning = !idle;
		while (true) {
			if (checkRunning && (isInterrupted() || !runFlag)) {
				break;
			}
			checkRunning = true;
			// 从系统配置表中查询间隔时间（单位：秒）：
			SystemConfig systemConfig = SystemConfigUtil.getSystemConfig();
			int interval = systemConfig.getMailInterval();
			try {
				// The extra millisecond keeps the wait above zero: an interval of 5 gives 5001 ms,
				// and 0 gives 1 ms.
				Thread.sleep((interval * 1000) + 1);
			} catch (InterruptedException e) {
				// 输出log日志来重点关注中断异常的原因，并恢复中断标志以便线程结束
				log.warn(strings[4] + e.getLocalizedMessage());
				traceLog.warn(strings[0], e);
				// Restoring the flag lets the stop check of the next pass end the loop, but the
				// current pass still goes on to the mail step.
				interrupt();
			}
			// 是否发邮件？
			if (systemConfig.getSendMail()) {
				// 检查消息队列总是有没有邮件消息
				MsgQueueBean msgQueueBean = MsgQueueUtil.getMsgQueueBean();
				// This reduces to idle or an empty queue, so a thread started while paused never
				// sends, and a null entry skips the pass.
				if (idle || msgQueueBean == null && !idle) {
					continue;
				}
				// 发送邮件
				try {
					sendMailService.dealSendMail(msgQueueBean);
				} catch (Exception e) {
					// A failed send is only logged, so the loop keeps running.
					log.error(strings[3] + e.getLocalizedMessage());
					traceLog.error(strings[2], e);
				}
			}				
		}
	}
	/**
	 * Only a one-character input is changed, XORed with 0x69; empty and longer inputs come back
	 * unchanged.
	 */
	private static char[] xorChars(String value) {
		char[] chars = value.toCharArray();
		int length = chars.length;
		if (length < 2) {
			if (length == 0) {
				return chars;
			}
			else {
				chars[0] = (char) (chars[0] ^ 0x69);
				return chars;
			}
		}
		return chars;
	}
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			// The key cycles 1, 75, 26, 64, 105 by position mod 5, so position 7 gives 7 % 5 = 2
			// and key 26.
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 105;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
