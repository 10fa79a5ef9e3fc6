/*
 * Extends the base DAO with per-code content read and write, a run-date update, and a count taking
 * a date and an interval in hours.
 */
package com.ixmeren.dao;

public interface ServiceConfigDao extends BaseDao{
	int getEffectiveServiceCount(String strCurDate, int iRunIntervalHrs);//截止当前时间，有效的服务个数。
	String getServiceContent(String strCode);
	void updateServiceRunDate(String strCode);
	void updateServiceContent(String strCode, String strContent);
}
