/*
 * Reads and stamps service_config rows by service code: whether a service is due to run, its
 * stored content, and updates to its last run time or content.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.ServiceConfigDao;

import org.springframework.stereotype.Repository;

/**
 * 后台服务配置DAO实现类
 */
@Repository("serviceConfigDao")
public class ServiceConfigDaoImpl extends BaseDaoImpl implements ServiceConfigDao {

	/**
	 * 到运行时刻的服务个数：从未运行过，或上次运行已过运行间隔（小时）
	 */
	@Override
	public int getEffectiveServiceCount(String strCode, int iRunIntervalHrs) {
		// A service is due if it has never run, or if its last run plus the interval is not after
		// now. With a 24-hour interval and a last run 25 hours ago, it counts. The result is the
		// number of matching rows.
		return getJdbcTemplate().queryForInt("SELECT COUNT(*) FROM service_config WHERE service_code = ?"
				+ " AND (run_date IS NULL OR run_date + make_interval(hours => ?) <= now())", strCode, iRunIntervalHrs);
	}

	@Override
	public String getServiceContent(String strCode) {
		// Spring's queryForObject throws if the code matches no row or more than one.
		return getJdbcTemplate().queryForObject("SELECT service_content FROM service_config WHERE service_code = ?",
				String.class, strCode);
	}

	@Override
	public void updateServiceRunDate(String strCode) {
		// Stamping run_date with the database's now() makes the next due check count the interval
		// from this moment.
		getJdbcTemplate().update("UPDATE service_config SET run_date = now() WHERE service_code = ?", strCode);
	}

	@Override
	public void updateServiceContent(String strCode, String strContent) {
		getJdbcTemplate().update("UPDATE service_config SET service_content = ? WHERE service_code = ?", strContent,
				strCode);
	}
}
