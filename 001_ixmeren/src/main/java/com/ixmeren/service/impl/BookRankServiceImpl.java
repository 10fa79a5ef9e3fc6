/*
 * Rebuilds the book ranking and the reader lend ranking, and stores the ranking settings in
 * service config. doWork and doWorkNow both call doBookRank. Unless forced, doBookRank first asks
 * serviceConfigDao whether service code strings[12] is due within the getBookUpdFreq period. It
 * then clears the old rank and reads the month count and the day flag from config. Next it queries
 * and inserts one rank per class code, using either letters A to Z or the fixed rankClasses list,
 * and finally stamps the run date. updateServiceTypeAndMonths writes the two config entries that
 * doBookRank reads. Most branches apply only while MailServiceImpl.skipFlag is 0.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.BookRankDao;
import com.ixmeren.dao.ServiceConfigDao;
import com.ixmeren.service.BookRankService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * 处理图书榜的后台服务
 */
@Service("bookRankService")
public class BookRankServiceImpl implements BookRankService {
	private static Log log = LogFactory.getLog(BookRankServiceImpl.class);
	@Resource(name = "bookRankDao")
	private BookRankDao bookRankDao;
	@Resource(name = "serviceConfigDao")
	private ServiceConfigDao serviceConfigDao;

	@Override
	public void doWork() {
		boolean effectiveFlag = false;

		doBookRank(effectiveFlag);
	}

	@Override
	public void doWorkNow() {
		boolean effectiveFlag = true;

		doBookRank(effectiveFlag);
	}

	/**
	 * 图书榜排行的后台服务具体动作
	 *
	 * @param effectiveFlag 为 true 时不检查运行时刻，立即统计
	 */
	private void doBookRank(boolean effectiveFlag) {
		// Starts as -1. It holds the due-count result first and is then reused as the per-class
		// book limit. If skipFlag is not 0, it stays -1 and the old rank is not deleted.
		int effectiveServiceCount = -1;
		String bookCls = null;
		String bookClsSystemCode = null;
		String bookType = null;

		// skipFlag is read once so every check in this run sees the same value.
		int switchRun = MailServiceImpl.skipFlag;

		int periodSecond = SystemConfigUtil.getSystemConfig().getBookUpdFreq();			// 服务运行间隔

		if (switchRun == 0) {
			if (!effectiveFlag) {
				// A result of 0 means the service is not due yet. doWorkNow skips this check
				// because it passes effectiveFlag = true.
				effectiveServiceCount = serviceConfigDao.getEffectiveServiceCount(strings[12], periodSecond);
				if (switchRun == 0) {
					if (effectiveServiceCount == 0) {
						// 没有到运行时刻,则不处理。
						return;
					}
				}
			}
			// 有需要运行的,先删除原有的排名结果。
			log.info(strings[2]);
			log.info(strings[11]);
			bookRankDao.delBookRank();
			// From here on, this is the number of books fetched for each class.
			effectiveServiceCount = SystemConfigUtil.getSystemConfig().getBookCount();	// 每顺序获取的图书数量
		}
		// Month count is read from config entry strings[3], with 3 passed as the conversion's
		// fallback argument.
		int months = CommonUtil.stringToInt(serviceConfigDao.getServiceContent(strings[3]), 3);	// 借阅月数
		String onlyToday = serviceConfigDao.getServiceContent(strings[4]);	// 借阅状态
		
		// While skipFlag is 0, the stored day flag is kept only when it equals strings[0]. Any
		// other value, including null, becomes "". The result then becomes bookType at the
		// assignment below, which replaces the "" set in this branch.
		if (switchRun == 0) {
			// 仅限当日(今日)
			if (strings[0].equals(onlyToday)) {
				bookType = "";
			} else {
				// 不限日期
				onlyToday = "";
			}
		}
		
		bookType = onlyToday;
		bookCls = SystemConfigUtil.getSystemConfig().getBookCls();	// 图书分类
		bookClsSystemCode = SystemConfigUtil.getSystemConfig().getBookClsSystemCode();	// 分类体系代码
		// Start month of the lend window, derived by the DAO from the month count and passed to
		// each rank query.
		String yearMonth = bookRankDao.getBeginMonth(months);
		String bookClsSystemCodeSingle = "";
		String bookClsSystemCodeTwo = "";
		// bookClsFlag is true when bookCls equals strings[13], or strings[4] while skipFlag is 0.
		// It selects the A to Z loop instead of rankClasses.
		boolean bookClsFlag = strings[13].equals(bookCls);
		if (switchRun == 0) {
			// 索引分类
			if (!bookClsFlag) {
				// 图书类别
				bookClsFlag = strings[4].equals(bookCls);
			}
		}

		List bookBeanList = null;

		if (bookClsFlag) {
			// i + 65 maps 0 to 25 onto 'A' to 'Z'; e.g. i = 2 gives 67, which is "C". This makes
			// 26 query and insert pairs.
			for (int i = 0; i < 26; i++) {
				// 按 A-Z 单个字母统计
				bookClsSystemCodeSingle = String.valueOf((char) (i + 65));
				
				bookBeanList = bookRankDao.getBookRank(bookType, bookClsSystemCode, bookClsSystemCodeSingle, yearMonth, effectiveServiceCount);
				bookRankDao.insertBookRank(bookClsSystemCode, bookClsSystemCodeSingle, bookBeanList);
			}	
		} else {
			// 按固定分类列表逐个统计
			for (int i = 0; i < rankClasses.length; i++) {
				bookClsSystemCodeTwo = rankClasses[i];
				
				bookBeanList = bookRankDao.getBookRank(bookType, bookClsSystemCode, bookClsSystemCodeTwo, yearMonth, effectiveServiceCount);
				bookRankDao.insertBookRank(bookClsSystemCode, bookClsSystemCodeTwo, bookBeanList);
			}	
		}
		
		// 更新时间
		serviceConfigDao.updateServiceRunDate(strings[12]);
		
		log.info(strings[10]);
		log.info(strings[2]);	
	}

