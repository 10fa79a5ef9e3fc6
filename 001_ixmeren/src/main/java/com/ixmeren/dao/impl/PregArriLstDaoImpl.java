/*
 * Queries and writes reservation-arrival data: it finds arrivals left uncollected too long and
 * marks them, creates a new arrival when a copy passes to the next reservation, and records
 * whether a copy went back to the shelf or on to another reader. Dates are written as 'YYYY-MM-DD'
 * text from to_char(now(), ...), and in that format string comparisons agree with date order.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.PregArriLstDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 预约到书DAO实现类
 */
@Repository("pregArriLstDao")
public class PregArriLstDaoImpl extends BaseDaoImpl implements PregArriLstDao {

	/**
	 * 到书后超过指定天数仍未取的预约到书
	 */
	@Override
	public List<Map<String, Object>> getExceedPregArri(int days) {
		// Selects uncollected arrivals (arri_flag '0') whose arrival date is at least days days
		// before today. With days = 7, an arrival seven or more days old qualifies; days = 0 takes
		// every uncollected arrival up to today. Rows come back ordered by preg_id.
		return getJdbcTemplate().queryForList("SELECT preg_id, redr_code, bar_code, marc_rec_no, loc_code, lib_code,"
				+ " exec_no, book_type, site_no, site_name FROM preg_arri_lst WHERE arri_flag = '0'"
				+ " AND arri_date <= to_char(now() - make_interval(days => ?), 'YYYY-MM-DD') ORDER BY preg_id", days);
	}

	@Override
	public void dealExceedPregArri(String pregId) {
		// Flag '2' takes the row out of getExceedPregArri's '0' filter, so calling this again for
		// the same id changes nothing further.
		getJdbcTemplate().update("UPDATE preg_arri_lst SET arri_flag = '2' WHERE preg_id = ?", pregId);
	}

	/**
	 * 图书转给下一位预约者：新的预约到书，放在该册的馆藏地
	 */
	@Override
	public void addPregArri(String prevPregId, String barCode, int keepDays,
			String endDate, String marcRecNo, String wkrNo, String redrCode, String libCode,
			String pregNo, String automated) {
		// INSERT ... SELECT copies loc_code from the item with this bar code. If no item has that
		// bar code, nothing is inserted and no error is raised. Note that pregNo is stored in the
		// preg_id column.
		getJdbcTemplate().update("INSERT INTO preg_arri_lst (prev_preg_id, bar_code, keep_days, end_date, marc_rec_no,"
				+ " wkr_no, redr_code, lib_code, preg_id, automated, loc_code, arri_date) SELECT ?, i.bar_code, ?, ?, ?,"
				+ " ?, ?, ?, ?, ?, i.loc_code, to_char(now(), 'YYYY-MM-DD') FROM item i WHERE i.bar_code = ?",
				prevPregId, keepDays, endDate, marcRecNo, wkrNo, redrCode, libCode, pregNo, automated, barCode);
	}

	/**
	 * 没有后续预约的图书回到书架
	 */
	@Override
	public void insertPregBack(String pregId, String barCode, String siteNo,
			String siteName, String locCode, String bookType, String wkrNo,
			String execNo) {
		// back_date comes from the database clock, not the application server.
		getJdbcTemplate().update("INSERT INTO preg_back (preg_id, bar_code, site_no, site_name, loc_code, book_type,"
				+ " wkr_no, exec_no, back_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, to_char(now(), 'YYYY-MM-DD'))", pregId,
				barCode, siteNo, siteName, locCode, bookType, wkrNo, execNo);
	}

	/**
	 * 转给下一位预约者的记录
	 */
	@Override
	public void insertPregRenew(String pregId, String barCode, String siteNo,
			String siteName, String locCode, String bookType, String itemType,
			String redrCode, String redrSiteNo, String wkrNo, String execNo) {
		// renew_date is likewise taken from the database clock.
		getJdbcTemplate().update("INSERT INTO preg_renew (preg_id, bar_code, site_no, site_name, loc_code, book_type,"
				+ " item_type, redr_code, redr_site_no, wkr_no, exec_no, renew_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ " ?, ?, to_char(now(), 'YYYY-MM-DD'))", pregId, barCode, siteNo, siteName, locCode, bookType,
				itemType, redrCode, redrSiteNo, wkrNo, execNo);
	}
}
