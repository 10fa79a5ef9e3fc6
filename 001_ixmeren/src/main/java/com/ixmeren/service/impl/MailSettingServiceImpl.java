/*
 * Saves a MailSetting to a properties file found through the servlet context, and reads it back.
 * setProperties writes six values under keys taken from the strings table. getProperties loads the
 * same keys into a new MailSetting, or returns null after logging if the file cannot be opened or
 * read. The file path, keys, store header and log messages all come from the strings array, which
 * the static initializer fills by passing each literal through toXorChars and then fromXorChars.
 * Each caught exception is logged twice: message text to logger and stack trace to
 * exceptionLogger.
 */
package com.ixmeren.service.impl;

import com.ixmeren.bean.MailSetting;
import com.ixmeren.common.ServletContextUtil;
import com.ixmeren.service.MailSettingService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("mailSettingService")
public class MailSettingServiceImpl implements MailSettingService {
	
	@Override
	public boolean setProperties(MailSetting mailSetting) {
		boolean result = true;
		String mailSettingFilePath = ServletContextUtil.getServletContext().getRealPath(strings[3]);
		Properties properties = new Properties();
		FileOutputStream fos = null;
		try {
			// Opening the output stream truncates the existing file, so any key not set below is
			// no longer in it afterwards.
			fos = new FileOutputStream(mailSettingFilePath);
			properties.setProperty(strings[7], mailSetting.getMailHost());
			properties.setProperty(strings[4], String.valueOf(mailSetting.isMailAuth()));
			properties.setProperty(strings[13], String.valueOf(mailSetting.getTimeOut()));
			properties.setProperty(strings[11], mailSetting.getMailSender());
			properties.setProperty(strings[12], mailSetting.getUserName());
			properties.setProperty(strings[0], mailSetting.getPassword());
			// store writes the six entries with the string at index 2 as the header comment, and
			// Properties.store adds a timestamp comment line too.
			properties.store(fos, strings[2]);
		} catch (FileNotFoundException e) {
			logger.error(new StringBuilder(strings[1]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[6], e);
			result = false;
		} catch (IOException e) {
			logger.error(new StringBuilder(strings[9]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[5], e);
			result = false;
		}finally{
			try {
				if(fos != null){
					fos.close();
					fos = null;
				}
			} catch (IOException e) {
				logger.error(new StringBuilder(strings[8]).append(e.getLocalizedMessage()).toString());
				exceptionLogger.error(strings[10], e);
			}
		}
		
		return result;
	}

	@Override
	public MailSetting getProperties() {
		String mailSettingFilePath = ServletContextUtil.getServletContext().getRealPath(strings[3]);
		Properties properties = new Properties();
		FileInputStream fis = null;
		MailSetting ms = new MailSetting();
		try {
			fis = new FileInputStream(mailSettingFilePath);
			properties.load(fis);
			ms.setMailHost(properties.getProperty(strings[7]));
			// new Boolean(String) is true only for the text true in any letter case, so a missing
			// or different value gives false.
			ms.setMailAuth(new Boolean(properties.getProperty(strings[4])));
			ms.setTimeOut(Integer.parseInt(properties.getProperty(strings[13])));
			ms.setMailSender(properties.getProperty(strings[11]));
			ms.setUserName(properties.getProperty(strings[12]));
			ms.setPassword(properties.getProperty(strings[0]));
			
			return ms;
		} catch (FileNotFoundException e) {
			logger.error(new StringBuilder(strings[1]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[6], e);
		} catch (IOException e) {
			logger.error(new StringBuilder(strings[17]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(strings[14], e);;
		} finally{
			try {
				if(fis != null){
					fis.close();
					fis = null;
				}
			} catch (IOException e) {
				logger.error(new StringBuilder(strings[15]).append(e.getLocalizedMessage()).toString());
				exceptionLogger.error(strings[16], e);
			}
		}
		
		return null;
	}
	
	/**
	 * Decoded table shared by both methods; index 3 is the path given to getRealPath, others are
	 * property keys or log texts, and each method reads fixed indices.
	 */
	private static final String[] strings;
	
	private static Log logger;
	private static Log exceptionLogger;
	
	static{
		// ★逐一解碼字串並存入陣列
		String[] stringArray = new String[18];
		// i++ after each store makes literal order fix the indices, so moving one line changes
		// what every strings[n] above means.
		int i = 0;
		
		stringArray[i++] = fromXorChars(toXorChars("{\030\013yAf\030\021f\030y\013\006"));  // mail.password
		stringArray[i++] = fromXorChars(toXorChars("扨乴剒邻亙酛缗日代\uff75"));  // 找不到邮件配置文件：
		stringArray[i++] = fromXorChars(toXorChars("{\030\013yOe\034\026a\006x\036\021"));  // mail settings
		stringArray[i++] = fromXorChars(toXorChars("9.'WB_7$:\014z\030\021f\012eV\017t\006zW\022g\000f\034\020a\006s\012"));  // /WEB-INF/classes/mail.properties
		stringArray[i++] = fromXorChars(toXorChars("{\030\013yAe\024\026eAw\014\026}"));  // mail.smtp.auth
		stringArray[i++] = fromXorChars(toXorChars("冏儜郌代鄢罸旾五夤赊"));  // 写入邮件配置文件失败
		stringArray[i++] = fromXorChars(toXorChars("扨乴剒邻亙酛缗日代"));  // 找不到邮件配置文件
		stringArray[i++] = fromXorChars(toXorChars("{\030\013yA~\026\021a"));  // mail.host
		stringArray[i++] = fromXorChars(toXorChars("入閔郌代鄢罸旾五夤赊\uff0c"));  // 关闭邮件配置文件失败：
		stringArray[i++] = fromXorChars(toXorChars("冏儜郌代鄢罸旾五夤赊\uff0c"));  // 写入邮件配置文件失败：
		stringArray[i++] = fromXorChars(toXorChars("入閔郌代鄢罸旾五夤赊"));  // 关闭邮件配置文件失败
		stringArray[i++] = fromXorChars(toXorChars("{\030\013yAe\034\014q\012d"));  // mail.sender
		stringArray[i++] = fromXorChars(toXorChars("{\030\013yAc\012\007g\001w\024\007"));  // mail.username
		stringArray[i++] = fromXorChars(toXorChars("{\030\013yAe\024\026eAb\020\017p\000c\015"));  // mail.smtp.timeout
		stringArray[i++] = fromXorChars(toXorChars("语厯郌代鄢罸旾五夤赊"));  // 读取邮件配置文件失败
		stringArray[i++] = fromXorChars(toXorChars("入閔讙參盫邸亏鄯罻旨仠奈赇\uff0f"));  // 关闭读取的邮件配置文件失败：
		stringArray[i++] = fromXorChars(toXorChars("入閔讙參盫邸亏鄯罻旨仠奈赇"));  // 关闭读取的邮件配置文件失败
		stringArray[i++] = fromXorChars(toXorChars("语厯郌代鄢罸旾五夤赊\uff0c"));  // 读取邮件配置文件失败：
		
		strings = stringArray;
		
		logger = LogFactory.getLog(MailSettingServiceImpl.class);
		exceptionLogger = LogFactory.getLog(fromXorChars(toXorChars("\177\001\017p\035s\027Lp\027u\034\022a\006y\027")));  // ixmeren.exception
	}
	
	/**
	 * 字串解碼前置處理：轉為字元陣列，長度不足2時先處理首字元
	 * @param str 欲解碼字串
	 * @return 字元陣列
	 */
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		
		// Strings shorter than two characters get an extra XOR with 111 on their first character
		// before fromXorChars XORs it again with 22; an empty string would make chars[0] throw
		// ArrayIndexOutOfBoundsException.
		if(chars.length < 2) {
			chars[0] ^= 111;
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
			// The key cycles by position modulo 5, for example position 7 gives 7 % 5 = 2 and XOR
			// with 98; XOR undoes itself, so the same keys map both ways.
			switch(i % 5) {
				case 0: chars[i] ^= 22; continue;
				case 1: chars[i] ^= 121; continue;
				case 2: chars[i] ^= 98; continue;
				case 3: chars[i] ^= 21; continue;
				case 4: chars[i] ^= 111; continue;
			}
		}
		
		return new String(chars).intern();
	}
}
