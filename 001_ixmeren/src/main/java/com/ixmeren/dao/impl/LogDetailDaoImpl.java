/*
 * Writes one row to log_detail per call with a parameterized insert, putting each of the ten
 * arguments into the column of the same name.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.LogDetailDao;

import org.springframework.stereotype.Repository;

/**
 * 操作日志DAO实现类
 */
@Repository("logDetailDao")
public class LogDetailDaoImpl extends BaseDaoImpl implements LogDetailDao {

	@Override
	public void doLog(String opCode, String wkrNo, String wkrName, String wkrLib,
			String execNo, String pregId, String redrCode, String location,
			String barCode, String remark) {
		// Placeholders bind in argument order, so the column list and the argument list must be
		// reordered together. Null arguments are stored as NULL.
		getJdbcTemplate().update("INSERT INTO log_detail (op_code, wkr_no, wkr_name, wkr_lib, exec_no, preg_id, redr_code,"
				+ " location, bar_code, remark) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", opCode, wkrNo, wkrName, wkrLib,
				execNo, pregId, redrCode, location, barCode, remark);
	}
}
