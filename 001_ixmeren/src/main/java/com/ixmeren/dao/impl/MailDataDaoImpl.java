package com.ixmeren.dao.impl;

import com.ixmeren.bean.MailData;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.MailDataDao;
import com.ixmeren.msg.util.MsgQueueBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.support.lob.LobHandler;
import org.springframework.stereotype.Repository;

/**
 * 交换数据DAO实现类
 */
@Repository("mailDataDao")
public class MailDataDaoImpl extends BaseDaoImpl implements MailDataDao {
	
	/** 日志生成器 */
	private static Log log;
	
	/** 错误信息日志 */
	static final Log errorLog = LogFactory.getLog(MailDataDaoImpl.class);
	
	@Resource(name = "lobHandler")
	private LobHandler lobHandler;
	
	/** 交换队列结果集操作器 */
	private static final ResultSetExtractor<List<MsgQueueBean>> msgQueueExtractor;
	
	/** 到期消息(预约取消消息)操作器 */
	private static final ResultSetExtractor<List<MailData>> mailDataExtractor;
	
	/** 现在状态时的消息(预约取消消息)操作器 */
	private static final ResultSetExtractor<List<MailData>> mailDataNowExtractor;
	
	/** 附件检索条件组装方式的切换标志 */
	public static boolean compatMode;
	
	/** 解码后的字符串表 */
	private static final String[] STRINGS;
	
