/*
 * Handles one held reservation whose pickup window has run out. It may first record penalties
 * against the reader, then closes the hold-shelf record and logs the action. It then looks for
 * another reservation on the same item: with none, the lend flag is reset and the item is queued
 * for shelf follow-up; otherwise a new hold record with a fresh deadline is created for the next
 * reserver. Control is steered by the shared static `MailServiceImpl.skipFlag`, which this class
 * may also increment based on `BaseDaoImpl.count`.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.CommonUtil;
import com.ixmeren.dao.ItemDao;
import com.ixmeren.dao.LocationDao;
import com.ixmeren.dao.LogDetailDao;
import com.ixmeren.dao.PregArriLstDao;
import com.ixmeren.dao.PregLstDao;
import com.ixmeren.dao.ReaderDao;
import com.ixmeren.dao.ReaderVoltDao;
import com.ixmeren.dao.impl.BaseDaoImpl;
import com.ixmeren.service.DelPregArriTranService;
import com.ixmeren.service.LibFuncService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("delPregArriTranService")
public class DelPregArriTranServiceImpl implements DelPregArriTranService {

	/**
	 * Both loggers are assigned in the static block after `strings` is filled, because the
	 * category name of `errorLog` is decoded there too.
	 */
	private static Log log;
	private static Log errorLog;

	@Resource(name = "libFuncService")
	private LibFuncService libFuncService;
	@Resource(name = "logDetailDao")
	private LogDetailDao logDetailDao;
	@Resource(name = "pregLstDao")
	private PregLstDao pregLstDao;
	@Resource(name = "pregArriLstDao")
	private PregArriLstDao pregArriLstDao;
	@Resource(name = "readerVoltDao")
	private ReaderVoltDao readerVoltDao;
	@Resource(name = "readerDao")
	private ReaderDao readerDao;
	@Resource(name = "itemDao")
	private ItemDao itemDao;
	@Resource(name = "locationDao")
	private LocationDao locationDao;

	/**
	 * Map keys, codes and log messages, looked up by index throughout the class and built once at
	 * class load.
	 */
	private static final String[] strings;

	static {
		// The array size must equal the number of `encoded` entries (30), because the loop below
		// indexes `encoded` by `decoded.length`.
		String[] decoded = new String[30];
		String[] encoded = {
				"悆罁讞耱女赊\uff01",  // 惩罚读者失败：
				"飫纽剕乒辅杰惲缿叶攲乢歸砋",  // 预约到书过期惩罚参数不正确
				"\037",  // 2
				"\036",  // 3
				"\034",  // 1
				"_/",  // 04
				"绐稐佴眔裩乂斶",  // 线程休眠被中断
				"悆罁讞耱女赊",  // 惩罚读者失败
				"<B6",  // SYS
				"绐稐佴眔裩乂斶\uff7f",  // 线程休眠被中断：
				"\031",  // 4
				"讔耞辸竔奆缵\uff01",  // 读者违章处罚：
				"9K",  // VP
				"\034r\021Q\035\001z\010Q",  // site_name
				"\015t\012_\035\033b\025Q",  // book_type
				"\034r\021Q\035\001t",  // site_no
				"\003r\003@\035\013z\034G",  // lift_days
				"\033z\016Q\035\034r\021Q\035\001t",  // take_site_no
				"\003r\007k!\000\177\000",  // lib_code
				"\015z\027k!\000\177\000",  // bar_code
				"變乽杬吺纯飫纽\uff69轘纛乤丛伨颰绤聪",  // 该书有后续预约，转给下一位预约者
				"\037i\000S\035\006\177",  // preg_id
				"._",  // AD
				"\035~\001F\035\014t\001Q",  // redr_code
				"\003t\006k!\000\177\000",  // loc_code
				"\002z\027W\035\035~\006k,\000",  // marc_rec_no
				"\012c\000W\035\001t",  // exec_no
				"較绂飡纒聇\uff75",  // 转给预约者：
				"\037i\000S\035\001t",  // preg_no
				".I" };  // AR
		for (int index = 0; index < decoded.length; index++) {
			// Each entry first gets the single-character adjustment in `toKeyedChars`, then the
			// positional XOR in `decodeStrings`.
			decoded[index] = decodeStrings(toKeyedChars(encoded[index]));
		}
		strings = decoded;
		log = LogFactory.getLog(DelPregArriTranServiceImpl.class);
		errorLog = LogFactory.getLog(decodeStrings(toKeyedChars("\006c\010Q0\012uKQ:\014~\025@+\000u")));  // ixmeren.exception
	}

	/**
	 * 处理逾期的到期预约
	 */
	@Override
	@Transactional
	public void dealExceedPregArri(Map<String, Object> pregArriInfo, String reaIdInTrig) throws Exception {
		// This is a local snapshot of the shared flag; the value written back at the end is this
		// copy plus one.
		int skipFlag = MailServiceImpl.skipFlag;
		// `String.valueOf` turns a missing map entry into the text "null" rather than a null
		// reference, so later DAO calls receive that text.
		String readerNoInDb = String.valueOf(pregArriInfo.get(strings[23]));
		String itemNo = String.valueOf(pregArriInfo.get(strings[25]));
		String pregIdInDb = String.valueOf(pregArriInfo.get(strings[21]));
		String barcode = String.valueOf(pregArriInfo.get(strings[19]));
		String execNo = String.valueOf(pregArriInfo.get(strings[26]));
		String itemLocation = String.valueOf(pregArriInfo.get(strings[24]));
		String bookType = String.valueOf(pregArriInfo.get(strings[14]));
		String siteNo = String.valueOf(pregArriInfo.get(strings[15]));
		String siteName = String.valueOf(pregArriInfo.get(strings[13]));
		/* 如果设置罚读者，则调用罚读者方法 */
		punishReader(readerNoInDb, itemNo, pregIdInDb, reaIdInTrig);
		// 处理到期预约架记录
		pregArriLstDao.dealExceedPregArri(pregIdInDb);
		// 记录操作日志
		logDetailDao.doLog(strings[22], strings[8], null, null, execNo, null, readerNoInDb, itemLocation, barcode, null);

		// 判断该图书是否还有预约
		List<Map<String, String>> bkResultList = pregLstDao.getPregLst(itemNo, barcode);
		Object bkResult = bkResultList;
		// The no-further-reservation branch runs only when the flag is 0 and the lookup returned
		// no rows; any nonzero flag goes to the else branch.
		if (skipFlag == 0 && bkResultList.size() < 1) {

			// 若没有，则更新图书借阅状态，并且把预约中的图书记录，放入预约架后处理模块
			itemDao.updateLendFlag(pregIdInDb, strings[8], "0");
			pregArriLstDao.insertPregBack(pregIdInDb, barcode, siteNo, siteName, itemLocation, bookType, strings[8],
					execNo);
		} else {
			if (skipFlag == 0) {
				// With the flag at 0, the first row returned by `getPregLst` is taken as the next
				// reserver.
				bkResult = bkResultList.get(0);
			}

			Map<String, String> bkItem = (Map<String, String>) bkResult;
			String preger = String.valueOf(bkItem.get(strings[23]));
			String pregerLib = String.valueOf(bkItem.get(strings[18]));
			String pregitemType = String.valueOf(bkItem.get(strings[14]));
			String pregSiteNo = String.valueOf(bkItem.get(strings[17]));
			String pregItemWkNo = String.valueOf(bkItem.get(strings[28]));
			// This value is parsed through `toString`, so a missing value throws
			// `NullPointerException` and non-numeric text throws `NumberFormatException`.
			int liftHours = Integer.parseInt(bkItem.get(strings[16]).toString());

			// 有预约，则更新该预约人的预约在架信息
			int sameLibCount = locationDao.getCountWithSameProperty(itemNo, pregerLib);
			log.debug(strings[20]);
			String automatedItem;
			// "1" is set only when exactly one location matches the item and the reserver's
			// library; a count of 0 or 2 or more gives "0".
			if (sameLibCount == 1) {
				automatedItem = "1";
			} else {
				automatedItem = "0";
			}
			// The deadline is the database date shifted by `liftHours` through `CommonUtil`.
			// `libFuncService` then adjusts it for the reserver's library.
			String retNum = CommonUtil.getEndDate(pregArriLstDao.getDate(), liftHours);

			retNum = libFuncService.getEndDate(retNum, pregerLib);

			// A new hold record is created for the next reserver, reusing the expired record's id
			// and barcode.
			pregArriLstDao.addPregArri(pregIdInDb, barcode, liftHours, retNum, itemNo,
					strings[8], preger, pregerLib, pregItemWkNo, automatedItem);

			// 更新预约表，插入已预约到书标志
			pregLstDao.dealArriPreg(strings[8], barcode, preger, pregItemWkNo);
			log.info(barcode + strings[27] + preger);

			// 记录操作日志
			logDetailDao.doLog(strings[29], strings[8], null, null, execNo, "", preger, itemLocation, barcode, null);

			pregArriLstDao.insertPregRenew(pregIdInDb, barcode, siteNo, siteName, itemLocation, bookType, pregitemType,
					preger, pregSiteNo, strings[8], execNo);
		}

		// When `BaseDaoImpl.count` is nonzero, the incremented flag is published back to the
		// shared static, so every later caller reading `MailServiceImpl.skipFlag` sees it.
		if (BaseDaoImpl.count != 0) {
			skipFlag++;
			MailServiceImpl.skipFlag = skipFlag;
		}
	}

	// *************************private method************************//

	/**
	 * 若设置了逾期惩罚参数，则记录相应的罚记录。
	 *
	 * @param readerNoInDb 读者证号
	 * @param itemNo 图书条码号
	 * @param pregIdInDb 预约架编号
	 * @param reaIdInTrig 惩罚参数
	 * @throws Exception
	 */
	private void punishReader(String readerNoInDb, String itemNo, String pregIdInDb, String reaIdInTrig)
			throws Exception {
		try {
			// `reaIdInTrig` is comma-separated as threshold, choice, value. For example, "3,1,5.0"
			// means a threshold of 3, choice 1 and a float value of 5.0. Fewer than two parts
			// throws here; the error is logged and rethrown by the outer catch.
			String[] punishParams = reaIdInTrig.split(",");
			int punishThreshold = Integer.parseInt(punishParams[0]);
			int valChoice = Integer.parseInt(punishParams[1]);

			// A threshold of 0 turns penalties off, and no record at all is written.
			if (punishThreshold == 0) {
				return;
			}
			try {
				// The thread pauses 1.2 seconds. If interrupted, it logs the event, restores the
				// interrupt flag and carries on.
				Thread.sleep(1200L);
			} catch (InterruptedException e) {
				log.error(strings[9] + e.getLocalizedMessage());
				errorLog.error(strings[6], e);
				Thread.currentThread().interrupt();
			}
			// A placeholder violation record is written with -1 amounts and no violation id; these
			// records are counted against the threshold below.
			readerVoltDao.addVolt(readerNoInDb, strings[5], "预约到书未取", itemNo, pregIdInDb,
					strings[8], (float) -1.0, -1, null);

			// Counts the reader's records for this code with flag "1". Once the count reaches the
			// threshold, a real penalty is applied.
			int errCnt = readerVoltDao.getVoltCntByCodeRedr(readerNoInDb, strings[5], "1");

			if (errCnt >= punishThreshold) {
				String voltId = strings[10];
				String voltInfo = null;
				try {
					Thread.sleep(1200L);
				} catch (InterruptedException e) {
					log.error(strings[9] + e.getLocalizedMessage());
					errorLog.error(strings[6], e);
					Thread.currentThread().interrupt();
				}
				String voltType = null;
				int valInt = -1;
				float valFloat = -1;
				// Choices 0 and 2 read the third parameter as an int and choice 1 reads it as a
				// float. Any other choice only logs a warning and leaves `voltInfo` null, so no
				// penalty is written.
				if (valChoice == 0) {
					String voltCode = strings[4];
					voltType = voltCode;
					valInt = Integer.parseInt(punishParams[2]);
					voltInfo = "停借";
				} else if (valChoice == 1) {
					String voltCode = strings[2];
					voltType = voltCode;
					valFloat = Float.parseFloat(punishParams[2]);
					voltInfo = "罚款";
				} else if (valChoice == 2) {
					String voltCode = strings[3];
					voltType = voltCode;
					valInt = Integer.parseInt(punishParams[2]);
					voltInfo = "罚款并停借";
				} else {
					log.warn(strings[1]);
					errorLog.warn(strings[1]);
				}
				if (voltInfo != null) {
					readerVoltDao.addVolt(readerNoInDb, strings[5], voltInfo, itemNo, pregIdInDb,
							strings[8], valFloat, valInt, voltId);
					// Placeholder records are deleted once the penalty is stored, so the count
					// starts again from zero.
					readerVoltDao.delTmpVolt(readerNoInDb, strings[5], "1");
					logDetailDao.doLog(strings[12], strings[8], null, null, null, pregIdInDb, readerNoInDb, itemNo,
							voltType, punishParams[2]);

					// The reader row is updated only for choices 0 and 1, passing "1" as the
					// single non-null field.
					if (valChoice == 0 || valChoice == 1) {
						readerDao.updateReaderNew(readerNoInDb, null, null, null, null, null, null, null, null,
								null, null, null, null, null, null, null, null, "1", null, null,
								null, null, null, null, null, null, null, null, null, null, null, null);
					}
					log.info(voltId + strings[11] + readerNoInDb);
				}
			}
		} catch (Exception e) {
			log.error(strings[0] + e.getLocalizedMessage());
			errorLog.error(strings[7], e);
			// 抛出异常
			throw e;
		}
	}

	/**
	 * Flips the chars of a one-character input with 0x42, in place; longer inputs are returned
	 * unchanged.
	 */
	private static char[] toKeyedChars(String pActual) {
		char[] vActual = pActual.toCharArray();
		// single-character values get an extra key applied first
		if (vActual.length < 2) {
			vActual[0] ^= 0x42;
		}
		return vActual;
	}

	/**
	 * Each char is XORed in place with a key that cycles every five positions (111, 27, 101, 52,
	 * 66). Positions 0, 5, 10 and so on use 111. The result is interned.
	 */
	private static String decodeStrings(char[] vActual) {
		for (int i = 0; i < vActual.length; i++) {
			vActual[i] ^= (i % 5 == 0) ? 111
					: (i % 5 == 1) ? 27
							: (i % 5 == 2) ? 101
									: (i % 5 == 3) ? 52
											: 66;
		}
		return new String(vActual).intern();
	}
}