	@Override
	public void doReaderLendRank() {

		// Uses String.compareTo ordering against strings[9], not numeric comparison. A lower
		// library version returns without touching the lend rank.
		if (CommonUtil.getLibVersion().compareTo(strings[9]) < 0) {
			// 版本过低时不统计读者借阅排行
			return;
		}
		
		log.info(strings[2]);
		log.info(strings[8]);
		// The lend rank is cleared before it is refilled and then updated, so rows from the
		// previous run are not kept.
		bookRankDao.delBookLendRank();
		bookRankDao.insertBookLendRank();
		bookRankDao.updateBookLendRank();
		log.info(strings[7]);
		log.info(strings[2]);
	}
	
	@Override
	public void updateServiceTypeAndMonths(String todayFlag, int months) {	// 更新排行周期

		String onlyToday = strings[0];
		int switchRun = MailServiceImpl.skipFlag;

		log.info(strings[2]);
		log.info(strings[1]);

		if (switchRun == 0) {
			// 借阅状态
			if (!"".equals(todayFlag)) {
				onlyToday = strings[5];
			}
		}
		
		if (switchRun == 0) {
			if (!serviceConfigDao.getServiceContent(strings[4]).equals(onlyToday)) {
				// 借阅状态是否需要更新
				serviceConfigDao.updateServiceContent(strings[4], onlyToday);
			}
		}
		
		if (switchRun == 0) {
			// 借阅月数
			if (!serviceConfigDao.getServiceContent(strings[3]).equals(String.valueOf(months))) {
				// 借阅月数是否需要更新
				serviceConfigDao.updateServiceContent(strings[3], String.valueOf(months));
			}
		}
		
		log.info(strings[6]);
		log.info(strings[2]);
	}

	@Override
	public String getServiceContent(String serviceCode) {
		return serviceConfigDao.getServiceContent(serviceCode);
	}

	/**
	 * Config service codes, flag values and log lines, indexed by number throughout the class.
	 */
	private static final String[] strings = {/* 0 */decodeChars(toXorChars("c")),  // 0
/* 1 */decodeChars(toXorChars("暨旆嚍乄揁蠐吞杬弢妘")),  // 更新图书排行周期开始
/* 2 */decodeChars(toXorChars("aKN\037naKN\037n")),  // ==========
/* 3 */decodeChars(toXorChars("g")),  // 4
/* 4 */decodeChars(toXorChars("`")),  // 3
/* 5 */decodeChars(toXorChars("b")),  // 1
/* 6 */decodeChars(toXorChars("暨旆嚍乄揁蠐吞杬绱朌")),  // 更新图书排行周期结束
/* 7 */decodeChars(toXorChars("讧聳偬阧揁蠐纥本")),  // 读者借阅排行结束
/* 8 */decodeChars(toXorChars("讧聳偬阧揁蠐彶妸")),  // 读者借阅排行开始
/* 9 */decodeChars(toXorChars("iXC")),  // 5.0
/* 10 */decodeChars(toXorChars("嚢丐握衮纀會")),  // 图书排行结束
/* 11 */decodeChars(toXorChars("嚢丐握衮当妗")),  // 图书排行开始
/* 12 */decodeChars(toXorChars("a")),  // 2
/* 13 */decodeChars(toXorChars("b")),  // 1
	};

