/*
 * Runnable that sends one prepared MIME message through the mail sender held by a MailServiceImpl,
 * so the send can run on another thread. The sender is fetched when run executes, not when the
 * object is built.
 */
package com.ixmeren.service.impl;

import javax.mail.internet.MimeMessage;

/**
 * 在后台线程中发送邮件
 */
class MessageSender implements Runnable {
    final MailServiceImpl service;
    private final MimeMessage message;

    MessageSender(MailServiceImpl service, MimeMessage message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        MailServiceImpl.mailSenderOf(service).send(message);
    }
}
