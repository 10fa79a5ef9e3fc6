/*
 * Registers a Spring service whose doBiz method passes each call straight to the injected mail
 * service's doWork method, keeping no state of its own.
 */
package com.ixmeren.web;

import com.ixmeren.service.SendMailService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("sendMailTask")
public class SendMailTask {
	/**
	 * 发邮件服务
	 */
	@Resource(name = "sendMailService")
	private SendMailService sendMailService;

	/**
	 * 执行定时器
	 */
	public void doBiz() {
		sendMailService.doWork();
	}
	
}
