/*
 * Updates the item table: sets the circulation flag of the copy named by a reservation-arrival
 * record, or resets every item's yearly circulation count to zero.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.ItemDao;

import org.springframework.stereotype.Repository;

/**
 * 馆藏DAO实现类
 */
@Repository("itemDao")
public class ItemDaoImpl extends BaseDaoImpl implements ItemDao {

	/**
	 * 更新预约到书所在图书的流通状态
	 */
	@Override
	public void updateLendFlag(String pregId, String wkrNo, String lendFlag) {
		// The scalar subquery must yield at most one bar_code for the preg_id, or the statement
		// fails. If it yields none, no item changes.
		getJdbcTemplate().update("UPDATE item SET lend_flag = ? WHERE bar_code = (SELECT bar_code FROM preg_arri_lst"
				+ " WHERE preg_id = ?)", lendFlag, pregId);
	}

	@Override
	public void delYearCircTimes() {
		getJdbcTemplate().update("UPDATE item SET year_circ_times = 0");
	}
}
