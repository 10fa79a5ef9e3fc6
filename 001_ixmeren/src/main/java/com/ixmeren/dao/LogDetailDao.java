/*
 * Contract for writing one operation-log row, with every field passed as a string.
 */
package com.ixmeren.dao;

public interface LogDetailDao extends BaseDao {
	/**
	 * 记录操作日志
	 */
	void doLog(String opCode, String wkrNo, String wkrName, String wkrLib,
			String execNo, String pregId, String redrCode, String location,
			String barCode, String remark);
}
