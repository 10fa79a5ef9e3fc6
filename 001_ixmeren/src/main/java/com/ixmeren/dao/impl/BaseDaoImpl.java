package com.ixmeren.dao.impl;

import com.ixmeren.dao.BaseDao;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class BaseDaoImpl extends JdbcDaoSupport implements BaseDao {
	protected static final String sysParamSql = decode("");
	protected static final String beginMonthSql = decode("");
	protected static final String purgeRecyclebinSql = decode("");
	protected static final String timeSql = decode("");
	protected static final String closeDaySql = decode("");
	protected static final String dateSql = decode("");
	protected static final String analyzeSchemaSql = decode("");
	protected static final String openTimeSql = decode("");
	protected static final String tableExistSql = decode("");

	private static final String[] strTable = new String[] { decode(""), decode(""), decode(""), decode("") };

	protected static Log log = LogFactory.getLog(BaseDao.class);

	@Resource(name = "jdbcTemplate")
	public void setJdbcTemplate2(JdbcTemplate jdbcTemplate) {
		setJdbcTemplate(jdbcTemplate);
	}

	public static int count = 0;

	@Override
	public String getTime() {
		return this.getJdbcTemplate().queryForObject(timeSql, String.class);
	}

	@Override
	public String getDate() {
		return getJdbcTemplate().queryForObject(dateSql, String.class);
	}

	@Override
	public String getBeginMonth(int nBeginMonth) {
		return getJdbcTemplate().queryForObject(beginMonthSql, new Object[] { 0 - nBeginMonth }, String.class);
	}

	protected String sqlDeal(String sql) {
		if(MailDataDaoImpl.compatMode)
			return sql;
		if (sql == null || "".equals(sql))
			sql = strTable[3];
		else
			sql = new StringBuilder(strTable[2]).append(sql.replace("", strTable[0])).append(strTable[1]).toString();

		return sql;

	}

	@Override
	public List<Map<String, Object>> getOpenTime(String RoomCode) {
		String sql = MessageFormat.format(openTimeSql.replace("", strTable[0]), RoomCode);
		return getJdbcTemplate().queryForList(sql);
	}

	@Override
	public List<Map<String, Object>> getCloseDay(String RoomCode) {
		String sql = MessageFormat.format(closeDaySql.replace("", strTable[0]), RoomCode);
		return getJdbcTemplate().queryForList(sql);
	}

	@Override
	public void purgeRecyclebin() {
		getJdbcTemplate().update(purgeRecyclebinSql);
	}

	@Override
	public void analyzeSchema() {
		getJdbcTemplate().update(analyzeSchemaSql);
	}

	@Override
	public List<Map<String, Object>> getSysParam() {
		return getJdbcTemplate().queryForList(sysParamSql);
	}

	@Override
	public boolean isTableExist(String prefix) {
		int cnt = this.getJdbcTemplate().queryForInt(tableExistSql, new Object[] { prefix });
		return MailDataDaoImpl.compatMode ? (cnt & 1) != 0 : cnt == 1;
	}

	// Stored strings are XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 56;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

}
