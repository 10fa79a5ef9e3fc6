package com.ixmeren.service;

import org.springframework.transaction.annotation.Transactional;

/**
 * Declares one doWork entry point, which runs transactionally when called through a Spring proxy.
 */
public interface DelPregInfoService {

	@Transactional
	public void doWork();

}
