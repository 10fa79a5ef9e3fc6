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
			fos = new FileOutputStream(mailSettingFilePath);
			properties.setProperty(strings[7], mailSetting.getMailHost());
			properties.setProperty(strings[4], String.valueOf(mailSetting.isMailAuth()));
			properties.setProperty(strings[13], String.valueOf(mailSetting.getTimeOut()));
			properties.setProperty(strings[11], mailSetting.getMailSender());
			properties.setProperty(strings[12], mailSetting.getUserName());
			properties.setProperty(strings[0], mailSetting.getPassword());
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
	
	private static final String[] strings;
	
	private static Log logger;
	private static Log exceptionLogger;
	
	static{
		// ★逐一解碼字串並存入陣列
		String[] stringArray = new String[18];
		int i = 0;
		
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		stringArray[i++] = fromXorChars(toXorChars(""));
		
		strings = stringArray;
		
		logger = LogFactory.getLog(MailSettingServiceImpl.class);
		exceptionLogger = LogFactory.getLog(fromXorChars(toXorChars("")));
	}
	
	/**
	 * 字串解碼前置處理：轉為字元陣列，長度不足2時先處理首字元
	 * @param str 欲解碼字串
	 * @return 字元陣列
	 */
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		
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
