/*
 * Mail queue contract on top of the base DAO. Several insert methods queue notices from flags, day
 * counts and hours. Queued items are read back as MsgQueueBean and MailData lists and removed by
 * matching deletes. Attachment bytes can be fetched, and a direct insert takes files with their
 * names.
 */
package com.ixmeren.dao;

import com.ixmeren.bean.MailData;
import com.ixmeren.msg.util.MsgQueueBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public interface MailDataDao extends BaseDao {
	public void insertDaoqiRetNotice(boolean isLibGreet, boolean isMailWrning, int days);
	public void insertCertDaoqiNotice(boolean isMailWrning, int days);
	public void insertCertDaoqiDanbaoNotice(boolean isMailWrning, int days);
	public void insertCertDaoqiBeidanbaoNotice(boolean isMailWrning, int days);
	public void insertPregArriNotice(boolean bMailWarning, int nDays, int nHour);
	public void insertReleArriNotice(boolean bMailWarning, int nDays, int nHour);
	public void insertPregLendNotice(boolean isMailWarning);
	public void insertSinglePregLendNotice(String dzkh, String strMessage, boolean bMailWarning);
	public void insertSinglePregModLendNotice(String dzkh, String strMessage, boolean bMailWarning);
	public void insertChaoqiNotice(boolean bMailWarning, int nHour);
	public void insertCuihuanNotice(boolean bLibGreet, String beginDate, String endDate, String redrTypeCode);
	public List<MsgQueueBean> getMailData();
	/**
	 * Each detail getter has a delete with the same parameters: ByRedr takes certId, email,
	 * typeCode and date, ByRedrNow drops the date, and ByNow drops certId.
	 */
	public List<MailData> getMailDataDetailByRedr(String certId, String email, String typeCode, String getDate);
	public void delMailByRedr(String certId, String email, String typeCode, String getDate);
	public void delMailByNow(String email, String typeCode, String getDate);
	public List<MailData> getMailDataDetailByRedrNow(String certId, String email, String typeCode);
	public List<MailData> getMailDataDetailByNow(String email, String typeCode, String getDate);
	public void delMailByRedrNow(String certId, String email, String typeCode);
	/**
	 * Declares UnsupportedEncodingException, so callers must handle a charset failure.
	 */
	public void insertNotice(boolean bIsLibGreet, String redrTypeCode, String subject, String content)
			throws UnsupportedEncodingException;
	/**
	 * Attachment bytes are fetched by an int id passed together with a MailData.
	 */
	public byte[] getMailAtt(int id, MailData mailData);
	public void insert(String email, String replyTo, String subject, String content, String typeCode,
			List<File> files,List<String> fileNames);
}
