/*
 * Runs a polling loop that takes messages from MsgQueueUtil and turns each one into outgoing mail
 * through MailService, with MailDataDao rows as the mail content. A message's type code picks one
 * of three paths: an immediate mail per reader, one immediate mail per stored row, or a combined
 * notice that gathers many row categories for one reader and date. Rows are deleted from the DAO
 * as they are read. The loop pauses for the configured mail interval before handling each message.
 * Type and category codes come from a static array built by getS0 when the class loads.
 */
package com.ixmeren.service.impl;

import com.ixmeren.bean.MailData;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.MailDataDao;
import com.ixmeren.msg.util.MsgQueueBean;
import com.ixmeren.msg.util.MsgQueueUtil;
import com.ixmeren.service.MailService;
import com.ixmeren.service.SendMailService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("sendMailService")
public class SendMailServiceImpl implements SendMailService {
	/**
	 * Codes compared against message type codes and passed to the DAO as category keys;
	 * dealSendMail reads them only by index, so reordering the array changes routing.
	 */
	private static final String[] strings;

	static {
		String[] values = new String[25];
		values[0] = getS0("叺逎邫仯夷贎\uff15".toCharArray());  // 发送邮件失败：
		values[1] = getS0("纔稄伔眹袭丆斢\uff1f".toCharArray());  // 线程休眠被中断：
		values[2] = getS0("纔稄伔眹袭丆斢".toCharArray());  // 线程休眠被中断
		values[3] = getS0("叺逎邫仯夷贎".toCharArray());  // 发送邮件失败
		values[4] = getS0("\032<".toCharArray());  // 13
		values[5] = getS0("\0339".toCharArray());  // 06
		values[6] = getS0("\033;".toCharArray());  // 04
		values[7] = getS0("\0328".toCharArray());  // 17
		values[8] = getS0("\031?".toCharArray());  // 20
		values[9] = getS0("\032:".toCharArray());  // 15
		values[10] = getS0("\032?".toCharArray());  // 10
		values[11] = getS0("\031>".toCharArray());  // 21
		values[12] = getS0("\031=".toCharArray());  // 22
		values[13] = getS0("\0329".toCharArray());  // 16
		values[14] = getS0("\033=".toCharArray());  // 02
		values[15] = getS0("\0336".toCharArray());  // 09
		values[16] = getS0("\032>".toCharArray());  // 11
		values[17] = getS0("\031<".toCharArray());  // 23
		values[18] = getS0("\033>".toCharArray());  // 01
		values[19] = getS0("\032;".toCharArray());  // 14
		values[20] = getS0("\032=".toCharArray());  // 12
		values[21] = getS0("\0338".toCharArray());  // 07
		values[22] = getS0("\033:".toCharArray());  // 05
		values[23] = getS0("\033<".toCharArray());  // 03
		values[24] = getS0("\0337".toCharArray());  // 08
		strings = values;
	}

	private static Log log = LogFactory.getLog(SendMailServiceImpl.class);
	private static Log errorLog = LogFactory.getLog(getS0("Bwh|tNa+|~HjumoDa".toCharArray()));  // ixmeren.exception
	@Resource(name="mailDataDao")
	private MailDataDao mailDataDao;
	@Resource(name="mailService")
	private MailService mailService;
	
	@Override
	public void doWork(){
		// The interval is read once, so a config change takes effect only when doWork is started
		// again.
		int interval = SystemConfigUtil.getSystemConfig().getMailInterval();
		// The loop ends only through the thread's interrupt flag; exceptions from dealSendMail are
		// caught inside it and do not stop it.
		while(!Thread.currentThread().isInterrupted()){
			MsgQueueBean msg = MsgQueueUtil.getMsgQueueBean();
			// A null message skips both the sleep and the send, and goes straight to the next
			// poll.
			if(msg == null)
				continue;
			try {
				// Thread.sleep takes milliseconds, so the interval is applied in milliseconds
				// before every message that is handled.
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				log.warn(strings[1] + e.getLocalizedMessage());
				errorLog.warn(strings[2], e);
				// Restoring the flag lets the message already taken still be sent, then makes the
				// while condition false so the loop exits after it.
				Thread.currentThread().interrupt();
			}
			
			// Catching here keeps one failing message from ending the worker; the message is not
			// re-queued.
			try{
				dealSendMail(msg);
			}catch(Exception e){
				log.error(strings[0] + e.getLocalizedMessage());
				errorLog.error(strings[3], e);
			}
		}
	}
	
