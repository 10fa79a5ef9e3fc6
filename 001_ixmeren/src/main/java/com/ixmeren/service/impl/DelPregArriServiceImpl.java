/*
 * Deletes or handles rows found by pregArriLstDao.getExceedPregArri for a configured day count,
 * passing each row map with a system parameter value to delPregArriTranService.dealExceedPregArri.
 * When the shared MailServiceImpl.skipFlag is 0, a config switch can end the run early, and a null
 * or empty result also ends it early. An exception from one row is logged to the class logger and
 * a second named logger, and the loop moves on to the next row. Log texts and the parameter code
 * come from a string table that a static block decodes.
 */
package com.ixmeren.service.impl;

import com.ixmeren.bean.SysParam;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.PregArriLstDao;
import com.ixmeren.service.DelPregArriService;
import com.ixmeren.service.DelPregArriTranService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * 删除有效期过的预到达表数据 <br>
 * [功能说明] 删除有效期过的预到达表数据 <br>
 */
@Service("delPregArriService")
public class DelPregArriServiceImpl implements DelPregArriService {
	private static Log infoLog;
	private static Log errorLog;
	
	@Resource(name="delPregArriTranService")
	private DelPregArriTranService delPregArriTranService;
	@Resource(name="pregArriLstDao")
	private PregArriLstDao pregArriLstDao;
	/**
	 * Indexed by position in the encoded array, so the order of its entries must stay fixed.
	 */
	private static final String[] strings;
	
	// 解码字符串表并初始化日志
	static {
		String[] decoded = new String[7];
		String[] encoded = {
				"返朿飆纆刁乵夤瑄绳杮",  // 过期预约到书处理结束
				".\035\177\035\014.\035\177\035\014",  // ==========
				"颗纆割乆迶朌惉缘叢敁\uff09",  // 预约到书过期惩罚参数：
				"返朿飆纆刁乵夤瑄夑贔\uff09",  // 过期预约到书处理失败：
				"返朿飆纆刁乵夤瑄夑贔",  // 过期预约到书处理失败
				"返朿飆纆刁乵夤瑄张姺",  // 过期预约到书处理开始
				" \023" };  // 33
		for (int n = 0; n < decoded.length; n++) {
			// Each entry is single-character XORed first and then position-keyed XORed, in that
			// order.
			decoded[n] = fromXorChars(toXorChars(encoded[n]));
		}
		strings = decoded;
		infoLog = LogFactory.getLog(DelPregArriServiceImpl.class);
		errorLog = LogFactory.getLog(fromXorChars(toXorChars("zX/ECvNlEIpE2TX|N")));  // ixmeren.exception
	}
	
	@Override
	public void doWork() {
		// Read once, and every early return and loop bound below depends on it being 0.
		int flag = MailServiceImpl.skipFlag;
		// 得到是否删除预到达的开关
		boolean delPregArri = SystemConfigUtil.getSystemConfig().getDelPregArri().booleanValue();
		if (flag == 0) {
			if (!delPregArri)
				return;
			
			infoLog.info(strings[1]);
			infoLog.info(strings[5]);
		}
		
		// 根据系统参数配置表查询参数值
		String sysParamValue = SysParam.getInstance().getSysComParamValueByCode(strings[6]);
		// The same value is passed unchanged to dealExceedPregArri for every row.
		infoLog.debug(strings[2] + sysParamValue);
		
		// 得到预留删除天数，查询超期的预到达数据
		int delPregArriDay = SystemConfigUtil.getSystemConfig().getDelPregArriDay();
		List<Map<String, Object>> exceedPregArris = this.pregArriLstDao.getExceedPregArri(delPregArriDay);
		// An early return here skips the closing log lines, so these lines appear only when rows
		// were found.
		if (flag == 0) {
			if (null == exceedPregArris) {
				return;
			}
		}
		
		if (0 == flag) {
			if (0 == exceedPregArris.size()) {
				return;
			}
		}
		
		int i = 0;
		
		while (true) {
			if (flag == 0) {
				if (!(i < exceedPregArris.size())) {
					break;
				}
			}
			
			Map<String, Object> map = exceedPregArris.get(i);
			// The try sits inside the loop so that one failed row does not stop the rest. With
			// three rows where the second throws, rows 0 and 2 are still handled and one error is
			// logged.
			try {
				this.delPregArriTranService.dealExceedPregArri(map, sysParamValue);
			}
			catch (Exception e) {
				infoLog.error(strings[3] + e.getLocalizedMessage());
				errorLog.error(strings[4], e);
			}
			
			++i;
		}
		
		infoLog.info(strings[0]);
		
		// Printed only with the flag at 0, matching the opening separator logged earlier.
		if (flag == 0) {
			infoLog.info(strings[1]);
		}
	}
	
	/**
	 * Only a one-character string is changed, by XOR with 0x31.
	 */
	private static char[] toXorChars(String string) {
		char[] cArray = string.toCharArray();
		if (cArray.length == 1) {
			cArray[0] = (char)(cArray[0] ^ 0x31);
		}
		return cArray;
	}
	
	/**
	 * The keys cycle as 19, 32, 66, 32, 49 by index mod 5, so index 4 uses 49. The array is
	 * changed in place and the result is interned.
	 */
	private static String fromXorChars(char[] cArray) {
		for (int i = 0; i < cArray.length; i++) {
			int key;
			switch (i % 5) {
			case 0: {
				key = 19;
				break;
			}
			case 1: {
				key = 32;
				break;
			}
			case 2: {
				key = 66;
				break;
			}
			case 3: {
				key = 32;
				break;
			}
			default: {
				key = 49;
			}
			}
			cArray[i] = (char)(cArray[i] ^ key);
		}
		return new String(cArray).intern();
	}
}
