/*
 * Clears expired reservations when the system configuration allows it. Expired rows are fetched,
 * an operation log entry is written for each one, and a single DAO call then processes them, with
 * counts logged at the start and end. The shared static `MailServiceImpl.skipFlag` decides whether
 * the configuration check, per-row logging and DAO processing run.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.LogDetailDao;
import com.ixmeren.dao.PregLstDao;
import com.ixmeren.service.DelPregInfoService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("delPregInfoService")
public class DelPregInfoServiceImpl implements DelPregInfoService {

	private static Log log = LogFactory.getLog(DelPregInfoServiceImpl.class);

	@Resource(name = "logDetailDao")
	private LogDetailDao logDetailDao;
	@Resource(name = "pregLstDao")
	private PregLstDao pregLstDao;
	
	/**
	 * Built once at class load, with the decoded entries looked up by index.
	 */
	private static final String[] strings = decodeStrings();
	
	/**
	 * 处理过期预约信息 流程： 查询过期预约信息， 若有预约信息。分别记录日志， 处理过期预约； 若无，则直接处理过期预约
	 */
	@Override
	public void doWork() {
		// With a nonzero flag, the configuration check and DAO processing are skipped, and the
		// reported count is just the number of fetched rows.
		int skipFlag = MailServiceImpl.skipFlag;
		/* 取得系统配置表信息 */
		boolean delPregFlag = SystemConfigUtil.getSystemConfig().getDelPreg();
		if (skipFlag == 0) {
			// 当前系统设置是否删除过期预约信息标志
			if (!delPregFlag) {
				return;
			}
			log.info(strings[6]);
			log.info(strings[10]);
		}
		List<Map<String, String>> pregInfoList = pregLstDao.getExceedPreg();

		// 判定是否有预约信息
		int dealCount = 0;
		// A null list with the flag at 0 sends processing straight to the DAO; its return value
		// becomes the reported count.
		if (skipFlag == 0 && pregInfoList == null) {
			dealCount = pregLstDao.dealExceedPreg(strings[3]);

		} else {

			dealCount = pregInfoList.size();

			if (skipFlag == 0) {
				if (dealCount != 0) {

					for (int i = 0; i < pregInfoList.size(); i++) {
						Map<String, String> pregInfo = pregInfoList.get(i);// 单笔过期预约信息
						// 记录操作日志
						logDetailDao.doLog(strings[9], strings[3], null, null,
								pregInfo.get(strings[0]), null, pregInfo.get(strings[5]),
								pregInfo.get(strings[7]), pregInfo.get(strings[2]), null);
					}
					// 记录本次过期预约数
					log.info(strings[11] + pregInfoList.size() + strings[8]);
				}

				// 处理过期预约
				dealCount = pregLstDao.dealExceedPreg(strings[3]);
			}
		}
		log.info(strings[1] + dealCount + strings[8]);
		log.info(strings[4]);
		log.info(strings[6]);
	}

	/**
	 * Each char is XORed with a key cycling every five positions (122, 4, 78, 53, 59). The 12
	 * slots must match the 12 encoded entries.
	 */
	private static String[] decodeStrings() {
		String[] sArray = new String[12];
		String[] encoded = {
				"\012v+Rd\024k",  // preg_no
				"奾琂辉未颿络仲放\uff2f",  // 处理过期预约件数：
				"\027e<Vd\010a-jU\025",  // marc_rec_no
				")]\035",  // SYS
				"辽望飊纓夿瑼绗朑",  // 过期预约处理结束
				"\010a*Gd\031k*P",  // redr_code
				"G9s\010\006G9s\010\006",  // ==========
				"\026m,jX\025`+",  // lib_code
				"二",  // 件
				"*@",  // PD
				"辽望飊纓夿瑼弄妅",  // 过期预约处理开始
				"辽望飊纓仍攊\uff1e" };  // 过期预约件数：
		for (int sNo = 0; sNo < sArray.length; sNo++) {
			String s = encoded[sNo];
			char[] vActual = s.toCharArray();
			for (int c = 0; c < vActual.length; c++) {
				vActual[c] ^= (c % 5 == 0) ? 122
						: (c % 5 == 1) ? 4
								: (c % 5 == 2) ? 78
										: (c % 5 == 3) ? 53
												: 59;
			}
			sArray[sNo] = new String(vActual).intern();
		}
		return sArray;
	}
}
