/*
 * Extends the base DAO with a lookup by code returning an untyped Object.
 */
package com.ixmeren.dao;

public interface SysParamDao extends BaseDao{

	Object getSysParamByCode(String sRuleCode );

}
