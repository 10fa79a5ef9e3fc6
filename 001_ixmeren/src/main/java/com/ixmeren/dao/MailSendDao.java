/*
 * Send-log contract on top of the base DAO. Three insert overloads record a send state and error
 * reason: for a certId and recipient, for a MailData, or with attachments. Queries filter and page
 * by start and end, count with the same filters, delete by date range and return MailSendCount
 * summaries.
 */
package com.ixmeren.dao;

import com.ixmeren.bean.MailData;
import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public interface MailSendDao extends BaseDao {
	public void insert(final String certId, String name,
			String email, String content, String sendState,
			String errReason) throws UnsupportedEncodingException;
	public List<MailSend> getMailSend(String beginDate, String endDate, String name, String certId,
			String sendState, String email, final Integer start,
			final Integer end);
	/**
	 * Takes the same filters as getMailSend without paging, so a caller can pair a total with one
	 * page.
	 */
	public int getMailSendCount(String beginDate, String endDate,
			String name, String certId, String sendState,
			String email);
	public int delMailSend(final String beginDate, String endDate);
	public List<MailSendCount> getMailSend7DaysBaobiao();
	public MailSendCount getMailSendBaobiao(String beginDate,
			String endDate);
	public void insert(MailData mailData, String sendState, String errReason)
			throws UnsupportedEncodingException;
	public void insert(String email, String name, String content,
			List<File> attachment, List<String> attachmentNames,
			String sendState, String errReason)
			throws UnsupportedEncodingException;
}
