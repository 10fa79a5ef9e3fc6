/*
 * Extends the base DAO with one parameterless query returning SysClsInfo beans.
 */
package com.ixmeren.dao;

import com.ixmeren.bean.SysClsInfo;

import java.util.List;

public interface SysClsInfoDao extends BaseDao{

	List<SysClsInfo> getSysClsInfo();

}
