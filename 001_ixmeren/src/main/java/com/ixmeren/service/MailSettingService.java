package com.ixmeren.service;

import com.ixmeren.bean.MailSetting;

/**
 * Declares reading and saving MailSetting properties; saving reports its result as a boolean.
 */
public interface MailSettingService {
    public abstract boolean setProperties(MailSetting mailSettingBean);

    public abstract MailSetting getProperties();
}
