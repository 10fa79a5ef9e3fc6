package com.ixmeren.service;

import com.ixmeren.msg.util.MsgQueueBean;

import org.springframework.transaction.annotation.Transactional;

/**
 * Declares a job entry point and a transactional handler for a single MsgQueueBean.
 */
public interface SendMailService {

	public void doWork();

	@Transactional
	public void dealSendMail(MsgQueueBean msgQueueBean);
	
}
