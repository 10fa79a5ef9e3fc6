/*
 * Two independent purge jobs, each reading its own retention days from the system configuration:
 * doWork deletes old search content, and doHistWork deletes old search history.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.SearchContentDao;
import com.ixmeren.dao.SearchHistDao;
import com.ixmeren.service.DelSearchHistService;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * 删除保存天数已过的检索内容与检索历史（天数为0或未设置时不删除）
 */
@Service("delSearchHistService")
public class DelSearchHistServiceImpl implements DelSearchHistService {

	private static Log log = LogFactory.getLog(DelSearchHistServiceImpl.class);

	@Resource(name = "searchContentDao")
	private SearchContentDao searchContentDao;

	@Resource(name = "searchHistDao")
	private SearchHistDao searchHistDao;

	@Override
	public void doWork() {
		Integer days = SystemConfigUtil.getSystemConfig().getDelSearchContent();
		// The null check comes before unboxing. A value of 0 or less disables the purge; 30
		// deletes rows dated more than 30 days ago.
		if (days != null && days > 0) {
			log.info("删除检索内容件数：" + searchContentDao.delSearchHistList(days));
		}
	}

	@Override
	public void doHistWork() {
		Integer days = SystemConfigUtil.getSystemConfig().getDelSearchHist();
		// Same guard, using the separate delSearchHist setting, for the history table.
		if (days != null && days > 0) {
			log.info("删除检索历史件数：" + searchHistDao.delSearchHistList(days));
		}
	}
}
