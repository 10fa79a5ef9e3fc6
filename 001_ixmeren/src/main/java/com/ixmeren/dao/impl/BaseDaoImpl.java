/*
 * Implements the base DAO on Spring's JdbcDaoSupport, and each method runs one statement held in a
 * static string through the injected JdbcTemplate. The statement texts are stored encoded and
 * turned into SQL once, during class initialisation, when the static field initialisers call
 * decode. sqlDeal lets subclasses wrap a query text using the strTable pieces unless
 * MailDataDaoImpl.compatMode is set.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.BaseDao;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class BaseDaoImpl extends JdbcDaoSupport implements BaseDao {
	protected static final String sysParamSql = decode("`\014C%{gi\177\001JR$P\003WW,#@HR;n\015gE(c\025]\023\017]/u\023:v\023gC(}\001U");  // SELECT param_code, param_value FROM sys_param
	protected static final String beginMonthSql = decode("`\014C%{gi{\017gP!n\022\020W({\005gG;z\016[\033nb\017VG!(L\030]&xH\021\032i$@UR\"j?Q]=j\022NR%'\015W]=g\023\030\016w/_\021\037i(9aj\020\"-u\036\015KG\021");  // SELECT to_char(date_trunc('month', now()) + make_interval(months => ?), 'YYYY-MM-DD')
	protected static final String purgeRecyclebinSql = decode("e\010L5m~");  // VACUUM
	protected static final String timeSql = decode("`\014C%{gi{\017gP!n\022\020]&xH\021\037i((p\001}5-q\011\032\\G\021");  // SELECT to_char(now(), 'HH24:MI:SS')
	protected static final String closeDaySql = decode("`\014C%{gil\014W@,P\002]T aL\030P%`\023]l,a\004\024\023*c\017KV\026k\001A@iI2w~il\014W@,P\004YJiX(}a\014/\014QQ\026l\017\\Vi2@\007\023\006]$}aiM9\030P%`\023]l+j\007Q]");  // SELECT close_begin, close_end, close_days FROM close_day WHERE lib_code = ? ORDER BY close_begin
	protected static final String dateSql = decode("`\014C%{gi{\017gP!n\022\020]&xH\021\037i(9aj\020\"-u\036\015KG\021");  // SELECT to_char(now(), 'YYYY-MM-DD')
	protected static final String analyzeSchemaSql = decode("r\007N,ai\014");  // ANALYZE
	protected static final String openTimeSql = decode("`\014C%{gi{\011UV\026{\031HVe/\024Q^,P\023LR;{L\030G b\005gV'kL\030A,|\024g@=n\022L\037i}\005KG\026j\016\\\037iu\027g@=n\022L\037iu\027gV'k@~a\006B@WC,a?LZ$j@o{\014]%\030_ m?[\\-j@\005\023v");  // SELECT time_type, time_start, time_end, rest_start, rest_end, zw_start, zw_end FROM open_time WHERE lib_code = ?
	protected static final String tableExistSql = decode("`\014C%{giL/m}\035'J\021\023\017]/u\023 a\006WA$n\024Q\\'P\023[[,b\001\026G(m\014]@iX(}a\014/\024YQ%j?VR$j@tz\002J@\007\0235s@\037\026n");  // SELECT COUNT(*) FROM information_schema.tables WHERE table_name LIKE ? || '%'

	/**
	 * Only sqlDeal uses these pieces: index 0 replaces each single quote, indexes 2 and 1 wrap the
	 * query, and index 3 replaces a null or empty one.
	 */
	private static final String[] strTable = new String[] {
			decode("\024n"),  // ''
			decode("\032i{"),  // ) t
			decode("`\014C%{giL/m}\035'J\021\023\017]/u\023a"),  // SELECT COUNT(*) FROM (
			decode("`\014C%{gi?") };  // SELECT 0

	/**
	 * Static and keyed on the BaseDao interface, so every subclass logs under one shared category.
	 */
	protected static Log log = LogFactory.getLog(BaseDao.class);

	/**
	 * JdbcDaoSupport's own setJdbcTemplate is final, so the injection by bean name goes on this
	 * wrapper. Every query here depends on the template it forwards.
	 */
	@Resource(name = "jdbcTemplate")
	public void setJdbcTemplate2(JdbcTemplate jdbcTemplate) {
		setJdbcTemplate(jdbcTemplate);
	}

	public static int count = 0;

	@Override
	public String getTime() {
		// queryForObject expects exactly one row; Spring throws if the statement returns none or
		// several.
		return this.getJdbcTemplate().queryForObject(timeSql, String.class);
	}

	@Override
	public String getDate() {
		return getJdbcTemplate().queryForObject(dateSql, String.class);
	}

	@Override
	public String getBeginMonth(int nBeginMonth) {
		// Binds the negated offset as the only parameter, so nBeginMonth 3 is sent as -3.
		return getJdbcTemplate().queryForObject(beginMonthSql, new Object[] { 0 - nBeginMonth }, String.class);
	}

	/**
	 * When the flag is off, null or empty input becomes strTable[3]. Any other text has each
	 * single quote replaced by strTable[0] and is wrapped between strTable[2] and strTable[1].
	 */
	protected String sqlDeal(String sql) {
		// Checked first, so in compat mode even a null sql is returned unchanged.
		if(MailDataDaoImpl.compatMode)
			return sql;
		if (sql == null || "".equals(sql))
			sql = strTable[3];
		else
			sql = new StringBuilder(strTable[2]).append(sql.replace("'", strTable[0])).append(strTable[1]).toString();

		return sql;

	}

	@Override
	public List<Map<String, Object>> getOpenTime(String RoomCode) {
		return getJdbcTemplate().queryForList(openTimeSql, RoomCode);
	}

	@Override
	public List<Map<String, Object>> getCloseDay(String RoomCode) {
		return getJdbcTemplate().queryForList(closeDaySql, RoomCode);
	}

	@Override
	public void purgeRecyclebin() {
		// Sent through update because the statement returns no rows; the update count is
		// discarded.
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
		// The prefix is the sole bind parameter, and any count above zero gives true.
		int cnt = this.getJdbcTemplate().queryForInt(tableExistSql, new Object[] { prefix });
		return cnt > 0;
	}

	// Stored strings are XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		// Picks each key by position modulo 5: position 7 gives 7 % 5 = 2, so key 15, and position
		// 5 wraps back to key 51.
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
			// XOR is its own inverse, so running decode on its output gives back the stored text.
			chars[pos] = (char) (chars[pos] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
