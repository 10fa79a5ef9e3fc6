/*
 * Counts the copies of one bibliographic record held in a given library, joining items to their
 * locations to reach the library code.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.LocationDao;

import org.springframework.stereotype.Repository;

/**
 * 馆藏地DAO实现类
 */
@Repository("locationDao")
public class LocationDaoImpl extends BaseDaoImpl implements LocationDao {

	/**
	 * 该书目在指定分馆的馆藏册数
	 */
	@Override
	public int getCountWithSameProperty(String marcRecNo, String libCode) {
		// Items whose loc_code has no location row are not counted. No copies gives 0.
		return getJdbcTemplate().queryForInt("SELECT COUNT(*) FROM item i JOIN location o ON o.loc_code = i.loc_code"
				+ " WHERE i.marc_rec_no = ? AND o.lib_code = ?", marcRecNo, libCode);
	}
}
