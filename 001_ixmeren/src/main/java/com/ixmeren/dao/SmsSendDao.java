/*
 * Extends the base DAO with one insert taking a mobile number and a message.
 */
package com.ixmeren.dao;

public interface SmsSendDao extends BaseDao {
    public void insertSms(String mobile, String message);
}
