/*
 * Deletes search_hist rows dated before today minus the given number of days and returns how many
 * went. With 0, every row before today is removed.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.SearchHistDao;

import org.springframework.stereotype.Repository;

/**
 * 检索历史DAO实现类
 */
@Repository("searchHistDao")
public class SearchHistDaoImpl extends BaseDaoImpl implements SearchHistDao {

	@Override
	public int delSearchHistList(int iDaysToKeep) {
		return getJdbcTemplate().update("DELETE FROM search_hist"
				+ " WHERE search_date < to_char(now() - make_interval(days => ?), 'YYYY-MM-DD')", iDaysToKeep);
	}
}
