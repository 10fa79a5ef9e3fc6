/*
 * Reads and updates reservations in preg_lst: waiting reservations for a record or copy,
 * reservations past their end date, marking rows expired or arrived, and yesterday's count per
 * reader. PREG_COLUMNS casts lift_days to varchar so every selected column is text, which is what
 * allows two methods to hand results back as Map<String, String>.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.PregLstDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 预约DAO实现类
 */
@Repository("pregLstDao")
public class PregLstDaoImpl extends BaseDaoImpl implements PregLstDao {

	/** 预约栏位，均以文字取出 */
	private static final String PREG_COLUMNS = "SELECT preg_no, redr_code, marc_rec_no, bar_code, preg_date, end_date,"
			+ " lib_code, book_type, take_site_no, CAST(lift_days AS varchar) AS lift_days, wkr_no FROM preg_lst";

	/**
	 * Selects waiting reservations (flag '0') whose end date is before today. The select and the
	 * update share this clause so they target the same rows, but each evaluates it at its own run
	 * time.
	 */
	private static final String EXCEED = " WHERE preg_flag = '0' AND end_date < to_char(now(), 'YYYY-MM-DD')";

	/**
	 * 该书目（或该册）尚在等待的预约，先预约者在前
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Map<String, String>> getPregLst(String marcRecNo, String barCode) {
		// The raw cast skips type checks and holds only because every column is selected as text.
		// A row matches on either the record number or the bar code. Results are ordered earliest
		// preg_date first, then by preg_no.
		return (List) getJdbcTemplate().queryForList(PREG_COLUMNS + " WHERE preg_flag = '0'"
				+ " AND (marc_rec_no = ? OR bar_code = ?) ORDER BY preg_date, preg_no", marcRecNo, barCode);
	}

	/**
	 * 有效期已过的预约
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Map<String, String>> getExceedPreg() {
		return (List) getJdbcTemplate().queryForList(PREG_COLUMNS + EXCEED + " ORDER BY preg_no");
	}

	@Override
	public int dealExceedPreg(String wkrNo) {
		// Marks expired reservations '2', stamps the worker, and returns the number of rows
		// changed.
		return getJdbcTemplate().update("UPDATE preg_lst SET preg_flag = '2', wkr_no = ?" + EXCEED, wkrNo);
	}

	/**
	 * 预约者的预约改为已到书
	 */
	@Override
	public int dealArriPreg(String wkrNo, String barCode, String redrCode, String pregNo) {
		// Marks the reservation '1' and records the copy's bar code. Returns 0 when no row matches
		// both reader and reservation number.
		return getJdbcTemplate().update("UPDATE preg_lst SET preg_flag = '1', wkr_no = ?, bar_code = ?"
				+ " WHERE redr_code = ? AND preg_no = ?", wkrNo, barCode, redrCode, pregNo);
	}

	/**
	 * 昨日各读者的预约件数
	 */
	@Override
	public List<Map<String, Object>> getPregAcoountByYesterday() {
		// "Yesterday" follows the database clock. Readers with no reservations that day are absent
		// from the list, not listed with 0.
		return getJdbcTemplate().queryForList("SELECT redr_code, COUNT(*) AS preg_count FROM preg_lst"
				+ " WHERE preg_date = to_char(now() - interval '1 day', 'YYYY-MM-DD') GROUP BY redr_code");
	}
}
