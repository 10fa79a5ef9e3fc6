/*
 * Declares a job entry point and two per-reader mail calls; only doWork is transactional, and
 * notice may throw UnsupportedEncodingException.
 */
package com.ixmeren.service;

import java.io.UnsupportedEncodingException;

import org.springframework.transaction.annotation.Transactional;

public interface AddMailDataService {

	@Transactional
	public void doWork();

	public void cuihuan(String certId, String name, String email);

	public void notice(String certId, String name, String email) throws UnsupportedEncodingException;
	
}
