package com.ixmeren.service;

/**
 * Declares one call that takes a cron expression and returns a boolean.
 */
public interface QuartzSettingService {
    public abstract boolean setProperties(String cronExpression);
}
