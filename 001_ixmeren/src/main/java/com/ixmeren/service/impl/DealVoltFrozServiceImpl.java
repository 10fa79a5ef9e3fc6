/*
 * Runs a job that calls readerVoltDao's two freeze operations and writes a count to the detail log
 * through logDetailDao. doWork wraps the work in info log lines, and on an exception it logs to
 * the class logger and also to a second logger whose name is decoded at class load. A static block
 * builds the string table that supplies every log text and the doLog arguments. dealVoltFroz reads
 * the shared MailServiceImpl.skipFlag to decide whether to update the flag and log.
 */
package com.ixmeren.service.impl;

import com.ixmeren.dao.LogDetailDao;
import com.ixmeren.dao.ReaderVoltDao;
import com.ixmeren.service.DealVoltFrozService;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 电压冻结事件处理 <br>
 * [功能说明]电压冻结事件处理 <br>
 */
@Service("dealVoltFrozService")
public class DealVoltFrozServiceImpl implements DealVoltFrozService {

	private static Log infoLog;
	private static Log errorLog;
	
	@Resource(name="logDetailDao")
	private LogDetailDao logDetailDao;
	@Resource(name="readerVoltDao")
	private ReaderVoltDao readerVoltDao;
	/**
	 * Filled once in the static block, and indexed by position in the encoded array, so reordering
	 * entries changes what each index prints.
	 */
	private static final String[] strings;
	
	// 解码字符串表并初始化日志
	static {
		String[] decoded = new String[9];
		String[] encoded = {
				"`IO[D",  // 99999
				"覺阔倪偽讆聜攀\uff6c",  // 解除停借读者数：
				"\012)%",  // SYS
				"\0176",  // VF
				"辄窐倪偽她瑟纣朩",  // 违章停借处理结束
				"辄窐倪偽她瑟奁赓",  // 违章停借处理失败
				"dMK_@dMK_@",  // ==========
				"辄窐倪偽她瑟彰妽",  // 违章停借处理开始
				"辄窐倪偽她瑟奁赓\uff78" };  // 违章停借处理失败：
		for (int n = 0; n < decoded.length; n++) {
			// Each entry goes through toXorChars and then fromXorChars, so a one-character entry
			// is XORed twice.
			decoded[n] = fromXorChars(toXorChars(encoded[n]));
		}
		strings = decoded;
		infoLog = LogFactory.getLog(DealVoltFrozServiceImpl.class);
		errorLog = LogFactory.getLog(fromXorChars(toXorChars("0\010\033\007\017<\036X\007\005:\025\006\026\0246\036")));  // ixmeren.exception
	}
	
	/**
	 * 处理电压冻结事件，出错时打印日志
	 */
	@Override
	public void doWork() {
		infoLog.info(strings[6]);
		infoLog.info(strings[7]);
		
		try {
			dealVoltFroz();
			
			infoLog.info(strings[4]);
			
			infoLog.info(strings[6]);
		}
		catch (Exception e) { // 捕捉异常，打印出错日志
			infoLog.error(strings[8] + e.getLocalizedMessage());
			errorLog.error(strings[5], e);
		}
	}
	
	@Transactional
	private void dealVoltFroz() {
        // Read once so that all three checks below see the same value.
        int validFlag = MailServiceImpl.skipFlag;
		int i = readerVoltDao.dealVoltFroz();
		int j = readerVoltDao.dealVoltFineFroz();
		
		// 两类冻结都有处理结果时才更新标志
		if (0 == validFlag) {
			if (0 == i) {
				return;
			}
		}
		
		// With the flag at 0, i=3 and j=0 return here with no update and no log, while i=3 and j=2
		// reach the update and log a count of 5.
		if (0 == validFlag) {
			if (0 == j) {
				return;
			}
		}
		
		if (0 == validFlag) {
			readerVoltDao.updateRedrVoltFlag();
			// With a nonzero flag the update is skipped and only i is logged, without j.
			i = i + j;
		}
		
		String tranDesc = strings[1] + i;
		logDetailDao.doLog(strings[3], strings[2], null, null, null, null, null, strings[0], null, tranDesc);
	}
	
	/**
	 * Only one-character strings are changed here, by XOR with 0x7D, and longer strings are
	 * returned unchanged.
	 */
	private static char[] toXorChars(String string){
		char[] chars = string.toCharArray();
		if(chars.length == 1){
			chars[0] = (char)(chars[0] ^ 0x7D);
		}
		
		return chars;
	}
	
	/**
	 * Each character is XORed with a key chosen by index mod 5; for example, index 7 gives 7%5=2
	 * and key 118. The array is changed in place and the result is interned.
	 */
	private static String fromXorChars(char[] cArray){
		for (int i = 0; i < cArray.length; i++) {
			int key;
			switch (i % 5) {
			case 0: {
				key = 89;
				break;
			}
			case 1: {
				key = 112;
				break;
			}
			case 2: {
				key = 118;
				break;
			}
			case 3: {
				key = 98;
				break;
			}
			default: {
				key = 125;
			}
			}
			cArray[i] = (char)(cArray[i] ^ key);
		}
		return new String(cArray).intern();
	}
}
