/*
 * Looks up library workers by worker number using a case-insensitive match, returning number, name
 * and password as row maps.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.LibWorkerDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 作业员DAO实现类
 */
@Repository("libWorkerDao")
public class LibWorkerDaoImpl extends BaseDaoImpl implements LibWorkerDao {

	@Override
	public List<Map<String, Object>> getWkrByWkrNo(String strWkrNo) {
		// upper() on both sides makes "ab01" and "AB01" match. Several rows come back if stored
		// numbers differ only by case.
		return getJdbcTemplate().queryForList(
				"SELECT wkr_no, wkr_name, wkr_pwd FROM lib_worker WHERE upper(wkr_no) = upper(?)", strWkrNo);
	}
}
