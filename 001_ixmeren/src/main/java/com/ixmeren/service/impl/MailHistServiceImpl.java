/*
 * Exposes the mail send history as a service by passing each call unchanged to MailSendDao. The
 * calls cover deletion by creation-date range, the current date, a seven-day report list, a report
 * for one date range, and a filtered list with a matching count.
 */
package com.ixmeren.service.impl;

import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;
import com.ixmeren.dao.MailSendDao;
import com.ixmeren.service.MailHistService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @className : MailHistServiceImpl
 * @description : 邮件发送履历相关服务
 */
@Service("mailHistService")
public class MailHistServiceImpl implements MailHistService {

    /**
     * 邮件发送履历 Dao
     */
    @Resource(name = "mailSendDao")
    private MailSendDao mailSendDao;

    @Override
    public int delMailSend(String cretDateFr, String cretDateTo) {
        // The DAO's int result is returned unchanged.
        return mailSendDao.delMailSend(cretDateFr, cretDateTo);
    }

    @Override
    public String getDate() {
        return mailSendDao.getDate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MailSendCount> getMailSend7DaysBaobiao() {
        return mailSendDao.getMailSend7DaysBaobiao();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MailSendCount getMailSendBaobiao(String cretDateFr, String cretDateTo) {
        return mailSendDao.getMailSendBaobiao(cretDateFr, cretDateTo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MailSend> getMailSend(String beginDate, String endDate, String name, String certId, String sendState,
                                      String email, Integer start, Integer end) {
        // start and end are passed unchanged for the DAO to page the results.
        return mailSendDao.getMailSend(beginDate, endDate, name, certId, sendState, email, start, end);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMailSendCount(String beginDate, String endDate, String name, String certId, String sendState, String email) {
        // Takes the same filters as getMailSend but no paging bounds, so a caller can pair the
        // total with one page of rows.
        return mailSendDao.getMailSendCount(beginDate, endDate, name, certId, sendState, email);
    }
}
