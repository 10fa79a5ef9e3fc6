/*
 * When the delRelegate switch is on, fetches every expired delegated arrival, marks each by
 * booking id, then logs how many were found. When the switch is off, it returns without querying.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.RelegateLstDao;
import com.ixmeren.service.DelRelegateInfoService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * 删除保留期已过的委托到书
 */
@Service("delRelegateInfoService")
public class DelRelegateInfoServiceImpl implements DelRelegateInfoService {

	private static Log log = LogFactory.getLog(DelRelegateInfoServiceImpl.class);

	@Resource(name = "relegateLstDao")
	private RelegateLstDao relegateLstDao;

	@Override
	public void doWork() {
		if (!SystemConfigUtil.getSystemConfig().getDelRelegate()) {
			return;
		}
		List<Map<String, Object>> relegates = relegateLstDao.getExceedRelegate();
		for (Map<String, Object> relegate : relegates) {
			// String.valueOf turns a numeric id into text. A null id becomes the string "null",
			// which matches no row.
			relegateLstDao.dealExceedRelegate(String.valueOf(relegate.get("booking_id")));
		}
		// The logged figure is the number found, not the number of rows actually updated.
		log.info("处理过期委托件数：" + relegates.size());
	}
}
