package com.ixmeren.dao;

import com.ixmeren.bean.MailData;
import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public interface MailSendDao extends BaseDao {
	public void insert(final String strTitle, String strContent,
			String strSendType, String strWriter, String strSubject,
			String strSuccessRate) throws UnsupportedEncodingException;
	public List<MailSend> getMailSend(String strLoginId, String strChargeId, String strWriDate, String strSuccessRate,
			String strContent, String strTitle, final Integer limit,
			final Integer pages);
	public int getMailSendCount(String strLoginId, String strChargeId,
			String strWriDate, String strSuccessRate, String strContent,
			String strTitle);
	public int delMailSend(final String strLoginId, String strChargeId);
	public List<MailSendCount> getMailSend7DaysBaobiao();
	public MailSendCount getMailSendBaobiao(String strSubject,
			String iSuccessRate);
	public void insert(MailData mailData, String OpenId, String SuccessRate)
			throws UnsupportedEncodingException;
	public void insert(String strTitle, String strContent, String strSendType,
			List<File> attachment, List<String> attSuffix,
			String strLoginId, String strChargeId)
			throws UnsupportedEncodingException;
}