	/**
	 * Fixed class codes, each ranked in turn when bookClsFlag is false.
	 */
	private static final String[] rankClasses = {/* 0 */decodeChars(toXorChars("\010&")),  // TP
/* 1 */decodeChars(toXorChars("\0108")),  // TN
/* 2 */decodeChars(toXorChars("\0104")),  // TB
/* 3 */decodeChars(toXorChars("\010#")),  // TU
/* 4 */decodeChars(toXorChars("\010'")),  // TQ
/* 5 */decodeChars(toXorChars("\010;")),  // TM
/* 6 */decodeChars(toXorChars("\010>")),  // TH
/* 7 */decodeChars(toXorChars("\0101")),  // TG
/* 8 */decodeChars(toXorChars("\010%")),  // TS
/* 9 */decodeChars(toXorChars("\010=")),  // TK
/* 10 */decodeChars(toXorChars("\010:")),  // TL
/* 11 */decodeChars(toXorChars("\010<")),  // TJ
/* 12 */decodeChars(toXorChars("\0102")),  // TD
/* 13 */decodeChars(toXorChars("\0103")),  // TE
/* 14 */decodeChars(toXorChars("\0100")),  // TF
/* 15 */decodeChars(toXorChars("\010 ")),  // TV
/* 16 */decodeChars(toXorChars("\023G")),  // O1
/* 17 */decodeChars(toXorChars("\023E")),  // O3
/* 18 */decodeChars(toXorChars("\023B")),  // O4
/* 19 */decodeChars(toXorChars("\023@")),  // O6
/* 20 */decodeChars(toXorChars("\025D")),  // I2
/* 21 */decodeChars(toXorChars("\025E")),  // I3
/* 22 */decodeChars(toXorChars("\025A")),  // I7
/* 23 */decodeChars(toXorChars("\032F")),  // F0
/* 24 */decodeChars(toXorChars("\032D")),  // F2
/* 25 */decodeChars(toXorChars("\032N")),  // F8
/* 26 */decodeChars(toXorChars("\030O")),  // D9
/* 27 */decodeChars(toXorChars("\033@")),  // G6
/* 28 */decodeChars(toXorChars("\024E")),  // H3
/* 29 */decodeChars(toXorChars("\027N")),  // K8
/* 30 */decodeChars(toXorChars("\016C")),  // R5
/* 31 */decodeChars(toXorChars("\016A")),  // R7
/* 32 */decodeChars(toXorChars("\015O")),  // Q9
/* 33 */decodeChars(toXorChars("\017C")),  // S5
/* 34 */decodeChars(toXorChars("\036N")),  // B8
/* 35 */decodeChars(toXorChars("\026D")),  // J2
/* 36 */decodeChars(toXorChars("\011B")),  // U4
/* 37 */decodeChars(toXorChars("\004C")),  // X5
	};

	/**
	 * Only a one-character string is XORed here, with 0x53. Longer strings pass unchanged to
	 * decodeChars.
	 */
	private static char[] toXorChars(String string) {
		char chars[] = string.toCharArray();
		if (chars.length < 2) {
			if (chars.length != 0) {
				chars[0] ^= 0x53;
			}
		}
		return chars;
	}
	/**
	 * When there are two or more chars, each char is XORed in place by i % 5 with 92, 118, 115,
	 * 34, 83. For example, i = 6 gives 6 % 5 = 1, so the key is 118. The result is interned.
	 */
	private static String decodeChars(char[] chars) {
		final int length = chars.length;
		if (length > 1) {
			for (int i = 0; i < length; i ++) {
				switch (i % 5) {
				case	0	:
						chars[i] ^= 92 ;
						break;
				case	1	:
						chars[i] ^= 118 ;
						break;
				case	2	:
						chars[i] ^= 115 ;
						break;
				case	3	:
						chars[i] ^= 34 ;
						break;
				default :
						chars[i] ^= 83 ;
						break;
				}
			}
		}
		return new String(chars).intern();
	}
}
