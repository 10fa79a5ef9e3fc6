/*
 * Declares mail-sending operations: a combined notice with one MailData list per category, and
 * immediate sends keyed by reader, by MailData or with attachments. It also declares an insert
 * that can throw UnsupportedEncodingException, simple and template-file sends, and an SMTP test
 * that reports its result as a boolean.
 */
package com.ixmeren.service;

import com.ixmeren.bean.MailConfig;
import com.ixmeren.bean.MailData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public interface MailService {

    /**
     * Takes seventeen lists after the reader fields. Because every list has the same type
     * List<MailData>, callers must pass them in exactly this order, since the compiler cannot
     * catch a swap.
     */
    public void sendNormalNoticeMail(String certId, String redrBarCode, String name, String email, String getDate, List<MailData> certExpireList,
           List<MailData> guaranteeList,
           List<MailData> guarantorList,
           List<MailData> dueList,
           List<MailData> overdueList,
           List<MailData> remindList,
           List<MailData> pregArriList,
           List<MailData> pregExpireList,
           List<MailData> releExpireList,
           List<MailData> newBookList,
           List<MailData> renewRemindList,
           List<MailData> lendRecomList,
           List<MailData> bookRecomList ,
           List<MailData> newArrivalList,
           List<MailData> readerPointList,
           List<MailData> topicPushList,
           List<MailData> weeklyPushList);

    /**
     * Overloaded with sendNowMail(MailData); this form takes the reader fields plus a typeCode and
     * a list of MailData.
     */
    public abstract void sendNowMail(String certId, String redrBarCode, String name, String email, String typeCode, List<MailData> mailDataList);

    /**
     * Takes a list of recipients and a reply-to address, unlike the single-recipient sends
     * declared here.
     */
    public abstract void sendNowMailAtta(List<String> recipientList,String replyTo,String subject, String content, List<File> files, List<String> fileNames);

    public abstract void sendNowMail(MailData mailData);

    public abstract void insert(String email, String replyTo, String subject, String content, String typeCode, List<File> files, List<String> fileNames) throws UnsupportedEncodingException;

    public abstract void sendSimpleMail(String certId,  String redrBarCode,String name, MailConfig mc, Map<String, Object> model, String recipient, String br);

    public abstract boolean sendSmtpTestMail(String recipient);

    public abstract void sendSimpleNowMail(String certId, String redrBarCode, String name, String recipient, String subject, String content, String br);

	public void sendMail(String subject, String templateFile, Map<String, Object> model, String recipient);
	
}
