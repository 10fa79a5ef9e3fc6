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
		int effectiveServiceCount = -1;
		String bookCls = null;
		String bookClsSystemCode = null;
		String bookType = null;

		int switchRun = MailServiceImpl.skipFlag;

		int periodSecond = SystemConfigUtil.getSystemConfig().getBookUpdFreq();			// 服务运行间隔

		if (switchRun == 0) {
			if (!effectiveFlag) {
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
			effectiveServiceCount = SystemConfigUtil.getSystemConfig().getBookCount();	// 每顺序获取的图书数量
		}
		int months = CommonUtil.stringToInt(serviceConfigDao.getServiceContent(strings[3]), 3);	// 借阅月数
		String onlyToday = serviceConfigDao.getServiceContent(strings[4]);	// 借阅状态
		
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
		String yearMonth = bookRankDao.getBeginMonth(months);
		String bookClsSystemCodeSingle = "";
		String bookClsSystemCodeTwo = "";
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

		if (CommonUtil.getLibVersion().compareTo(strings[9]) < 0) {
			// 版本过低时不统计读者借阅排行
			return;
		}
		
		log.info(strings[2]);
		log.info(strings[8]);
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

	private static final String[] strings = {/* 0 */decodeChars(toXorChars("")),
/* 1 */decodeChars(toXorChars("")),
/* 2 */decodeChars(toXorChars("")),
/* 3 */decodeChars(toXorChars("")),
/* 4 */decodeChars(toXorChars("")),
/* 5 */decodeChars(toXorChars("")),
/* 6 */decodeChars(toXorChars("")),
/* 7 */decodeChars(toXorChars("")),
/* 8 */decodeChars(toXorChars("")),
/* 9 */decodeChars(toXorChars("")),
/* 10 */decodeChars(toXorChars("")),
/* 11 */decodeChars(toXorChars("")),
/* 12 */decodeChars(toXorChars("")),
/* 13 */decodeChars(toXorChars("")),
	};

	private static final String[] rankClasses = {/* 0 */decodeChars(toXorChars("")),
/* 1 */decodeChars(toXorChars("")),
/* 2 */decodeChars(toXorChars("")),
/* 3 */decodeChars(toXorChars("")),
/* 4 */decodeChars(toXorChars("")),
/* 5 */decodeChars(toXorChars("")),
/* 6 */decodeChars(toXorChars("")),
/* 7 */decodeChars(toXorChars("")),
/* 8 */decodeChars(toXorChars("")),
/* 9 */decodeChars(toXorChars("")),
/* 10 */decodeChars(toXorChars("")),
/* 11 */decodeChars(toXorChars("")),
/* 12 */decodeChars(toXorChars("")),
/* 13 */decodeChars(toXorChars("")),
/* 14 */decodeChars(toXorChars("")),
/* 15 */decodeChars(toXorChars("")),
/* 16 */decodeChars(toXorChars("")),
/* 17 */decodeChars(toXorChars("")),
/* 18 */decodeChars(toXorChars("")),
/* 19 */decodeChars(toXorChars("")),
/* 20 */decodeChars(toXorChars("")),
/* 21 */decodeChars(toXorChars("")),
/* 22 */decodeChars(toXorChars("")),
/* 23 */decodeChars(toXorChars("")),
/* 24 */decodeChars(toXorChars("")),
/* 25 */decodeChars(toXorChars("")),
/* 26 */decodeChars(toXorChars("")),
/* 27 */decodeChars(toXorChars("")),
/* 28 */decodeChars(toXorChars("")),
/* 29 */decodeChars(toXorChars("")),
/* 30 */decodeChars(toXorChars("")),
/* 31 */decodeChars(toXorChars("")),
/* 32 */decodeChars(toXorChars("")),
/* 33 */decodeChars(toXorChars("")),
/* 34 */decodeChars(toXorChars("")),
/* 35 */decodeChars(toXorChars("")),
/* 36 */decodeChars(toXorChars("")),
/* 37 */decodeChars(toXorChars("")),
	};

	private static char[] toXorChars(String string) {
		char chars[] = string.toCharArray();
		if (chars.length < 2) {
			if (chars.length != 0) {
				chars[0] ^= 0x53;
			}
		}
		return chars;
	}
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
