package com.ixmeren.dao;

import java.util.List;
import java.util.Map;

public interface BookRankDao extends BaseDao {
	/**
	 * 按某个专业类获取前后TopN个书目
	 * 
	 * @param strBeginDate
	 *            起始日期
	 * @param strEndDate
	 *            结束日期
	 * @param strLibCode
	 *            馆别
	 * @param strClassCode
	 *            专业类分类号
	 * @param iTopN
	 *            返回排行前后的个数
	 */
	List<Map<String, Object>> getBookRank(String strBeginDate, String strEndDate, String strLibCode, String strClassCode, int iTopN);

	/**
	 * 删除年借阅排行中原有的数据
	 */
	void delBookRank();

	/**
	 * 往年借阅排行表中插入数据
	 * 
	 * @param strBeginDate
	 *            起始日期
	 * @param strEndDate
	 *            结束日期
	 * @param keyList
	 *            要插入的排行数据
	 */
	void insertBookRank(String strBeginDate, String strEndDate,
			List<Map<String, Object>> keyList);

	/**
	 * 删除年总借阅排行中原有的数据
	 */
	void delBookLendRank();

	/**
	 * 往年总借阅排行表中插入数据
	 */
	void insertBookLendRank();

	/**
	 * 更新年总借阅排行
	 */
	void updateBookLendRank();
}
