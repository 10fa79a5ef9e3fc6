/*
 * Maintains two ranking tables through JdbcTemplate: book_rank, filled from a per-classification
 * query of the most-borrowed records, and reader_lend_rank, rebuilt from this year's loans and
 * then numbered. Each table is emptied with its delete method before new rows go in. For readers,
 * insertBookLendRank must run before updateBookLendRank, because rank_no is computed from the rows
 * already in the table. The SQL relies on PostgreSQL features such as date_trunc, RANK() and
 * UPDATE ... FROM.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.dao.BookRankDao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 图书排行DAO实现类
 */
@Repository("bookRankDao")
public class BookRankDaoImpl extends BaseDaoImpl implements BookRankDao {

	/** 本年度的起始日 */
	private static final String YEAR_BEGIN = "to_char(date_trunc('year', now()), 'YYYY-MM-DD')";

	/**
	 * 某分类下自起始日以来借阅最多的前N个书目；借阅状态为空时只计尚未归还的借阅
	 */
	@Override
	public List<Map<String, Object>> getBookRank(String lendState, String clsSystemCode, String clsCode,
			String beginDate, int topN) {
		// Only a fixed clause is appended, never the input itself. An empty lendState limits the
		// count to loans with no return date. Any other value, null included, counts every loan
		// since beginDate.
		String onlyLent = "".equals(lendState) ? " AND l.ret_date IS NULL" : "";
		// Because of LIKE ? || '%', clsCode acts as a prefix: "I2" also matches "I21" and "I247",
		// and an empty clsCode matches every item. Ties in lend_count are broken by marc_rec_no,
		// so the top N stays stable between runs.
		return getJdbcTemplate().queryForList("SELECT i.marc_rec_no, MAX(i.title) AS title, MAX(i.author) AS author,"
				+ " COUNT(*) AS lend_count FROM lend_lst l JOIN item i ON i.bar_code = l.bar_code"
				+ " WHERE i.cls_code LIKE ? || '%' AND l.lend_date >= ?" + onlyLent
				+ " GROUP BY i.marc_rec_no ORDER BY lend_count DESC, i.marc_rec_no LIMIT ?", clsCode, beginDate, topN);
	}

	@Override
	public void delBookRank() {
		getJdbcTemplate().update("DELETE FROM book_rank");
	}

	@Override
	public void insertBookRank(String clsSystemCode, String clsCode, List<Map<String, Object>> keyList) {
		// A null list is a no-op, and an empty list inserts nothing.
		if (keyList == null) {
			return;
		}
		// rank_no is the list position plus one, so the list must already be sorted by lend count,
		// as getBookRank returns it; the third entry gets rank 3.
		for (int i = 0; i < keyList.size(); i++) {
			Map<String, Object> book = keyList.get(i);
			// lend_count is read through Number because the driver may return Long or another
			// numeric type. A missing count would fail on intValue.
			getJdbcTemplate().update("INSERT INTO book_rank (cls_system, cls_code, rank_no, marc_rec_no, title, author,"
					+ " lend_count) VALUES (?, ?, ?, ?, ?, ?, ?)", clsSystemCode, clsCode, i + 1,
					book.get("marc_rec_no"), book.get("title"), book.get("author"),
					((Number) book.get("lend_count")).intValue());
		}
	}

	@Override
	public void delBookLendRank() {
		getJdbcTemplate().update("DELETE FROM reader_lend_rank");
	}

	/**
	 * 本年度各读者的借阅册数
	 */
	@Override
	public void insertBookLendRank() {
		// YEAR_BEGIN is spliced in as an SQL expression, not bound as a parameter. Readers with no
		// loans this year get no row.
		getJdbcTemplate().update("INSERT INTO reader_lend_rank (redr_code, redr_name, lend_count) SELECT r.redr_code,"
				+ " r.redr_name, COUNT(*) FROM lend_lst l JOIN reader r ON r.redr_code = l.redr_code"
				+ " WHERE l.lend_date >= " + YEAR_BEGIN + " GROUP BY r.redr_code, r.redr_name");
	}

	/**
	 * 按借阅册数排名
	 */
	@Override
	public void updateBookLendRank() {
		// RANK() gives equal counts the same number and skips the next ones, so counts 10, 10 and
		// 7 become ranks 1, 1 and 3.
		getJdbcTemplate().update("UPDATE reader_lend_rank k SET rank_no = t.rn FROM (SELECT redr_code,"
				+ " RANK() OVER (ORDER BY lend_count DESC) AS rn FROM reader_lend_rank) t WHERE t.redr_code = k.redr_code");
	}
}
