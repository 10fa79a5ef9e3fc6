package com.ixmeren.service;

import java.util.Map;

/**
 * Declares one operation that takes a row map and an operation type, and may throw any checked
 * exception.
 */
public interface DelPregArriTranService {

	public void dealExceedPregArri(Map<String, Object> map, String operType)
			throws Exception;

}
