/*
 * Extends the base DAO with a flag update keyed by barcode and reader code.
 */
package com.ixmeren.dao;

public interface ItemDao extends BaseDao {
	void updateLendFlag(String strBarCode, String strRedrCode, String strFlag);

	/**
	 * 清空年借阅次数
	 */
	void delYearCircTimes();
}
