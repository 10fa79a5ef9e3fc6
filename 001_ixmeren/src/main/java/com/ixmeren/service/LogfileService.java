package com.ixmeren.service;

/**
 * Declares a single no-argument delLog operation with no result.
 */
public interface LogfileService {

    public abstract void delLog();
	
}
