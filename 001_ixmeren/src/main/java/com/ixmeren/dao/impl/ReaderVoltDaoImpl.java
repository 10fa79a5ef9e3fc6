/*
 * Manages reader violations: it counts and removes pending counting records, inserts violations
 * with the penalty type and suspension end computed in SQL, closes suspensions whose end date has
 * passed, and clears a reader's suspension flag once none remain. Run dealVoltFroz and
 * dealVoltFineFroz before updateRedrVoltFlag, because that last step checks for still-active type
 * '1' or '3' violations.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.ReaderVoltDao;

import org.springframework.stereotype.Repository;

/**
 * 读者违章DAO实现类
 */
@Repository("readerVoltDao")
public class ReaderVoltDaoImpl extends BaseDaoImpl implements ReaderVoltDao {

	/**
	 * 读者某违章代码下尚未处罚的有效违章件数
	 */
	@Override
	public int getVoltCntByCodeRedr(String redrCode, String voltCode, String voltFlag) {
		// A null volt_reason marks a counting record. Rows inserted with a reason are excluded
		// from the count.
		return getJdbcTemplate().queryForInt("SELECT COUNT(*) FROM reader_volt WHERE redr_code = ? AND volt_code = ?"
				+ " AND volt_flag = ? AND volt_reason IS NULL", redrCode, voltCode, voltFlag);
	}

	/**
	 * 记录违章：罚款、停借天数大于0时定出处罚种别与停借截止日
	 */
	@Override
	public void addVolt(String redrCode, String voltCode, String voltInfo,
			String barCode, String pregId, String wkrNo,
			float fine, int frozDays, String voltReason) {
		// The arguments are bound into a one-row VALUES table with casts so both CASE expressions
		// can read fine and froz_days. The type is '3' for both penalties, '1' for suspension
		// only, '2' for a fine only, and NULL when neither is positive. With fine 0 and frozDays
		// 10, the type is '1' and froz_end_date is today plus 10 days. With fine 5 and frozDays 0,
		// the type is '2' and the end date is NULL. SELECT v.* depends on v's column order
		// matching the insert list.
		getJdbcTemplate().update("INSERT INTO reader_volt (redr_code, volt_code, volt_info, bar_code, preg_id, wkr_no,"
				+ " fine, froz_days, volt_reason, volt_type, volt_date, froz_end_date) SELECT v.*, CASE WHEN v.fine > 0"
				+ " AND v.froz_days > 0 THEN '3' WHEN v.froz_days > 0 THEN '1' WHEN v.fine > 0 THEN '2' END,"
				+ " to_char(now(), 'YYYY-MM-DD'), CASE WHEN v.froz_days > 0 THEN to_char(now()"
				+ " + make_interval(days => v.froz_days), 'YYYY-MM-DD') END FROM (VALUES (?, ?, ?, ?, ?, ?,"
				+ " CAST(? AS real), CAST(? AS integer), CAST(? AS varchar))) AS v(redr_code, volt_code, volt_info,"
				+ " bar_code, preg_id, wkr_no, fine, froz_days, volt_reason)", redrCode, voltCode, voltInfo, barCode,
				pregId, wkrNo, fine, frozDays, voltReason);
	}

	/**
	 * 删除尚未处罚的违章计数记录
	 */
	@Override
	public void delTmpVolt(String redrCode, String voltCode, String voltFlag) {
		// Only counting records with a null reason are deleted; recorded penalties stay.
		getJdbcTemplate().update("DELETE FROM reader_volt WHERE redr_code = ? AND volt_code = ? AND volt_flag = ?"
				+ " AND volt_reason IS NULL", redrCode, voltCode, voltFlag);
	}

	/**
	 * 停借期满的停借违章处理完毕
	 */
	@Override
	public int dealVoltFroz() {
		// froz_end_date must be strictly before today, so a suspension is still active on its end
		// day. Returns the number of violations closed.
		return getJdbcTemplate().update("UPDATE reader_volt SET volt_flag = '0' WHERE volt_flag = '1'"
				+ " AND volt_type = '1' AND froz_end_date < to_char(now(), 'YYYY-MM-DD')");
	}

	/**
	 * 停借期满的罚款并停借违章处理完毕
	 */
	@Override
	public int dealVoltFineFroz() {
		// Same rule as dealVoltFroz, applied to combined fine-and-suspension violations (type
		// '3').
		return getJdbcTemplate().update("UPDATE reader_volt SET volt_flag = '0' WHERE volt_flag = '1'"
				+ " AND volt_type = '3' AND froz_end_date < to_char(now(), 'YYYY-MM-DD')");
	}

	/**
	 * 不再有停借中违章的读者解除停借标志
	 */
	@Override
	public int updateRedrVoltFlag() {
		// A reader with any active type '1' or '3' violation keeps the flag. Active fine-only
		// violations (type '2') do not hold it.
		return getJdbcTemplate().update("UPDATE reader r SET redr_volt_flag = '0' WHERE redr_volt_flag = '1'"
				+ " AND NOT EXISTS (SELECT 1 FROM reader_volt v WHERE v.redr_code = r.redr_code"
				+ " AND v.volt_flag = '1' AND v.volt_type IN ('1', '3'))");
	}
}
