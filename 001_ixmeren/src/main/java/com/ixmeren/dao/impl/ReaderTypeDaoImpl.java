/*
 * Returns every reader type's code and name as row maps, ordered by type code.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.ReaderTypeDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 读者类型DAO实现类
 */
@Repository("readerTypeDao")
public class ReaderTypeDaoImpl extends BaseDaoImpl implements ReaderTypeDao {

	@Override
	public List<Map<String, Object>> getAll() {
		// An empty table gives an empty list, not null.
		return getJdbcTemplate().queryForList("SELECT type_code, type_name FROM reader_type ORDER BY type_code");
	}
}
