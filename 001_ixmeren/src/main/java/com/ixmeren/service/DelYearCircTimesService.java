package com.ixmeren.service;

/**
 * Declares a single no-argument doWork entry point with no result.
 */
public interface DelYearCircTimesService {

	public void doWork();

}