	@Override
	public void dealSendMail(MsgQueueBean msg){
		String certId = msg.getCertId();
		String email = msg.getEmail();
		String name = msg.getName();
		String redrBarCode = msg.getRedrBarCode();
		String typeCode = msg.getTypeCode();
		String getDate = msg.getGetDate();
		
		// Path for three type codes: rows are looked up by certId, email and type code, then
		// deleted before any send, so the deletion happens even when the list is empty and the
		// method returns.
		if(strings[11].equals(typeCode) || strings[12].equals(typeCode) || strings[17].equals(typeCode)){
			List<MailData> mailDataList = this.mailDataDao.getMailDataDetailByRedrNow(certId, email, typeCode);
			this.mailDataDao.delMailByRedrNow(certId, email, typeCode);
			if(mailDataList == null || mailDataList.size() == 0){
				return;
			}
			// The whole list goes out in one sendNowMail call, which also carries the reader's bar
			// code and name.
			this.mailService.sendNowMail(certId, redrBarCode, name, email, typeCode, mailDataList);
			return;
		}
		
		// Path for one type code, keyed by email, type code and date but not by certId: each row
		// is stamped with the message's email, type code and date and sent as its own mail.
		if(strings[8].equals(typeCode)){
			List<MailData> mailDataList1 = this.mailDataDao.getMailDataDetailByNow(email, typeCode, getDate);
			if(mailDataList1 == null || mailDataList1.size() == 0){
				return;
			}
			
			for(MailData mailData : mailDataList1){
				mailData.setEmail(email);
				mailData.setTypeCode(typeCode);
				mailData.setGetDate(getDate);
				this.mailService.sendNowMail(mailData);
			}
			
			// Unlike the other paths, this one deletes only after every send. If a send throws,
			// the rows stay, and an empty result returns without any delete.
			this.mailDataDao.delMailByNow(email, typeCode, getDate);
			return;
		}
		
		// Combined notice path: for each category code, the rows for this reader, email and date
		// are fetched and then deleted right away. These six categories are always read, whatever
		// the configuration.
		List<MailData> dueList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[6], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[6], getDate);
		List<MailData> remindList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[5], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[5], getDate);
		List<MailData> overdueList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[22], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[22], getDate);
		List<MailData> pregArriList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[21], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[21], getDate);
		List<MailData> pregExpireList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[24], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[24], getDate);
		List<MailData> releExpireList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[15], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[15], getDate);
		List<MailData> newBookList = null;
		List<MailData> renewRemindList = null;
		List<MailData> lendRecomList = null;
		List<MailData> bookRecomList = null;
		List<MailData> newArrivalList = null;
		List<MailData> readerPointList = null;
		List<MailData> topicPushList = null;
		List<MailData> weeklyPushList = null;
		// When getAsrod is true, eight more categories are fetched and deleted. Otherwise their
		// lists stay null, which sendNormalNoticeMail receives as is.
		if(SystemConfigUtil.getSystemConfig().getAsrod()){
			newBookList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[10], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[10], getDate);
			renewRemindList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[16], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[16], getDate);
			lendRecomList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[20], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[20], getDate);
			bookRecomList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[4], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[4], getDate);
			newArrivalList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[19], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[19], getDate);
			readerPointList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[9], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[9], getDate);
			topicPushList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[13], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[13], getDate);
			weeklyPushList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[7], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[7], getDate);
		}else{
			// The same eight categories are still deleted when the flag is off, so their rows are
			// dropped without ever being sent.
			this.mailDataDao.delMailByRedr(certId, email, strings[10], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[16], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[20], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[4], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[19], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[9], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[13], getDate);
			this.mailDataDao.delMailByRedr(certId, email, strings[7], getDate);
		}
		
		// Three more categories are always read and deleted, after the flag-dependent ones;
		// together they make 17 lists checked below.
		List<MailData> certExpireList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[18], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[18], getDate);
		List<MailData> guaranteeList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[14], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[14], getDate);
		List<MailData> guarantorList = this.mailDataDao.getMailDataDetailByRedr(certId, email, strings[23], getDate);
		this.mailDataDao.delMailByRedr(certId, email, strings[23], getDate);
		// Only send when at least one of the lists has content
		if((dueList != null && dueList.size() != 0) || 
				(overdueList != null && overdueList.size() != 0) || 
				(remindList != null && remindList.size() != 0) || 
				(pregArriList != null && pregArriList.size() != 0) || 
				(pregExpireList != null && pregExpireList.size() != 0) || 
				(releExpireList != null && releExpireList.size() != 0) || 
				(newBookList != null && newBookList.size() != 0) || 
				(renewRemindList != null && renewRemindList.size() != 0) || 
				(lendRecomList != null && lendRecomList.size() != 0) || 
				(bookRecomList != null && bookRecomList.size() != 0) || 
				(newArrivalList != null && newArrivalList.size() != 0) || 
				(readerPointList != null && readerPointList.size() != 0) || 
				(topicPushList != null && topicPushList.size() != 0) || 
				(certExpireList != null && certExpireList.size() != 0) || 
				(guaranteeList != null && guaranteeList.size() != 0) || 
				(guarantorList != null && guarantorList.size() != 0) || 
				(weeklyPushList != null && weeklyPushList.size() != 0))
			this.mailService.sendNormalNoticeMail(certId, redrBarCode, name, email, getDate, certExpireList, guaranteeList, guarantorList, dueList, overdueList, remindList, pregArriList, pregExpireList, releExpireList, newBookList, renewRemindList, lendRecomList, bookRecomList, newArrivalList, readerPointList, topicPushList, weeklyPushList);
	}
	
	// Decodes an obfuscated string constant.
	private static String getS0(char[] string) {
		// A one-char array is XORed with 6 before the cyclic pass, so that single char is changed
		// twice.
		if(string.length < 2 && string.length != 0)
			string[0] = (char)(string[0] ^ 6);
		for(int i = 0; i < string.length; i++){
			// Each char is XORed with a key char picked by i % 5, so the key repeats every five
			// positions; the passed array is overwritten in place.
			string[i] = (char)(string[i] ^ (i%5==0?'+':i%5==1?'\017':i%5==2?'\005':i%5==3?'\031':'\006')); 
		}
		// Interning makes equal results share one pooled String, though the code comparisons above
		// use equals and do not rely on that.
		return new String(string).intern();
	}
}
