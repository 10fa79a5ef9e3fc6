/*
 * Declares two no-argument entry points, doHistWork and doWork, neither of which carries a
 * transaction annotation.
 */
package com.ixmeren.service;

public interface DelSearchHistService {
	public void doHistWork();
	public void doWork();
}
