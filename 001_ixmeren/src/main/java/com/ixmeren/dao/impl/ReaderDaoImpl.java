/*
 * Builds a partial UPDATE for one reader row: each non-null argument adds "column = ?" to the SET
 * list, and null arguments leave their columns untouched. COLUMNS, the values array and the
 * method's parameters must stay in the same order, because position alone pairs each value with
 * its column.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.ReaderDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 读者DAO实现类
 */
@Repository("readerDao")
public class ReaderDaoImpl extends BaseDaoImpl implements ReaderDao {

	/** updateReaderNew的参数（读者证号之后）依次对应的栏位 */
	private static final String[] COLUMNS = { "redr_name", "redr_card_no", "redr_sex", "redr_birthday",
			"redr_cert_type", "redr_cert_no", "redr_type_code", "redr_lib", "redr_dept", "redr_email", "redr_phone",
			"redr_mobile", "redr_address", "redr_postcode", "redr_begin_date", "redr_end_date", "redr_volt_flag",
			"redr_flag", "redr_froz_date", "redr_deposit", "redr_arrear", "redr_unit", "redr_grade", "redr_class",
			"redr_nation", "redr_education", "redr_job", "redr_title", "redr_password", "redr_guarantor",
			"redr_remark" };

	/**
	 * 更新读者信息：传入null的栏位不更新
	 */
	@Override
	public int updateReaderNew(String redrCode, String redrName, String redrCardNo,
			String redrSex, String redrBirthday, String redrCertType,
			String redrCertNo, String redrTypeCode, String redrLib,
			String redrDept, String redrEmail, String redrPhone,
			String redrMobile, String redrAddress, String redrPostcode,
			String redrBeginDate, String redrEndDate, String redrVoltFlag,
			String redrFlag, String redrFrozDate, String redrDeposit,
			String redrArrear, String redrUnit, String redrGrade,
			String redrClass, String redrNation, String redrEducation,
			String redrJob, String redrTitle, String redrPassword,
			String redrGuarantor, String redrRemark) {
		// This array mirrors COLUMNS index by index. A new field must be added to both at the same
		// position, or values land in the wrong columns or the loop runs past the end.
		String[] values = { redrName, redrCardNo, redrSex, redrBirthday, redrCertType, redrCertNo, redrTypeCode,
				redrLib, redrDept, redrEmail, redrPhone, redrMobile, redrAddress, redrPostcode, redrBeginDate,
				redrEndDate, redrVoltFlag, redrFlag, redrFrozDate, redrDeposit, redrArrear, redrUnit, redrGrade,
				redrClass, redrNation, redrEducation, redrJob, redrTitle, redrPassword, redrGuarantor, redrRemark };
		StringBuilder set = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (int i = 0; i < COLUMNS.length; i++) {
			// Only null skips a column. An empty string still sets the column to ''.
			if (values[i] != null) {
				// The separator goes before every piece but the first. With only name and email
				// non-null, this gives "redr_name = ?, redr_email = ?" and params [name, email].
				set.append(set.length() == 0 ? "" : ", ").append(COLUMNS[i]).append(" = ?");
				params.add(values[i]);
			}
		}
		// If every argument is null, no statement runs and 0 is returned, the same as for an
		// unknown reader code.
		if (set.length() == 0) {
			return 0;
		}
		// redrCode is added last because the WHERE placeholder comes after all the SET
		// placeholders.
		params.add(redrCode);
		// Column names come only from COLUMNS, and all values are bound as parameters. The result
		// is the number of rows updated.
		return getJdbcTemplate().update("UPDATE reader SET " + set + " WHERE redr_code = ?", params.toArray());
	}
}
