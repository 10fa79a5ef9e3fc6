/*
 * Extends the base DAO with a lookup from certId to a user number string.
 */
package com.ixmeren.dao;

public interface SmsUserDao extends BaseDao {

    public String getUserNoByCertId(String certId);
}
