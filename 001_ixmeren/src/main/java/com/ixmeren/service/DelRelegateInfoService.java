package com.ixmeren.service;

import org.springframework.transaction.annotation.Transactional;

/**
 * Declares one doWork entry point, which runs transactionally when called through a Spring proxy.
 */
public interface DelRelegateInfoService {

	@Transactional
	public void doWork();
	
}
