/*
 * Declares paged, filtered queries over MailSend records, a matching count, a date-range delete
 * that returns an int, and summary reports.
 */
package com.ixmeren.service;

import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;

import java.util.List;

public interface MailHistService {
    List<MailSend> getMailSend(String beginDate,String endDate,String name,String certId,String sendState,String email,Integer start,Integer end);
    /**
     * Takes the same filters as getMailSend without start and end, so the total it returns matches
     * the full filtered list.
     */
    int getMailSendCount(String beginDate,String endDate,String name,String certId,String sendState,String email);
    int delMailSend(String beginDate,String endDate);
    
    String getDate();

	List<MailSendCount> getMailSend7DaysBaobiao();

	MailSendCount getMailSendBaobiao(String beginDate, String endDate);
    
}
