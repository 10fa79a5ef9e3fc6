/*
 * Declares a single no-argument doWork entry point with no result.
 */
package com.ixmeren.service;

public interface DelPregArriService {

	public void doWork();

}
