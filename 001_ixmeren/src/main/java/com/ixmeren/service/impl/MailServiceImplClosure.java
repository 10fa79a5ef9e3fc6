package com.ixmeren.service.impl;

import javax.mail.internet.MimeMessage;

/**
 * 在后台线程中发送邮件
 */
class MailServiceImplClosure implements Runnable {
    final MailServiceImpl service;
    private final MimeMessage message;

    MailServiceImplClosure(MailServiceImpl service, MimeMessage message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        MailServiceImpl._access$0(service).send(message);
    }
}
