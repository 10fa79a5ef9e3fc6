/*
 * Queues notification mail data through MailDataDao. doWork reads the system configuration and,
 * for each notice kind whose switch is on, calls the matching insert with that kind's configured
 * day count. cuihuan and notice pass a date range, or a subject and content, straight to the DAO.
 * Every DAO call here passes false as its first argument.
 */
package com.ixmeren.service.impl;

import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.MailDataDao;
import com.ixmeren.service.AddMailDataService;

import java.io.UnsupportedEncodingException;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * 生成通知邮件数据（放入信箱，由发邮件线程发送）
 */
@Service("addMailDataService")
public class AddMailDataServiceImpl implements AddMailDataService {

	private static Log log = LogFactory.getLog(AddMailDataServiceImpl.class);

	@Resource(name = "mailDataDao")
	private MailDataDao mailDataDao;

	/**
	 * 按系统配置的开关与天数生成当日的各类通知
	 */
	@Override
	public void doWork() {
		// One configuration object is fetched and used for every switch and day count in this run.
		SystemConfig config = SystemConfigUtil.getSystemConfig();
		log.info("生成当日通知邮件开始");
		if (config.getCertDaoqi()) {
			// All three certificate-expiry notices use the same day count, certDaoqiDay.
			mailDataDao.insertCertDaoqiNotice(false, config.getCertDaoqiDay());
		}
		if (config.getCertDaoqiDanbao()) {
			mailDataDao.insertCertDaoqiDanbaoNotice(false, config.getCertDaoqiDay());
		}
		if (config.getCertDaoqiBeidanbao()) {
			mailDataDao.insertCertDaoqiBeidanbaoNotice(false, config.getCertDaoqiDay());
		}
		if (config.getDaoqi()) {
			// The daoqiOnce setting is passed through to the DAO unchanged.
			mailDataDao.insertDaoqiRetNotice(config.getDaoqiOnce(), false, config.getDaoqiDay());
		}
		if (config.getChaoqi()) {
			mailDataDao.insertChaoqiNotice(false, config.getChaoqiDay());
		}
		if (config.getYuyue()) {
			// 到书通知，以及取书截止日当天与截止前N天的提醒
			mailDataDao.insertPregLendNotice(false);
			// 0 and yuyueDay are the two offsets from the pickup deadline: the deadline day itself
			// and N days before it.
			mailDataDao.insertPregArriNotice(false, 0, config.getYuyueDay());
		}
		if (config.getWeituo()) {
			// Delegated arrivals follow the same pattern, with weituoDay as the advance reminder.
			mailDataDao.insertReleArriNotice(false, 0, config.getWeituoDay());
		}
		log.info("生成当日通知邮件结束");
	}

	/**
	 * 催还：应还日期在范围内的借阅，读者类型为全部或指定类型
	 */
	@Override
	public void cuihuan(String beginDate, String endDate, String redrTypeCode) {
		// Dates and reader type are passed through unchanged, so any range or type checks happen
		// downstream.
		mailDataDao.insertCuihuanNotice(false, beginDate, endDate, redrTypeCode);
	}

	/**
	 * 向全部或指定类型的读者发通知
	 */
	@Override
	public void notice(String redrTypeCode, String subject, String content) throws UnsupportedEncodingException {
		// UnsupportedEncodingException comes from the DAO call and is propagated to the caller,
		// not handled here.
		mailDataDao.insertNotice(false, redrTypeCode, subject, content);
	}
}
