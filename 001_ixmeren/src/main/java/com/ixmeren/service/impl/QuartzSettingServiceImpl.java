/*
 * Changes one cron-expression entry in a properties file found through the servlet context and
 * keeps the file's other entries. setProperties first loads the whole file. If it cannot be opened
 * or read, it logs and returns false. Otherwise it reopens the same path for writing, sets the key
 * held in QUARTZ_TRIGGER_CRONEXP and stores every entry back. The path, store header and log
 * messages come from the strings array, which the static initializer fills along with both public
 * constants by passing literals through toXorChars and fromXorChars.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.ServletContextUtil;
import com.ixmeren.service.QuartzSettingService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("quartzSettingService")
public class QuartzSettingServiceImpl implements QuartzSettingService {
	
	@Override
	public boolean setProperties(String cron_expression) {
		boolean result = true;
		String mailSettingFilePath = ServletContextUtil.getServletContext().getRealPath(strings[6]);
		Properties appServerSettingsProperties = new Properties();
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(mailSettingFilePath);
			appServerSettingsProperties.load(inStream);
		} catch (FileNotFoundException e) {
			logger.error(new StringBuilder(strings[5]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[8], e);
			// Returning here skips the write, so a file that could not be read is never truncated;
			// the finally block still closes inStream first.
			return false;
		} catch (IOException e) {
			logger.error(new StringBuilder(strings[9]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[11], e);
			return false;
		} finally {
			try {
				if(inStream != null){
					inStream.close();
					inStream = null;
				}
			} catch (IOException e) {
				logger.error(new StringBuilder(strings[0]).append(e.getLocalizedMessage()).toString());
				exceptionLogger.error(strings[10], e);
			}
		}
		
		
		FileOutputStream fos = null;
		try {
			// Reopening the path for output truncates it, which is why the full load above must
			// finish first; store then rewrites all loaded entries plus the updated cron key.
			fos = new FileOutputStream(mailSettingFilePath);
			appServerSettingsProperties.setProperty(QuartzSettingServiceImpl.QUARTZ_TRIGGER_CRONEXP, cron_expression);
			appServerSettingsProperties.store(fos, strings[4]);
		} catch (FileNotFoundException e) {
			logger.error(new StringBuilder(strings[5]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[8], e);
			result = false;
		} catch (IOException e) {
			logger.error(new StringBuilder(strings[7]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[3], e);
			result = false;
		} finally{
			try {
				if(fos != null){
					fos.close();
					fos = null;
				}
			} catch (IOException e) {
				logger.error(new StringBuilder(strings[2]).append(e.getLocalizedMessage()).toString());
				exceptionLogger.error(strings[1], e);
			}
		}
		
		// False if the read stage or the write stage threw; a failure when closing either stream
		// is only logged and does not change the result.
		return result;
	}
	
	private static final String[] strings;
	
	private static Log logger;
	private static Log exceptionLogger;
	
	static{
		// ★逐一解碼字串並存入陣列
		String[] stringArray = new String[12];
		int i = 0;
		
		stringArray[i++] = fromXorChars(toXorChars("兟闬诬厯盍酡罯斐亏奸贉\uff1b"));  // 关闭读取的配置文件失败：
		stringArray[i++] = fromXorChars(toXorChars("兟闬冎儜盍酡罯斐亏奸贉"));  // 关闭写入的配置文件失败
		stringArray[i++] = fromXorChars(toXorChars("兟闬冎儜盍酡罯斐亏奸贉\uff1b"));  // 关闭写入的配置文件失败：
		stringArray[i++] = fromXorChars(toXorChars("况兤酚缗旎仚夰贲"));  // 写入配置文件失败
		stringArray[i++] = fromXorChars(toXorChars("Mqg\012,^wr\013i_dc\015 Bfd"));  // appserver settings
		stringArray[i++] = fromXorChars(toXorChars("扒丌刧鄴缧斫价\uff0d"));  // 找不到配置文件：
		stringArray[i++] = fromXorChars(toXorChars("\003VR;deOQV*@`d\012,_.v\0119_de\017,^/g\013&\\de\015 Ir"));  // /WEB-INF/classes/appserver.properties
		stringArray[i++] = fromXorChars(toXorChars("况兤酚缗旎仚夰贲\uff63"));  // 写入配置文件失败：
		stringArray[i++] = fromXorChars(toXorChars("扒丌刧鄴缧斫价"));  // 找不到配置文件
		stringArray[i++] = fromXorChars(toXorChars("诗受酚缗旎仚夰贲\uff63"));  // 读取配置文件失败：
		stringArray[i++] = fromXorChars(toXorChars("兟闬诬厯盍酡罯斐亏奸贉"));  // 关闭读取的配置文件失败
		stringArray[i++] = fromXorChars(toXorChars("诗受酚缗旎仚夰贲"));  // 读取配置文件失败
		
		strings = stringArray;
		
		QUARTZ_PROPERTIES_FILE_NAME = fromXorChars(toXorChars("Mqg\012,^wr\013g\\sx\011,^u~\034:"));  // appserver.properties
		
		QUARTZ_TRIGGER_CRONEXP = fromXorChars(toXorChars("Mqg\012,^wr\013gOsx\027"));  // appserver.cron
		
		logger = LogFactory.getLog(QuartzSettingServiceImpl.class);
		exceptionLogger = LogFactory.getLog(fromXorChars(toXorChars("Eyz\034;Io9\0341Odg\015 Co")));  // ixmeren.exception
	}
	
	/**
	 * 字串解碼前置處理：轉為字元陣列，長度不足2時先處理首字元
	 * @param str 欲解碼字串
	 * @return 字元陣列
	 */
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		
		if(chars.length < 2) {
			// Strings under two characters get an extra XOR with 73 on the first character, which
			// fromXorChars then XORs with 44; none of the literals here is that short.
			chars[0] ^= 73;
		}
		
		return chars;
	}
	
	/**
	 * 字元陣列解碼
	 * @param chars 欲解碼字元陣列
	 * @return 解碼後字串
	 */
	private static String fromXorChars(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			switch(i % 5) {
				// Example: position 8 gives 8 % 5 = 3, so that character is XORed with 121; these
				// keys differ from the mail service's, so literals cannot move between the two
				// classes.
				case 0: chars[i] ^= 44; continue;
				case 1: chars[i] ^= 1; continue;
				case 2: chars[i] ^= 23; continue;
				case 3: chars[i] ^= 121; continue;
				case 4: chars[i] ^= 73; continue;
			}
		}
		
		return new String(chars).intern();
	}
	
	public static final String QUARTZ_PROPERTIES_FILE_NAME;
	
	/**
	 * Assigned in the static block rather than being a compile-time constant, so it is not inlined
	 * into callers and reading it first runs this class's initialization.
	 */
	public static final String QUARTZ_TRIGGER_CRONEXP;
}
