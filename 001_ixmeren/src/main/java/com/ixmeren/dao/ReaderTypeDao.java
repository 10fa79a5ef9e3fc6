/*
 * Extends the base DAO with a parameterless getAll query returning column maps.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface ReaderTypeDao extends BaseDao {
	List<Map<String, Object>> getAll();
}
