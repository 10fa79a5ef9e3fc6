/*
 * Extends the base DAO with a day-count query, a per-id handler and three inserts keyed by
 * preg_id. The inserts record codes, location, barcode, date and remark. insertPregRenew also
 * takes a return date, receive days and a notice flag.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface PregArriLstDao extends BaseDao {
	List<Map<String, Object>> getExceedPregArri(int days);
	void dealExceedPregArri(String preg_id);
	void addPregArri(String preg_id, String redr_code, int receipt_num,
			String strRecio, String loc_code, String mem1, String mem2, String date,
			String notice_flag, String remark);
	void insertPregBack(String preg_id, String code, String libCode,
			String locCode, String mem2, String barCode, String date,
			String remark);
	void insertPregRenew(String preg_id, String code, String libCode,
			String locCode, String mem2, String barCode, String date,
			String remark, String retDate,String rcvDays,	String isNotice);
}
