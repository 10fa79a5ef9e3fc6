/*
 * Selects or deletes search_content rows older than a given number of days. Both statements share
 * the OLDER_THAN clause, so they cover the same rows.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.SearchContentDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 检索内容DAO实现类
 */
@Repository("searchContentDao")
public class SearchContentDaoImpl extends BaseDaoImpl implements SearchContentDao {

	/**
	 * The comparison is strict: with 30, a row dated exactly 30 days ago is kept. A value of 0
	 * covers every row dated before today.
	 */
	private static final String OLDER_THAN = " WHERE search_date < to_char(now() - make_interval(days => ?), 'YYYY-MM-DD')";

	@Override
	public List<Map<String, Object>> getSearchHistList(int iDaysToKeep) {
		return getJdbcTemplate().queryForList("SELECT content_id, content, search_date FROM search_content" + OLDER_THAN,
				iDaysToKeep);
	}

	@Override
	public int delSearchHistList(int iDaysToKeep) {
		return getJdbcTemplate().update("DELETE FROM search_content" + OLDER_THAN, iDaysToKeep);
	}
}
