/*
 * Works out an end date for a period by pushing a start date past non-working days, and passes
 * database maintenance and system-parameter requests straight to the DAO. getEndDate loads the
 * period's close-day ranges and weekday open-time rows into two instance fields. judgeDate then
 * reads those fields and calls itself with later dates until a date passes both the weekday check
 * and the close-range check. The lists are shared instance state, so getEndDate is synchronized;
 * this keeps one caller from replacing the lists while another is still using them.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.CodeConst;
import com.ixmeren.dao.PregArriLstDao;
import com.ixmeren.service.LibFuncService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @className : LibFuncServiceImpl
 * @description : 数据库功能相关服务
 */
@Service("libFuncService")
public class LibFuncServiceImpl implements LibFuncService {

	@Resource(name = "pregArriLstDao")
	private PregArriLstDao pregArriLstDao;

	/**
	 * 休日
	 */
	private List<Map<String, Object>> closeDays;

	/**
	 * 営業日
	 */
	private List<Map<String, Object>> openTimes;

	/**
	 * 根据指定日获得结束日（跳过休日）
	 */
	@Override
	public synchronized String getEndDate(String bsd, String fkPeriodId) throws ParseException {

		// Both lists are reloaded on every call, so judgeDate always sees the rows for this
		// fkPeriodId rather than those from an earlier call.
		closeDays = pregArriLstDao.getCloseDay(fkPeriodId);
		openTimes = pregArriLstDao.getOpenTime(fkPeriodId);

		String endDate = judgeDate(bsd);

		return endDate;
	}

	/**
	 * 判断日是否为休日，是则顺延
	 */
	private String judgeDate(String date) throws ParseException {
		// The same pattern both parses the input and formats each later candidate, so the strings
		// passed through the recursion keep one format.
		SimpleDateFormat sdf = new SimpleDateFormat(decodedStrings[11]);
		Date datetime = sdf.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(datetime);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
		// to 6 into CodeConst.WEEK_ARR.
		int weekDateInt = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekDateInt < 0) {
			weekDateInt = 0;
		}
		String xqj = CodeConst.WEEK_ARR[weekDateInt];

		if (openTimes != null && openTimes.size() != 0) {
			for (Map<String, Object> map : openTimes) {
				// Each open-time row must carry a weekday value here; a row without it throws
				// NullPointerException.
				String timeType = map.get(decodedStrings[3]).toString();
				if (!timeType.equals(xqj)) {
					continue;
				}
				Object timeStarTime = map.get(decodedStrings[8]);
				Object timeEndTime = map.get(decodedStrings[10]);
				Object restStartTime = map.get(decodedStrings[2]);
				Object restEndTime = map.get(decodedStrings[0]);
				Object zwStarTime = map.get(decodedStrings[1]);
				Object zwEndTime = map.get(decodedStrings[9]);

				// The day counts as closed only when all six time values exist and each starts
				// with the same table entry. A missing or different value breaks out of the loop,
				// so later rows for the same weekday are never checked.
				if (timeStarTime == null || !timeStarTime.toString()
						.startsWith(decodedStrings[7])
						|| timeEndTime == null
						|| !timeEndTime.toString().startsWith(decodedStrings[7])
						|| restStartTime == null
						|| !restStartTime.toString().startsWith(decodedStrings[7])
						|| restEndTime == null
						|| !restEndTime.toString().startsWith(decodedStrings[7])
						|| zwStarTime == null
						|| !zwStarTime.toString().startsWith(decodedStrings[7])
						|| zwEndTime == null
						|| !zwEndTime.toString().startsWith(decodedStrings[7])) {
					break;
				}

				// 该星期的所有时间都符合条件，视为非营业日，顺延一天
				cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
				// The date advances one day and the new date is checked again against both the
				// weekday rows and the close ranges.
				return judgeDate(sdf.format(cal.getTime()));
			}
		}

		// With no close ranges loaded, a date that passed the weekday check is returned unchanged.
		if (closeDays == null || closeDays.size() == 0) {
			return date;
		}
		for (Map<String, Object> map : closeDays) {
			// Dates are compared as strings, so the order is lexical; ranges that begin after the
			// date are skipped.
			if (date.compareTo(map.get(decodedStrings[6]).toString()) < 0) {
				continue;
			}

			if (date.compareTo(map.get(decodedStrings[5]).toString()) <= 0) {
				cal.setTime(sdf.parse(map.get(decodedStrings[5])
						.toString()));
				// The jump starts from the range's end value, not from the input date. For
				// example, if that value is day 10 and the row's count field is 2, noOfDays is 3
				// and the next candidate is day 13.
				int noOfDays = Integer.parseInt(
						map.get(decodedStrings[4]).toString()) + 1;
				cal.set(Calendar.DATE, cal.get(Calendar.DATE) + noOfDays);
				return judgeDate(sdf.format(cal.getTime()));
			}
		}

		// No close range covers the date, so it is the result.
		return date;
	}

	/**
	 * 释放表空间
	 */
	@Override
	public void purgeRecyclebin() {
		pregArriLstDao.purgeRecyclebin();
	}

	/**
	 * 分析模式
	 */
	@Override
	public void analyzeSchema() {
		pregArriLstDao.analyzeSchema();
	}

	@Override
	public List<Map<String, Object>> getSysParam() {
		return pregArriLstDao.getSysParam();
	}

	/**
	 * judgeDate looks up entries by position, so reordering this array changes which value each
	 * lookup gets.
	 */
	private static final String[] decodedStrings = {
			decode("Rp]%AE{J"),  // rest_end
			decode("Zbq\"jAgZ"),  // zw_start
			decode("Rp]%ASaO#j"),  // rest_start
			decode("T|C4ATl^4"),  // time_type
			decode("CyA\"{\177qO(m"),  // close_days
			decode("CyA\"{\177p@5"),  // close_end
			decode("CyA\"{\177wK6wN"),  // close_begin
			decode("\020%\024a."),  // 00:00
			decode("T|C4ASaO#j"),  // time_start
			decode("Zbq4pD"),  // zw_end
			decode("T|C4AE{J"),  // time_end
			decode("YlW(3mX\0035z")  // yyyy-MM-dd
	};

	/**
	 * 解码混淆的字符串
	 */
	private static String decode(String stringToDecode) {
		// Each character is XORed with one of five keys, chosen by its position modulo 5; running
		// it twice gives back the input.
		char[] decodedChars = stringToDecode.toCharArray();
		for (int index = 0; index < decodedChars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 30;
					break;
			}
			decodedChars[index] = (char) (decodedChars[index] ^ key);
		}
		return new String(decodedChars).intern();
	}

}
