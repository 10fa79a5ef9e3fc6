/*
 * Extends the base DAO with a count of rows sharing a given property name and value.
 */
package com.ixmeren.dao;

public interface LocationDao extends BaseDao {
	int getCountWithSameProperty(String strPropertyName,String strPropertyValue);
}
