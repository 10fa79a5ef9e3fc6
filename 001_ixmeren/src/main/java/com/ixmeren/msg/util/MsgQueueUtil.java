/*
 * Keeps one static, unbounded PriorityBlockingQueue shared by every caller. Producers build beans
 * with the two factory methods and enqueue them through putMsgQueueBean. Consumers block in
 * getMsgQueueBean until a bean is available and receive the highest-level one first. Log texts and
 * the error logger's name are XOR-decoded through prepare and decode when the class loads.
 */
package com.ixmeren.msg.util;

import java.util.concurrent.PriorityBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MsgQueueUtil {

	private static Log log = LogFactory
			.getLog(MsgQueueUtil.class);
	private static Log errorLog = LogFactory
			.getLog(decode(prepare("\005M\016\012\003\011[M\012\011\017P\023\033\030\003[")));  // ixmeren.exception
	/**
	 * Unbounded, so add never blocks; the order comes from MsgQueueBean.compareTo.
	 */
	private static PriorityBlockingQueue<MsgQueueBean> queue = new PriorityBlockingQueue<MsgQueueBean>();
	
	// log messages, stored XOR-encoded and decoded once at class load
	private static final String[] MESSAGES = {
		decode(prepare("厺减陼剸裚乁斘")),  // 取出队列被中断
		decode(prepare("厺减陼剸裚乁斘\uff79")),  // 取出队列被中断：
		decode(prepare("厺减陼剸\uff6b")),  // 取出队列：
		decode(prepare("L容扳")),  //  完成
		decode(prepare("敒児陼剸\uff6b"))  // 放入队列：
	};
	
	public static void putMsgQueueBean(MsgQueueBean queueBean) {
		// The queue rejects a null bean here with NullPointerException, before anything is logged.
		queue.add(queueBean);
		log.debug(new StringBuilder(MESSAGES[4]).append(queueBean.toString()).append(MESSAGES[3]).toString());
	}
	
	public static MsgQueueBean getMsgQueueBean() {
		MsgQueueBean result = null;
		do{
			try {
				// take blocks until an element exists and does not return null.
				result = queue.take();
			} catch (InterruptedException e) {
				log.error(new StringBuilder(MESSAGES[1]).append(e.getLocalizedMessage()).toString());
				errorLog.error(MESSAGES[0],e);
				// Restores the interrupt flag that take cleared, so callers can see it; callers
				// must also handle the null returned here.
				Thread.currentThread().interrupt();
				return null;
			}
		}while(null == result);
		
		log.debug(new StringBuilder(MESSAGES[2]).append(result.toString()).toString());
		return result;
	}
	
	
	/**
	 * Builds a bean at LEVEL_SEND_NORMAL but does not enqueue it; pass the result to
	 * putMsgQueueBean.
	 */
	public static MsgQueueBean getNormalMsgQueueBean(String certId,String name,String redrBarCode, String email, String typeCode, String date) {
		return new MsgQueueBean(MsgQueueBean.LEVEL_SEND_NORMAL, certId,name, redrBarCode,email, typeCode, date);
	}
	
	/**
	 * Same as the normal factory but at LEVEL_SEND_NOW, so this bean is taken before any queued
	 * normal bean.
	 */
	public static MsgQueueBean getNowMsgQueueBean(String certId,String name,String redrBarCode, String email, String typeCode, String date) {
		return new MsgQueueBean(MsgQueueBean.LEVEL_SEND_NOW, certId,name,redrBarCode, email, typeCode, date);
	}
	
	// single-character values get an extra XOR before the keyed pass
	private static char[] prepare(String encoded) {
		// Returns a fresh array that decode then XORs in place; a one-char input is first XORed
		// with 0x71 and then with key[0]=108.
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x71;
		}
		return chars;
	}
	
	private static String decode(char[] chars) {
		// This key differs from the one in MsgQueueBean, so literals from one class decode only
		// with that class's own method.
		int[] key = {108, 53, 99, 111, 113};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
	
}
