/*
 * A Spring component that stores the injected bookCache in a static field, so that static helpers
 * can read, add and remove entries by key. The setter must run first: with no cache, getFromCache
 * logs the NullPointerException and returns null, while putInCache and removeInCache throw.
 * Failures in getFromCache are written both to the class logger and to a second exception logger.
 */
package com.ixmeren.common;

import java.util.List;

import javax.annotation.Resource;

import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * EhCacheConfigUtil:(bookCache缓存操作工具类). <br/>
 * 
 */
@Component("ehCacheConfigUtil")
public class EhCacheConfigUtil {

	private static Log logger = LogFactory.getLog(EhCacheConfigUtil.class);

	private static Log exceptionLogger = LogFactory.getLog(unmask(prepareChars("\013~/S\021\007hlS\033\001c2B\012\015h")));  // ixmeren.exception

	private static net.sf.ehcache.Cache bookCache;

	public static net.sf.ehcache.Cache getBookCache() {
		return bookCache;
	}

	/**
	 * Spring calls this with the bean named bookCache; this instance method writes the static
	 * field that all static callers share.
	 */
	@Resource(name = "bookCache")
	public void setBookCache(net.sf.ehcache.Cache theBookCache) {
		bookCache = theBookCache;
	}

	/**
	 * 根据key 取对象
	 * 
	 * @param key
	 * 
	 * @return 缓存的对象
	 */
	public static Object getFromCache(String key) {
		Object gw = null;
		try {
			// A missing key yields null, and so does any exception, after it is logged to both
			// loggers.
			Element e = bookCache.get(key);
			if (e == null) {
				return null;
			} else {
				gw = e.getObjectValue();
			}

		} catch (Exception e) {

			String message = e.getLocalizedMessage();
			logger.error(message);
			exceptionLogger.error(message, e);
		}
		return gw;
	}

	/**
	 * 添加key的缓存
	 * 
	 * @param key
	 * @param contentObj
	 *            String
	 */
	public static void putInCache(String key, Object contentObj) {
		Element element = new Element(key, contentObj);
		bookCache.put(element);
		logger.debug(strings[0] + key);

	}

	/**
	 * 删除key的缓存
	 * 
	 * @param key
	 *            节点信息 String
	 */
	public static void removeInCache(String key) {
		@SuppressWarnings("unchecked")
		List<Object> keys = bookCache.getKeys();
		// 查找与key相同的key，删除第一个后返回
		for (int i = 0; i < keys.size(); i++) {
			String k = String.valueOf(keys.get(i));
			if (k.equals(key)) {
				bookCache.remove(k);
				logger.debug(strings[1] + k);
				return;
			}
		}
	}

	/**
	 * 刷新key的缓存，当前为空实现
	 * 
	 * @param key
	 *            节点信息 String
	 */
	public static void flushEntry(String key) {

	}
	
	private static final String[] strings;

	static {
		String[] strs = new String[2];
		strs[0] = unmask(prepareChars("敜兣网孮\uff79"));  // 放入缓存：
		strs[1] = unmask(prepareChars("剂院网孮\uff79"));  // 删除缓存：

		strings = strs;
	}

	// 单字符的字符串先对首字符额外异或
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A single-char input is first XORed with 0x63, which combines with the key 98 at
			// index 0 into a net mask of 1.
			chars[0] ^= 0x63;
		}
		return chars;
	}

	// 按五位循环密钥逐字符异或还原字符串
	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
