/*
 * Extends the base DAO with a count by type, reader and date, and an insert and a delete keyed by
 * barcode and reader. It also has three parameterless int-returning updates.
 */
package com.ixmeren.dao;

public interface ReaderVoltDao extends BaseDao {
	int getVoltCntByCodeRedr(String strType, String strRedrCode,
			String strDate);
	void addVolt(String redrCode, String strBarCode, String strType,
			String strCode, String curDate, String loc_code,
			float dVolt, int type, String note);
	void delTmpVolt(String strBarCode, String strRedrCode, String strDate);
	int dealVoltFroz();
	int dealVoltFineFroz();
	int updateRedrVoltFlag();
}
