/*
 * Contract for a partial update of one reader, keyed by reader code, where each of the other
 * thirty-one string arguments stands for one column and a null argument leaves that column
 * unchanged.
 */
package com.ixmeren.dao;

public interface ReaderDao extends BaseDao {
	/**
	 * 更新读者信息：传入null的栏位不更新
	 */
	int updateReaderNew(String redrCode, String redrName, String redrCardNo,
			String redrSex, String redrBirthday, String redrCertType,
			String redrCertNo, String redrTypeCode, String redrLib,
			String redrDept, String redrEmail, String redrPhone,
			String redrMobile, String redrAddress, String redrPostcode,
			String redrBeginDate, String redrEndDate, String redrVoltFlag,
			String redrFlag, String redrFrozDate, String redrDeposit,
			String redrArrear, String redrUnit, String redrGrade,
			String redrClass, String redrNation, String redrEducation,
			String redrJob, String redrTitle, String redrPassword,
			String redrGuarantor, String redrRemark);
}
