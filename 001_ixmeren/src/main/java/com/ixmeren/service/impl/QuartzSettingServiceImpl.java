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
		
		return result;
	}
	
	private static final String[] strings;
	
	private static Log logger;
	private static Log exceptionLogger;
	
	static{
		// ★逐一解碼字串並存入陣列
		String[] stringArray = new String[12];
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
		
		strings = stringArray;
		
		QUARTZ_PROPERTIES_FILE_NAME = fromXorChars(toXorChars(""));
		
		QUARTZ_TRIGGER_CRONEXP = fromXorChars(toXorChars(""));
		
		logger = LogFactory.getLog(QuartzSettingServiceImpl.class);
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
	
	public static final String QUARTZ_TRIGGER_CRONEXP;
}
