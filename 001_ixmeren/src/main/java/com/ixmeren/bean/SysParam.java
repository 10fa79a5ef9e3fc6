/*
 * Caches a list of parameter rows fetched from a Spring bean and looks up a value by code.
 * getInstance creates the one instance lazily under the class lock and loads the list then.
 * setSysComParamList reloads it on demand by replacing the list reference. A lookup scans the rows
 * in order and returns the value from the first row whose code matches.
 */
package com.ixmeren.bean;

import com.ixmeren.common.SpringUtil;
import com.ixmeren.service.LibFuncService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * <B>功能描述:</B>系统参数缓存
 * 
 * @note 首次获取实例时加载参数。参数修改后，请自行调用setSysComParamList()来刷新缓存。
 */  
public class SysParam {
	
	private static SysParam instance;
	
	private List<Map<String, Object>> sysComParamList;
	
	public static synchronized SysParam getInstance() {
		if (null == instance) {
			instance = new SysParam();
			// The list loads while the lock is still held, before any caller receives the
			// instance. If loading throws, instance is already assigned, so later calls return it
			// with a null list and every lookup returns null.
			instance.setSysComParamList();
		}
		return instance;
	}

	public String getSysComParamValueByCode(String code) {
		String value = null;
		if (null == this.sysComParamList ||
				this.sysComParamList.size() <= 0) {
			return value;
		}
		
		Iterator<Map<String, Object>> iterator = this.sysComParamList.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> bookType = iterator.next();
			Object paramCode = bookType.get(strings2[2]);
			// code.equals needs a non-null code whenever the list has rows. The value is cast to
			// String, so a row holding a non-string value throws ClassCastException.
			if (code.equals(paramCode)) {
				value = (String) bookType.get(strings2[1]);
				break;
			}
		}
		
		return value;
	}

	public void setSysComParamList() {
			// Fetches the bean by name on every call and then replaces the whole list, so
			// reloading discards the old rows.
			LibFuncService libservice = (LibFuncService) SpringUtil.getBean(strings2[0]);
			sysComParamList = libservice.getSysParam();
	}

	/** 类加载时解码的字符串常量 */
	private final static String[] strings2 = new String[] {
			decode("i\036\177y\004k\024NZ\003s\036~Z"),  // libFuncService
			decode("u\026o^\034Z\001|S\004`"),  // param_value
			decode("u\026o^\034Z\024r[\024")};  // param_code

	/** 按位置循环异或解码字符串 */
	private static String decode(String s) {
		// Same five-key XOR scheme as the other beans, with keys of its own. Runs while strings2
		// is initialized, which happens before any method can use the table.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
