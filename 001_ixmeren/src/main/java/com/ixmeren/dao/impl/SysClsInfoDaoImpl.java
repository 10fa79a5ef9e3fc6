/*
 * Loads every classification row into SysClsInfo beans, ordered by id.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.bean.SysClsInfo;
import com.ixmeren.dao.SysClsInfoDao;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Repository;

/**
 * 分类表DAO实现类
 */
@Repository("sysClsInfoDao")
public class SysClsInfoDaoImpl extends BaseDaoImpl implements SysClsInfoDao {

	@Override
	public List<SysClsInfo> getSysClsInfo() {
		// BeanPropertyRowMapper pairs the aliased column labels with bean properties by name.
		// Labels with no matching property are ignored.
		return getJdbcTemplate().query("SELECT cls_id AS clsid, cls_name AS clsname FROM sys_cls_info ORDER BY cls_id",
				new BeanPropertyRowMapper<SysClsInfo>(SysClsInfo.class));
	}
}
