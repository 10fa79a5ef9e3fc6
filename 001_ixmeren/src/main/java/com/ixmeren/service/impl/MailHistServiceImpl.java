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
    public List<MailSend> getMailSend(String receiverName, String receiverMail, String srcMail, String cretDateFr, String cretDateTo,
                                      String status, Integer stPage, Integer pgno) {
        return mailSendDao.getMailSend(receiverName, receiverMail, srcMail, cretDateFr, cretDateTo, status, stPage, pgno);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMailSendCount(String receiverName, String receiverMail, String srcMail, String cretDateFr, String cretDateTo, String status) {
        return mailSendDao.getMailSendCount(receiverName, receiverMail, srcMail, cretDateFr, cretDateTo, status);
    }
}
