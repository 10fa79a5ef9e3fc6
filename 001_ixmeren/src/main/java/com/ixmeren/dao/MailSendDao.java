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
	public List<MailSend> getMailSend(String beginDate, String endDate, String name, String certId,
			String sendState, String email, final Integer start,
			final Integer end);
	public int getMailSendCount(String beginDate, String endDate,
			String name, String certId, String sendState,
			String email);
	public int delMailSend(final String beginDate, String endDate);
	public List<MailSendCount> getMailSend7DaysBaobiao();
	public MailSendCount getMailSendBaobiao(String beginDate,
			String endDate);
	public void insert(MailData mailData, String OpenId, String SuccessRate)
			throws UnsupportedEncodingException;
	public void insert(String strTitle, String strContent, String strSendType,
			List<File> attachment, List<String> attSuffix,
			String strLoginId, String strChargeId)
			throws UnsupportedEncodingException;
}
