/*
 * Extends the base DAO with a row lookup by worker number, returned as column maps.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface LibWorkerDao extends BaseDao {
	List<Map<String, Object>> getWkrByWkrNo(String strWkrNo);

}
