/*
 * Extends the base DAO with list queries returning string-valued maps, two int-returning updates
 * and a parameterless query.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface PregLstDao extends BaseDao {
	List<Map<String, String>> getPregLst(String redr_code ,String remarkMsg);
	List<Map<String, String>> getExceedPreg();
	int dealExceedPreg(String preg_id);
	int dealArriPreg(String barCode, String preg_id, String loc_code,
			String notice_flag);
	List<Map<String, Object>> getPregAcoountByYesterday();
}
