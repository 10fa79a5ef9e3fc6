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
	public void insertCuihuanNotice(boolean bLibGreet, String dzkh, String date, String barCode);
	public List<MsgQueueBean> getMailData();
	public List<MailData> getMailDataDetailByRedr(String dzkh, String address, String message, String date);
	public void delMailByRedr(String dzkh, String date, String message, String address);
	public void delMailByNow(String address, String curDate, String message);
	public List<MailData> getMailDataDetailByRedrNow(String dzkh, String address, String curDate);
	public List<MailData> getMailDataDetailByNow(String address, String message, String curDate);
	public void delMailByRedrNow(String address, String message, String curDate);
	public void insertNotice(boolean bIsLibGreet, String openId, String message, String curDate)
			throws UnsupportedEncodingException;
	public byte[] getMailAtt(int id, MailData ClassId);
	public void insert(String email, String replyTo, String subject, String content, String typeCode,
			List<File> files,List<String> fileNames);
}