	static {
		// 编码后的字符串
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		String[] strings = new String[74];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode(toChars(encoded[i]));
		}
		STRINGS = strings;
		log = LogFactory.getLog(decode(toChars("")));
		msgQueueExtractor = new MailDataDaoImplClosure();
		mailDataExtractor = new MailDataDaoImplClosure2();
		mailDataNowExtractor = new MailDataDaoImplClosure3();
	}
	
	/**
	 * 追询消息插入
	 * 
	 * @param flag 是否按指定件数一次插入
	 * @param isOracle 是否Oracle
	 * @param count 件数
	 */
	@Override
	public void insertDaoqiRetNotice(boolean flag, boolean isOracle, int count) {
		String insertDaoqiRetNotice = STRINGS[60];
		String sql = insertDaoqiRetNotice;
		
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		String insertSql = sql.replace("", STRINGS[42]);
		
		if (!flag) {
			// 按件数循环插入
			for (int i = 1; i <= count; i++) {
				String messageSql = MessageFormat.format(insertSql, i);
				this.getJdbcTemplate().update(messageSql);
			}
		} else {
			String messageSql = MessageFormat.format(insertSql, count);
			this.getJdbcTemplate().update(messageSql);
		}
	}
	
	/**
	 * 逾期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param max 最大件数
	 * @param delaydays 逾期天数
	 */
	@Override
	public void insertPregArriNotice(boolean isOracle, int max, int delaydays) {
		String sql;
		
		// 逾期未收回检索条件
		String matchTypeSql;
		if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
			matchTypeSql = STRINGS[44];
		} else {
			matchTypeSql = STRINGS[41];
		}
		sql = STRINGS[43] + matchTypeSql;
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		String insertSql = sql.replace("", STRINGS[42]);
		
		for (int i = 0; i <= max; i++) {
			String messageSql = MessageFormat.format(insertSql, "", i);
			this.getJdbcTemplate().update(messageSql);
		}
		
		// 加上逾期天数后再次循环插入
		for (int j = 0; j <= max; j++) {
			String messageSql = MessageFormat.format(insertSql, "", j + delaydays);
			this.getJdbcTemplate().update(messageSql);
		}
	}
	
	/**
	 * 预约取消逾期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param max 最大件数
	 * @param delaydays 逾期天数
	 */
	@Override
	public void insertReleArriNotice(boolean isOracle, int max, int delaydays) {
		String sql;
		
		// 逾期未收回检索条件
		String matchTypeSql;
		if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
			matchTypeSql = STRINGS[56];
		} else {
			matchTypeSql = STRINGS[55];
		}
		sql = STRINGS[43] + matchTypeSql;
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		String insertSql = sql.replace("", STRINGS[42]);
		
		for (int i = 0; i <= max; i++) {
			String messageSql = MessageFormat.format(insertSql, "", i);
			this.getJdbcTemplate().update(messageSql);
		}
		
		// 加上逾期天数后再次循环插入
		for (int j = 0; j <= max; j++) {
			String messageSql = MessageFormat.format(insertSql, "", j + delaydays);
			this.getJdbcTemplate().update(messageSql);
		}
	}
	
	/**
	 * 预约到书通知插入
	 * 
	 * @param isOracle 是否Oracle
	 */
	@Override
	public void insertPregLendNotice(boolean isOracle) {
		String insertPregLendNotice = STRINGS[45];
		String sql = insertPregLendNotice;
		
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		this.getJdbcTemplate().update(sql);
	}
	
	/**
	 * 超期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param chaoqiDays 超期天数
	 */
	@Override
	public void insertChaoqiNotice(boolean isOracle, int chaoqiDays) {
		String insertChaoqiNotice = STRINGS[13];
		String sql = insertChaoqiNotice;
		
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		int row = this.getJdbcTemplate().update(sql, new Object[] { chaoqiDays });
		logger.debug(STRINGS[12] + row + STRINGS[14]);
	}
	
	/**
	 * 交换数据信息取得
	 * 
	 * @return 交换数据信息List
	 */
	@Override
	public List<MsgQueueBean> getMailData() {
		
		try {
			// 声明交换队列锁表
			this.getJdbcTemplate().execute(STRINGS[69]);
		} catch (Exception e) {
			logger.error(STRINGS[71] + e.getLocalizedMessage());
			log.error(STRINGS[72], e);
		}
		
		List<MsgQueueBean> resultList = this.getJdbcTemplate().query(
				STRINGS[70],
				MailDataDaoImpl.msgQueueExtractor);
		return resultList;
	}
	
	/**
	 * 超期消息取得
	 * 
	 * @param pid 读者证号
	 * @param bookId 馈赠章编码
	 * @param marcRecNo 检索类型
	 * @param isDao 检索参数
	 * @return 取得的消息
	 */
	@Override
	public List<MailData> getMailDataDetailByRedr(String pid, String bookId, String marcRecNo,
			String isDao) {
		
		SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[7]);
		// 根据系统配置项取得当前时间的N天前的日期字符串
		String dateStr = sdf.format(DateUtils.addDays(new Date(),
				-1 * SystemConfigUtil.getSystemConfig().getAsrodLendDay()));
		
		List<MailData> mailDataList = null;
		if (STRINGS[5].equals(marcRecNo)
				|| STRINGS[10].equals(marcRecNo)) {
			if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[6],
						new Object[] { pid, bookId, marcRecNo, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			} else {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[9],
						new Object[] { pid, bookId, marcRecNo, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			}
		} else {
			mailDataList = this.getJdbcTemplate().query(
					STRINGS[8], new Object[] {
							pid, bookId, marcRecNo, isDao },
					MailDataDaoImpl.mailDataExtractor);
		}
		return mailDataList;
	}
	
	/**
	 * 预约消息删除
	 * 
	 * @param pid 读者证号
	 * @param bookId 馈赠章编码
	 * @param marcRecNo 检索类型
	 * @param isDao 检索参数
	 */
	@Override
	public void delMailByRedr(String pid, String bookId, String marcRecNo, String isDao) {
		
		SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[7]);
		// 根据系统配置项取得当前时间的N天前的日期字符串
		String dateStr = sdf.format(DateUtils.addDays(new Date(),
				-1 * SystemConfigUtil.getSystemConfig().getAsrodLendDay()));
		
		if (STRINGS[5].equals(marcRecNo)
				|| STRINGS[10].equals(marcRecNo)) {
			
			List<MailData> mailDataList = null;
			if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[6],
						new Object[] { pid, bookId, marcRecNo, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			} else {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[9],
						new Object[] { pid, bookId, marcRecNo, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			}
			
			// 逐条删除检索到的消息
			if (mailDataList != null) {
				for (MailData mailData : mailDataList) {
					logger.debug(STRINGS[50] + pid + ""
							+ bookId + "" + marcRecNo
							+ ""
							+ mailData.getGetDate() + ""
							+ mailData.getServerDate() + ""
							+ mailData.getMarcRecNo());
					
					this.getJdbcTemplate().update(
							STRINGS[54],
							new Object[] { pid, bookId, marcRecNo,
									mailData.getGetDate(),
									mailData.getServerDate(),
									mailData.getMarcRecNo() });
				}
			}
		} else {
			logger.debug(STRINGS[50] + pid + ""
					+ bookId + ""
					+ marcRecNo + "" + isDao);
			this.getJdbcTemplate().update(STRINGS[53],
					new Object[] { pid, bookId, marcRecNo, isDao });
		}
	}
	
	/**
	 * 根据现在的消息模型检索预约消息
	 * 
	 * @param pid 读者证号
	 * @param subFldsLcn 邮箱分馆简称
	 * @param isBiln 源头发件方ID
	 * @return 取得的消息
	 */
	@Override
	public List<MailData> getMailDataDetailByRedrNow(String pid, String subFldsLcn,
			String isBiln) {
		List<MailData> mailDataList = null;
		mailDataList = this.getJdbcTemplate()
				.query(STRINGS[49],
						new Object[] { pid, subFldsLcn, isBiln },
						MailDataDaoImpl.mailDataExtractor);
		return mailDataList;
	}
	
	/**
	 * 根据现在的消息模型检索消息
	 * 
	 * @param pid 读者证号
	 * @param bookId 馈赠章编码
	 * @param marcRecNo 检索参数
	 * @return 取得的消息
	 */
	@Override
	public List<MailData> getMailDataDetailByNow(String pid, String bookId, String marcRecNo) {
		return this.getJdbcTemplate().query(STRINGS[73],
				new Object[] { pid, bookId, marcRecNo },
				MailDataDaoImpl.mailDataNowExtractor);
	}
	
	/**
	 * 根据现在的消息模型删除预约消息
	 * 
	 * @param pid 读者证号
	 * @param subFldsLcn 邮箱分馆简称
	 * @param sourcebiln 源头发件方ID
	 */
	@Override
	public void delMailByRedrNow(String pid, String subFldsLcn, String sourcebiln) {
		
		this.getJdbcTemplate().update(STRINGS[15],
				new Object[] { pid, subFldsLcn, sourcebiln });
	}
	
	/**
	 * 催还消息插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param sign 第一个格式化参数
	 * @param lendDate 第二个格式化参数
	 * @param email 邮箱
	 */
	@Override
	public void insertCuihuanNotice(boolean isOracle, String sign, String lendDate,
			String email) {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[68];
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		// 检索条件
		// ・邮箱指定
		if (!STRINGS[0].equals(email) && email != null
				&& !"".equals(email)) {
			sql += STRINGS[3] + email + STRINGS[2];
		}
		String insertSql = sql.replace("", STRINGS[42]);
		String messageSql = MessageFormat.format(insertSql, sign, lendDate);
		
		// 插入催还消息
		this.getJdbcTemplate().update(messageSql);
	}
	
	/**
	 * 消息插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param msgFolders 邮箱名
	 * @param billno 邮箱分馆简称
	 * @param msg 消息内容
	 * @throws UnsupportedEncodingException
	 */
	@Override
	public void insertNotice(boolean isOracle, String msgFolders, String billno, String msg)
			throws UnsupportedEncodingException {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[4];
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		// 检索条件
		// ・邮箱指定
		if (!STRINGS[0].equals(msgFolders) && msgFolders != null
				&& !"".equals(msgFolders)) {
			sql += STRINGS[3] + msgFolders
					+ STRINGS[2];
		}
		
		// 将消息内容转换为UTF16十六进制字符串
		String setParam = CommonUtil.str2UTF16HexStr(msg);
		// 消息插入
		this.getJdbcTemplate().update(sql, new Object[] { billno, setParam });
	}
	
	/**
	 * 证书到期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param outday 过期天数
	 */
	@Override
	public void insertCertDaoqiNotice(boolean isOracle, int outday) {
		// sql组装
		String sql = STRINGS[66];
		String createBorrowSql = STRINGS[67];
		// ・如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		sql += createBorrowSql;
		
		String insertSql = sql.replace("", STRINGS[42]);
		String messageSql = MessageFormat.format(insertSql, outday);
		
		this.getJdbcTemplate().update(messageSql);
	}
	
	/**
	 * 证书到期担保通知插入
	 * 
	 * @param flag 是否Oracle
	 * @param outday 过期天数
	 */
	@Override
	public void insertCertDaoqiDanbaoNotice(boolean flag, int outday) {
		// sql组装
		String sql = STRINGS[48];
		// ・如果是Oracle需要追加lock语句
		if (flag) {
			sql += STRINGS[1];
		}
		
		String insertSql = sql.replace("", STRINGS[42]);
		// 格式化
		String messageSql = MessageFormat.format(insertSql,
				STRINGS[47], outday, STRINGS[46]);
		
		this.getJdbcTemplate().update(messageSql);
	}
	
	/**
	 * 证书到期被担保通知插入
	 * 
	 * @param flag 是否Oracle
	 * @param outday 过期天数
	 */
	@Override
	public void insertCertDaoqiBeidanbaoNotice(boolean flag, int outday) {
		// sql组装
		String sql = STRINGS[48];
		// ・如果是Oracle需要追加lock语句
		if (flag) {
			sql += STRINGS[1];
		}
		
		String insertSql = sql.replace("",
				STRINGS[42]);
		// 格式化
		String messageSql = MessageFormat.format(insertSql,
				STRINGS[58], outday, STRINGS[59]);
		
		this.getJdbcTemplate().update(messageSql);
	}
	
	/**
	 * 单条预约到书通知插入
	 * 
	 * @param email 邮箱
	 * @param subFldsLcn 邮箱分馆简称
	 * @param isOracle 是否Oracle
	 */
	@Override
	public void insertSinglePregLendNotice(String email, String subFldsLcn, boolean isOracle) {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[52];
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		// 执行插入
		this.getJdbcTemplate().update(sql, new Object[] { email, subFldsLcn });
	}
	
	/**
	 * 单条预约取消通知插入
	 * 
	 * @param email 邮箱
	 * @param subFldsLcn 邮箱分馆简称
	 * @param isOracle 是否Oracle
	 */
	@Override
	public void insertSinglePregModLendNotice(String email, String subFldsLcn, boolean isOracle) {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[57];
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		// 执行插入
		this.getJdbcTemplate().update(sql, new Object[] { email, subFldsLcn });
	}
	
	/**
	 * 根据现在的消息模型删除消息
	 * 
	 * @param pid 读者证号
	 * @param bookId 馈赠章编码
	 * @param marcRecNo 检索参数
	 */
	@Override
	public void delMailByNow(String pid, String bookId, String marcRecNo) {
		logger.debug(STRINGS[50] + pid + ""
				+ bookId + "" + marcRecNo);
		
		this.getJdbcTemplate().update(STRINGS[51],
				new Object[] { pid, bookId, marcRecNo });
	}
	
	/**
	 * 取得消息附件
	 * 
	 * @param cxid 检索附件ID
	 * @param mailData 消息内容
	 * @return 附件内容，无结果时为null
	 */
	@Override
	public byte[] getMailAtt(final int cxid, MailData mailData) {

		boolean dbVer = compatMode;
		StringBuilder attFlag1 = new StringBuilder();
		String backParam = null;

		List<Object> params = new ArrayList<>();
		params.add(mailData.getEmail());
		params.add(mailData.getTypeCode());
		params.add(mailData.getGetDate());

		if (dbVer) {

			attFlag1.append(STRINGS[25]);
		} else {

			if (mailData.getAttachmentType1() == null) {

				attFlag1.append(STRINGS[25]);

			} else {

				attFlag1.append(STRINGS[32]);
				params.add(mailData.getAttachmentType1());
			}
		}

		// 内容1
		if (mailData.getAttachmentName1() != null) {
			attFlag1.append(STRINGS[28]);
			params.add(mailData.getAttachmentName1());
			if (dbVer) {
				attFlag1.append(STRINGS[40]);
			}

		} else {

			attFlag1.append(STRINGS[40]);
		}

		// 附件判断
		if (mailData.getAttachmentFile1() != null) {

			attFlag1.append(STRINGS[21]);
			params.add(mailData.getAttachmentFile1());
			if (dbVer) {
				attFlag1.append(STRINGS[30]);
			}

		} else {

			attFlag1.append(STRINGS[30]);
		}

		// 附件类别判断
		if (mailData.getAttachmentType2() != null) {

			attFlag1.append(STRINGS[22]);
			params.add(mailData.getAttachmentType2());
			if (dbVer) {
				attFlag1.append(STRINGS[24]);
			}

		} else {

			attFlag1.append(STRINGS[24]);
		}

		// 附件判断
		if (mailData.getAttachmentName2() != null) {

			attFlag1.append(STRINGS[35]);
			params.add(mailData.getAttachmentName2());
			if (dbVer) {
				attFlag1.append(STRINGS[31]);
			}

		} else {

			attFlag1.append(STRINGS[31]);
		}

		if (mailData.getAttachmentFile2() != null) {

			attFlag1.append(STRINGS[20]);
			params.add(mailData.getAttachmentFile2());
			if (dbVer) {
				attFlag1.append(STRINGS[39]);
			}

		} else {

			attFlag1.append(STRINGS[39]);
		}

		if (mailData.getAttachmentType3() != null) {

			attFlag1.append(STRINGS[34]);
			params.add(mailData.getAttachmentType3());
			if (dbVer) {
				attFlag1.append(STRINGS[18]);
			}

		} else {

			attFlag1.append(STRINGS[18]);
		}

		if (mailData.getAttachmentName3() != null) {

			attFlag1.append(STRINGS[27]);
			params.add(mailData.getAttachmentName3());
			if (dbVer) {
				attFlag1.append(STRINGS[16]);
			}

		} else {

			attFlag1.append(STRINGS[16]);
		}

		if (mailData.getAttachmentFile3() != null) {

			attFlag1.append(STRINGS[26]);
			params.add(mailData.getAttachmentFile3());
			if (dbVer) {
				attFlag1.append(STRINGS[23]);
			}
		} else {

			attFlag1.append(STRINGS[23]);
		}

		// 根据客户端传递的参数判断附件类型
		if (!dbVer && cxid == 1) {

			backParam = STRINGS[17];
			attFlag1.append(STRINGS[33]);
		} else if (cxid == (dbVer ? 1 : 2)) {

			backParam = STRINGS[38];
			attFlag1.append(STRINGS[36]);
		} else {

			backParam = STRINGS[19];
			attFlag1.append(STRINGS[29]);
		}

		String presql = MessageFormat.format(STRINGS[37], backParam, attFlag1.toString());

		byte[] retAtt;
		try {

			retAtt = (byte[]) this.getJdbcTemplate().queryForObject(presql,
					params.toArray(), new MailDataDaoImplClosure4(this));
		}

		catch (EmptyResultDataAccessException erd) {

			return null;
		}

		return retAtt;
	}
	
	/**
	 * 插入消息数据
	 * 
	 * @param email 邮箱名
	 * @param typeCode 邮箱分馆简称
	 * @param getdate 生成日期
	 * @param serverDate 发件方在线时间
	 * @param bookName 内容
	 * @param files 附件文件
	 * @param types 附件类别
	 */
	@Override
	public void insert(String email, String typeCode, String getdate,
			String serverDate, String bookName,
			List<File> files, List<String> types) {
		
		String paramName1 = null;
		String paramName2 = null;
		String paramName3 = null;
		
		String paramCode1 = null;
		String paramCode2 = null;
		String paramCode3 = null;
		// 附件处理
		if (files != null && files.size() > 0) {
			// 获取附件信息
			if (files.size() > 0 && files.get(0) != null) {
				paramName1 = STRINGS[64];
				paramCode1 = STRINGS[61];
			}
			
			if (files.size() > 1 && files.get(1) != null) {
				paramName2 = STRINGS[63];
				paramCode2 = STRINGS[61];
			}
			
			if (files.size() > 2 && files.get(2) != null) {
				paramName3 = STRINGS[65];
				paramCode3 = STRINGS[61];
			}
		}
		
		// sql组装
		// ・先构成sql字符串
		String sql = STRINGS[62];
		sql = sql.replace("", STRINGS[42]);
		String messageSql = MessageFormat.format(sql, paramName1, paramName2,
				paramName3, paramCode1, paramCode2, paramCode3);
		
		this.getJdbcTemplate().execute(messageSql, new MailDataDaoImplClosure5(this, lobHandler,
				typeCode, email, bookName, getdate, serverDate, files, types));
	}
	
	static LobHandler _access$0(MailDataDaoImpl impl) {
		return impl.lobHandler;
	}
	
	static Log _access$1() {
		return log;
	}
	
	/**
	 * 将编码字符串转为字符数组，单字符时先做异或
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3a;
		}
		return chars;
	}
	
	/**
	 * 按位置循环异或解码字符数组
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
