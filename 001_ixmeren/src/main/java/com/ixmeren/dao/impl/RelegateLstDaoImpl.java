/*
 * Finds delegated arrivals with rele_flag '1' whose end date is before today, and marks a single
 * one, by booking id, with flag '4'.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.RelegateLstDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 委托到书DAO实现类
 */
@Repository("relegateLstDao")
public class RelegateLstDaoImpl extends BaseDaoImpl implements RelegateLstDao {

	/**
	 * 保留期已过而未取的委托到书
	 */
	@Override
	public List<Map<String, Object>> getExceedRelegate() {
		// end_date is compared as text against today's 'YYYY-MM-DD' string, so it must be stored
		// in that format to order correctly.
		return getJdbcTemplate().queryForList("SELECT booking_id, redr_code, bar_code, end_date FROM relegate_lst"
				+ " WHERE rele_flag = '1' AND end_date < to_char(now(), 'YYYY-MM-DD') ORDER BY booking_id");
	}

	@Override
	public int dealExceedRelegate(String bookingId) {
		// Returns the number of rows changed, which is 0 for an unknown booking id.
		return getJdbcTemplate().update("UPDATE relegate_lst SET rele_flag = '4' WHERE booking_id = ?", bookingId);
	}
}
