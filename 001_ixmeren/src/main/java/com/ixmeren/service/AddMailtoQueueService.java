/*
 * Declares two no-argument operations with no result, doWork and addMailtoQueue.
 */
package com.ixmeren.service;

public interface AddMailtoQueueService {

	public void doWork();
	
	public void addMailtoQueue();
}
