package com.ixmeren.service;

import com.ixmeren.bean.MailConfig;
import com.ixmeren.bean.MailData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public interface MailService {

    public void sendNormalNoticeMail(String certId, String name, String email, String typeCode, String bookDate, List<MailData> resv,
           List<MailData> bkOverDue,
           List<MailData> bkOverDueToday,
           List<MailData> bkFree,
           List<MailData> event,
           List<MailData> biaoze,
           List<MailData> hightBepaid,
           List<MailData> normalBepaid,
           List<MailData> immeOffshlf,
           List<MailData> normalOffshlf,
           List<MailData> alterShlf,
           List<MailData> lostInsu,
           List<MailData> passDue ,
           List<MailData> notDueBook,
           List<MailData> dueToday,
           List<MailData> reghzz,
           List<MailData> zhi);

    public abstract void sendNowMail(String certId, String name, String email, String typeCode, String getTime, List<MailData> resv);

    public abstract void sendNowMailAtta(List<String> certIds,String type,String resv, String typeCode, List<File> filecontent, List<String> fileName);

    public abstract void sendNowMail(MailData mailData);

    public abstract void insert(String sb, String type, String resv, String typeCode, String getTime, List<File> files, List<String> names) throws UnsupportedEncodingException;

    public abstract void sendSimpleMail(String host,  String user,String pass, MailConfig mc, Map<String, Object> immeOffshlf, String resv, String toNote);

    public abstract boolean sendSmtpTestMail(String s);

    public abstract void sendSimpleNowMail(String s, String s1, String s2, String s3, String s4, String s5, String s6);

	public void sendMail(String host, String user, Map<String, Object> pass, String string);
	
}
