/*
 * Reads the reader-type rows and a date string through the injected ReaderTypeDao. Any exception
 * becomes a null return after it is logged twice: a short line with the exception message goes to
 * the class logger, and the full stack trace goes to a second, separately named logger.
 */
package com.ixmeren.service.impl;

import com.ixmeren.dao.ReaderTypeDao;
import com.ixmeren.service.ReaderTypeService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * 读者类型
 */
@Service("readerTypeService")
public class ReaderTypeServiceImpl implements ReaderTypeService {
	/**
	 * Message prefixes built once by the static block: indexes 0 and 1 serve getDate, and 2 and 3
	 * serve getAll.
	 */
	private static final String[] strings;

	static {
		String[] values = new String[4];
		values[0] = getS0("叱徫糀纋旽朸复贞".toCharArray());  // 取得系统日期失败
		values[1] = getS0("叱徫糀纋旽朸复贞\uff4e".toCharArray());  // 取得系统日期失败：
		values[2] = getS0("叱徫诀聑籣垬复贞\uff4e".toCharArray());  // 取得读者类型失败：
		values[3] = getS0("叱徫诀聑籣垬复贞".toCharArray());  // 取得读者类型失败
		strings = values;
	}

	private static Log log = LogFactory.getLog(ReaderTypeServiceImpl.class);
	private static Log errorLog = LogFactory.getLog(getS0("NDV1jBR\0251`DYK qHR".toCharArray()));  // ixmeren.exception
	@Resource(name="readerTypeDao")
	private ReaderTypeDao readerTypeDao;

	@Override
	public List<Map<String, Object>> getAll(){
		try{
			return this.readerTypeDao.getAll();
		}catch(Exception e){
			log.error(strings[2] + e.getLocalizedMessage());
			errorLog.error(strings[3], e);
			// Failures surface as null rather than an exception, so callers must check the result
			// before using it.
			return null;
		}
	}
	
	
	@Override
	public String getDate(){
		try{
			return this.readerTypeDao.getDate();
		}catch(Exception e){
			log.error(strings[1] + e.getLocalizedMessage());
			errorLog.error(strings[0], e);
			return null;
		}
	}
	
	// Decodes an obfuscated string constant.
	private static String getS0(char[] string) {
		// A one-char array is XORed with 0x18 before the cyclic pass, so that single char is
		// changed twice.
		if(string.length < 2 && string.length != 0)
			string[0] = (char)(string[0] ^ 0x18);
		for(int i = 0; i < string.length; i++){
			// Each char is XORed with a key char picked by i % 5, so the key repeats every five
			// positions; the passed array is overwritten in place.
			string[i] = (char)(string[i] ^ (i%5==0?'\'':i%5==1?'<':i%5==2?';':i%5==3?'T':'\030')); 
		}
		// intern() returns the pooled instance, so equal results share one String object.
		return new String(string).intern();
	}
	
}
