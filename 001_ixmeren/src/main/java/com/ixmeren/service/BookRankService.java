/*
 * Declares four job and update operations that run in a Spring transaction when called through a
 * proxy; getServiceContent is not annotated.
 */
package com.ixmeren.service;

import org.springframework.transaction.annotation.Transactional;

public interface BookRankService {

	@Transactional
	public void doWorkNow();
    
    @Transactional
    public void doWork();
    
    @Transactional
    public void doReaderLendRank();
    
    @Transactional
    public void updateServiceTypeAndMonths(String serviceType, int months);

	public String getServiceContent(String serviceType);
    
}
