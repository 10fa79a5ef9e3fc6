/*
 * Base contract that every DAO interface in this package extends: time and date strings, per-room
 * lists, maintenance statements, parameter rows and a table-prefix check.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface BaseDao {
	String getTime();
	String getDate();
	String getBeginMonth(int nBeginMonth);
	List<Map<String, Object>> getOpenTime(String RoomCode);
	List<Map<String, Object>> getCloseDay(String RoomCode);
	void purgeRecyclebin();
	void analyzeSchema();
	List<Map<String, Object>> getSysParam();
	boolean isTableExist(String prefix);
}
