/*
 * Extends the base DAO with a parameterless list query and an int-returning handler keyed by
 * booking_id.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface RelegateLstDao extends BaseDao {
	List<Map<String, Object>> getExceedRelegate();
	int dealExceedRelegate(String booking_id);
}
