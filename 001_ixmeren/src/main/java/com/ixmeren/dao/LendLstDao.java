/*
 * Extends the base DAO with a lookup by reader code and barcode, and a return-date update whose
 * isRenew flag the caller sets.
 */
package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface LendLstDao extends BaseDao {
	List<Map<String, Object>> getLendAndRuleLst(String RedrCode,String strBarCode);
	void updateNormRetDate(String strRedrCode, String strBarCode,
			String strRetDate, boolean isRenew);
}
