package com.ixmeren.service;

import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;

import java.util.List;

public interface MailHistService {
    List<MailSend> getMailSend(String certId,String name,String email,String typeCode,String beginDate,String endDate,Integer page,Integer rows);
    int getMailSendCount(String certId,String name,String email,String typeCode,String beginDate,String endDate);
    int delMailSend(String beginDate,String endDate);
    
    String getDate();

	List<MailSendCount> getMailSend7DaysBaobiao();

	MailSendCount getMailSendBaobiao(String date1, String date2);
    
}
