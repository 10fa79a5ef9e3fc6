/*
 * Extends the base DAO with a delete taking a days-to-keep count and returning an int.
 */
package com.ixmeren.dao;

public interface SearchHistDao extends BaseDao {
	int delSearchHistList(int iDaysToKeep);
}
