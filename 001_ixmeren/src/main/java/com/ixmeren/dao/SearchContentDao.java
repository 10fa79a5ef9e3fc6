/*
 * Extends the base DAO with a list query and a delete, both taking a days-to-keep count.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface SearchContentDao extends BaseDao {
	List<Map<String, Object>> getSearchHistList(int iDaysToKeep);
	int delSearchHistList(int iDaysToKeep);
}
