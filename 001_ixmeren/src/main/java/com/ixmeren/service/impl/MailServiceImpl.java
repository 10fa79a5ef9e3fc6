/*
 * Builds and sends reader notices and one-off emails for a library system, then stores the outcome
 * of each send through the send-record DAO. Notice methods build a FreeMarker data model from
 * getCommonData plus per-reader fields, pick a template config and hand off to sendSimpleMail.
 * sendSimpleMail renders an HTML or a plain-text template, depending on the system config switch.
 * Each sending path calls getMailSender first, which rewrites the host and credentials on the
 * single injected sender bean from the current SystemConfig. Literal keys, labels and charsets
 * come from the STRINGS table, which is filled once at class load. Send failures are caught,
 * logged to two loggers and stored with result "0"; successes are stored with "1".
 */
package com.ixmeren.service.impl;

import com.ixmeren.bean.MailConfig;
import com.ixmeren.bean.MailData;
import com.ixmeren.bean.SysParam;
import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.ServletContextUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.common.TemplateConfigUtil;
import com.ixmeren.dao.MailDataDao;
import com.ixmeren.dao.MailSendDao;
import com.ixmeren.dao.impl.BaseDaoImpl;
import com.ixmeren.service.MailService;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.ResourceBundleModel;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.annotation.Resource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.task.TaskExecutor;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

/**
 * Spring registers this under the bean name mailService. The injected sender, executor, FreeMarker
 * configuration and DAOs are shared across calls, and the public static skipFlag is shared across
 * all instances.
 */
@Service("mailService")
public class MailServiceImpl  implements MailService {
	
	/** 邮件发送用 logger标识 */
	private static Log logger = LogFactory.getLog(MailServiceImpl.class);
	
	/** 例外log输出用logger */
	private static Log exceptionLogger = LogFactory.getLog(decode(toChars("\\\011_\001\035P\037\034\001\027V\024B\020\006Z\037")));  // ixmeren.exception
	/** 注入javaMailSender */
	@Resource(name="javaMailSender")
	private JavaMailSender mailSender;
	
	/** 注入taskExecutor对象 */
	@Resource(name="taskExecutor")
	private TaskExecutor taskExecutor;
	
	/**注入Freemarker */
	@Resource(name="freeMarkerConfig")
	private Configuration freeMarkerConfiguration;
	
	/**邮件发送记录处理Dao*/
	@Resource(name = "mailSendDao")
	private MailSendDao mailSendDao;

	/**邮件数据处理Dao*/
	@Resource(name = "mailDataDao")
	private MailDataDao mailDataDao;
	
	/**跳过flag*/
	public static int skipFlag;
	
	/** 解密后的字符串表 */
	private static final String[] STRINGS;
	static {
		// Each entry is run through toChars and then decode in the loop below. Code elsewhere
		// refers only to positions in the resulting STRINGS array, so inserting, removing or
		// reordering an entry shifts every later index and changes the keys, labels and charsets
		// the send methods use.
		String[] encoded = new String[]{
			"?*倭陡揇荥,",  // \n[借阅推荐]
			"?*斂丂遵抐,",  // \n[新书通报]
			"V\024@\020&Q",  // certId
			"Z\001S\007#\\\002FUY",  // opacList16
			"G\024V\026-T\003q\013\013P",  // redrBarCode
			"Z\001S\007#\\\002FU\\",  // opacList13
			"E\003W\003.G\003[(\006F\005",  // pregArriList
			"Z\001S\007#\\\002FU]",  // opacList12
			"R\004S\026\016[\005W\001#\\\002F",  // guaranteeList
			"?*诉聡禀刳,",  // \n[读者积分]
			"?*斂丂剟馳,",  // \n[新书到馆]
			"Z\001S\007#\\\002FU[",  // opacList14
			"Z\001S\007#\\\002FU^",  // opacList11
			"R\024F \016A\024",  // getDate
			"[\036F\015\014P<S\015\003",  // noticeMail
			"F\004P\016\012V\005",  // subject
			"G\024^\001*M\001[\026\012y\030A\020",  // releExpireList
			"[\020_\001",  // name
			"?*诳互剟未,",  // \n[证件到期]
			"?*両飼揇逴,",  // \n[专题推送]
			"?*颶绂剟未,",  // \n[预约到期]
			"?*倭陡剟未,",  // \n[借阅到期]
			"G\024_\015\001Q=[\027\033",  // remindList
			"V\024@\020*M\001[\026\012",  // certExpire
			"E\003W\003*M\001[\026\012y\030A\020",  // pregExpireList
			"Z\007W\026\013@\024~\015\034A",  // overdueList
			"?*姦戼剟未,",  // \n[委托到期]
			"Z\001S\007#\\\002FUX",  // opacList17
			"Z\001S\007#\\\002FUZ",  // opacList15
			"Z\001S\007#\\\002FU_",  // opacList10
			"?*颶绂剟乓,",  // \n[预约到书]
			"?*傞込2",  // \n[催还]
			"?*趷杻2",  // \n[超期]
			"?*乔皊揇荥,",  // \n[书目推荐]
			"?*统偻掿醧,",  // \n[续借提醒]
			"R\004S\026\016[\005]\026",  // guarantor
			"?*拷侹仕说亇刂杻2",  // \n[担保人证件到期]
			"Q\004W(\006F\005",  // dueList
			"T\002@\013\013y\024\\\000",  // asrodLend
			"P\034S\015\003",  // email
			"?*毽同揇逴,",  // \n[每周推送]
			"?*袙抡侲亏记仄剔杰h",  // \n[被担保人证件到期]
			"颱绗只暐遵矐",  // 预约变更通知
			"E\003W\003\"Z\025\177\005\006Y",  // pregModMail
			"\007@",  // 21
			"颱绗刂丂遵矐",  // 预约到书通知
			"\007B",  // 23
			"E\003W\003.G\003[)\016\\\035",  // pregArriMail
			"\uff40",  // ：
			"\007A",  // 20
			"\007C",  // 22
			"\uff40",  // ：
			"G\024_\005\035^",  // remark
			"X\020[\010=P\002]\021\035V\024A",  // mailResources
			"F\010A\020\012X2]\012\011\\\026",  // systemConfig
			"V\036\\\020\012M\005b\005\033]",  // contextPath
			"\005@",  // 01
			"Y\030P*\016X\024",  // libName
			"Y\020P\001\003",  // label
			"\025M",  //  <
			"`%tIW",  // UTF-8
			"\uff39叮囒\uff7e",  // ，原因：
			"邛亇口遥奞贐",  // 邮件发送失败
			"\uff39狇怳\uff7e",  // ，状态：
			"讅弤邜互厾逴尔厴奕赊\uff2f凴宋\uff7e",  // 记录邮件发送履历失败：内容：
			"\uff39证彧奕赊",  // ，记录失败
			"邛亇口遥奞贐\uff6b",  // 邮件发送失败：
			"F\034F\024;P\002F",  // smtpTest
			"陱亇\000",  // 附件2
			"陱亇\001",  // 附件3
			"陱亇\003",  // 附件1
			"?\012\002\031fN@Om\024\007\014;\037\\HxIP\022<\012\007\031",  // \n{0}\t{1}\t{2}\t{3}\t{4}\t{5}
			"\025笸",  //  等
			"`%tIW"	};  // UTF-8
		// The decoded values go into a local array, and the final field is assigned only after
		// every entry is done. decode changes the char array from toChars in place, so each entry
		// works on its own fresh copy from toCharArray.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(toChars(encoded[i]));
		}
		STRINGS = decoded;
	}

	/**
	 * 在队列中增加发送邮件任务
	 * @param message 要发送的邮件
	 */
	public void addSendMailTask(final MimeMessage message) {
		try {
			// Sending is handed to a MessageSender built from this service and the message, run by
			// the injected task executor. Only an exception thrown by execute itself reaches the
			// catch below.
			taskExecutor.execute(new MessageSender(this, message));
		} catch (Exception e) {
			// Errors are written twice: the message alone to the send logger, and the message with
			// its stack trace to the exception logger. Nothing is rethrown, so callers get no
			// signal of failure.
			String msg = e.getLocalizedMessage();
			logger.error(msg);
			exceptionLogger.error(msg, e);
		}
	}

	/**
	 * 发送简单的HTML格式的邮件
	 * 该方式使用freemarker模板
	 * @param subject 邮件主题
	 * @param templateFile 模板文件
	 * @param model 模板中要显示的变量
	 * @param recipient 收件人
	 */
	@Override
	public void sendMail(String subject, String templateFile,
			Map<String, Object> model, String recipient) {
		// Unlike the other senders, this path always builds an HTML MIME message and queues it
		// through addSendMailTask instead of sending inline. It writes no send record. The helper
		// charset here comes from STRINGS[73], not from STRINGS[60] as in the other methods.
		try {
			
			SystemConfig config = SystemConfigUtil.getSystemConfig();
			
			// 获取邮件发送对象
			MimeMessage message = getMailSender().createMimeMessage();
			// 从配置中取得模板文件
			Template template = this.freeMarkerConfiguration.getTemplate(templateFile);
			// 解析模板中的变量，并放入数据Model中
			String content = FreeMarkerTemplateUtils.processTemplateIntoString(
					template, model);
			// multipart内邮件类型设置为false，HTML格式
			MimeMessageHelper helper = new MimeMessageHelper(message, false,STRINGS[73]);
			
			// 设置发送者信息
			helper.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
			// 设置收件人邮箱
			helper.setTo(recipient);
			// 设置邮件主题
			helper.setSubject(subject);
			// 设置邮件内容
			helper.setText(content, true);

			this.addSendMailTask(message);

		} catch (Exception e) {
			String msg = e.getLocalizedMessage();
			logger.error(msg);
			exceptionLogger.error(msg, e);
		}
	}

	/**
	 * 简单邮件发送
	 * @param certId 读者证号
	 * @param redrBarCode 读者条码
	 * @param name 读者姓名
	 * @param configObj 模板情报
	 * @param model 数据对象(参照模板中的变量)
	 * @param recipient 收件人情报
	 * @param br 发送记录情报
	 */
	@Override
	public void sendSimpleMail(String certId, String redrBarCode, String name, MailConfig configObj,
			Map<String, Object> model, String recipient,String br) {
		
        // resultText stays null only if every step in the try completes. Any exception sets it to
        // the localized message, and that value later decides the stored result. Example: if send
        // throws because the SMTP host refuses the connection, resultText holds that text and the
        // record is stored with result "0" and that text as info.
        String resultText = null;
		try {
			SystemConfig config = SystemConfigUtil.getSystemConfig();
			//是否用html方式发邮件（开关）
			boolean isHtml = config.getMailHtmlFormat();
			
			// getMailSender is called even in the plain-text branch, where its return value is
			// unused. The call applies the current host, user name and password to the shared
			// sender before mailSender.send runs.
			JavaMailSenderImpl sender = getMailSender();
			
			String subject = configObj.getSubject();
			//html方式
			if(isHtml){
				// 从配置中取得模板文件
				Template template = freeMarkerConfiguration.getTemplate(configObj.getTemplateFilePath());
				// 获取邮件发送对象
				MimeMessage message = sender.createMimeMessage();
				
				// The template is rendered with the caller's model. An error while loading or
				// rendering it throws before any message is sent, and the attempt is recorded as a
				// failure.
				String content = FreeMarkerTemplateUtils.processTemplateIntoString(template, model);
				// multipart内邮件类型设置为false，HTML格式
				MimeMessageHelper helper = new MimeMessageHelper(message, false,STRINGS[60]);
				
				// 设置发送者信息
				helper.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
				// 设置收件人邮箱
				helper.setTo(recipient);
				// 设置邮件主题
				helper.setSubject(subject);
				// 设置邮件内容
				helper.setText(content, true);
				// Sent inline through the injected bean, so this call blocks until the SMTP
				// exchange finishes or throws.
				mailSender.send(message);
				
			}else{
				// The plain-text branch uses the config's text template path and a
				// SimpleMailMessage, so no charset is set on this path.
				SimpleMailMessage simpleMailMessage = new SimpleMailMessage();
				// 从配置中取得模板文件
				Template template = freeMarkerConfiguration.getTemplate(configObj.getTxtTemplateFilePath());
				String content = FreeMarkerTemplateUtils.processTemplateIntoString(template, model);
				// 设置发送者信息
				simpleMailMessage.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
				// 设置收件人邮箱
				simpleMailMessage.setTo(recipient);
				// 设置邮件主题
				simpleMailMessage.setSubject(subject);
				// 设置邮件内容
				simpleMailMessage.setText(content);
				mailSender.send(simpleMailMessage);
			}
		} catch (TemplateException e) {
			// Each handler keeps the localized message as resultText, logs it after the
			// STRINGS[66] prefix, and logs the full exception with STRINGS[62].
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (IOException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (MessagingException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (Exception e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		}
		
		
		String result = "";
        String info = "";
        
        // A failure is stored as result "0" with the error text as info, and a success as "1" with
        // empty info. The other recording methods in this class use the same codes.
        if(resultText != null) {
        	
        	result = "0";
        	info = resultText;
        	
        } else {
        	
        	result = "1";
        	info = "";
        	
        }
        
        try {
			// br is the record text the caller built (for notices: section headers plus one
			// formatted row per item). It is stored with the reader's id, name and address.
			mailSendDao.insert(certId, name, recipient, br, result, info);
		} catch (Exception e) {
			// A failure to store the record is logged with br and the result code but not
			// rethrown, so a mail can go out with no record.
			logger.error(new StringBuilder(STRINGS[64]).append(br).append(STRINGS[63]).append(result).append(STRINGS[61]).append(e.getLocalizedMessage()).toString());
			 exceptionLogger.error(new StringBuilder(STRINGS[64]).append(br).append(STRINGS[63]).append(result).append(STRINGS[65]).toString(), e);
		}
	}

	/**
	 * 发送SMTP测试邮件
	 * @param  recipient 收件人
	 * @return boolean 是否成功
	 */
	@Override
	public boolean sendSmtpTestMail(String recipient) {
		// Sends one message through the same HTML-or-text choice as sendSimpleMail. It uses the
		// mail config looked up by STRINGS[67] and only the shared model from getCommonData. The
		// config lookups run before the try, so an exception there reaches the caller instead of
		// returning false.
		SystemConfig config = SystemConfigUtil.getSystemConfig();
		Map<String, Object> commonModel = this.getCommonData();
		
		MailConfig configObj = TemplateConfigUtil.getMailConfig(STRINGS[67]);
		
		String subject = configObj.getSubject();
		try {
			JavaMailSenderImpl sender = getMailSender();
			//是否用html方式发邮件（开关）
			boolean isHtml = config.getMailHtmlFormat();
			//html方式
		if(isHtml){
			// 从配置中取得模板文件
			Template template = freeMarkerConfiguration.getTemplate(configObj.getTemplateFilePath());
			// 获取邮件发送对象
			MimeMessage message = sender.createMimeMessage();
			
			String content = FreeMarkerTemplateUtils.processTemplateIntoString(template, commonModel);
			// multipart内邮件类型设置为false，HTML格式
			MimeMessageHelper helper = new MimeMessageHelper(message, false,STRINGS[60]);
			
			// 设置发送者信息
			helper.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
			// 设置收件人邮箱
			helper.setTo(recipient);
			// 设置邮件主题
			helper.setSubject(subject);
			// 设置邮件内容
			helper.setText(content, true);
			mailSender.send(message);
			
		}else{
			SimpleMailMessage simpleMessage = new SimpleMailMessage();
			// 从配置中取得模板文件
			Template template = freeMarkerConfiguration.getTemplate(configObj.getTxtTemplateFilePath());
			String content = FreeMarkerTemplateUtils.processTemplateIntoString(template, commonModel);
			// 设置发送者信息
			simpleMessage.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
			// 设置收件人邮箱
			simpleMessage.setTo(recipient);
			// 设置邮件主题
			simpleMessage.setSubject(subject);
			// 设置邮件内容
			simpleMessage.setText(content);
			mailSender.send(simpleMessage);
		}

		} catch (TemplateException e) {
			// Every failure returns false after logging. Test mails write no send record on either
			// outcome.
			String msg = e.getLocalizedMessage();
			logger.error(msg);
			exceptionLogger.error(msg, e);
			return false;
		} catch (IOException e) {
			String msg = e.getLocalizedMessage();
			logger.error(msg);
			exceptionLogger.error(msg, e);
			return false;
		} catch (MessagingException e) {
			String msg = e.getLocalizedMessage();
			logger.error(msg);
			exceptionLogger.error(msg, e);
			return false;
		} catch (Exception e) {
			String msg = e.getLocalizedMessage();
			logger.error(msg);
			exceptionLogger.error(msg, e);
			return false;
		} 
		
		// true means only that send returned without throwing.
		return true;
	}

	
	/**
	 * 取得邮件模板公共数据
	 * @return 公共数据Model
	 */
	public Map<String, Object> getCommonData() {
		// Builds a new map on each call, so callers can add their own keys without affecting one
		// another.
		Map<String, Object> model = new HashMap<String, Object>();
		
		ServletContext servletContext = ServletContextUtil.getServletContext();
		
		// 取得系统资源，并通过Freemark进行wrapper
		ResourceBundle resourceBundle = ResourceBundle.getBundle(STRINGS[53]);
		// Wrapping the bundle in a ResourceBundleModel lets templates read labels by key. The
		// BeansWrapper is created at FreeMarker's 2.3.22 compatibility level.
		ResourceBundleModel label = new ResourceBundleModel(resourceBundle, new BeansWrapper(Configuration.VERSION_2_3_22));

		model.put(STRINGS[58], label);
		model.put(STRINGS[55], servletContext.getContextPath());
		// The whole SystemConfig goes in, so templates can read any of its properties. The next
		// entry stores the system parameter looked up by code STRINGS[56]; trimToNull turns a
		// blank value into null.
		model.put(STRINGS[54], SystemConfigUtil.getSystemConfig());
		// 取得公共參數
		model.put(STRINGS[57],StringUtils.trimToNull(SysParam.getInstance().getSysComParamValueByCode(STRINGS[56])));
		
		return model;
	}
	
	/**
	 * 相关书刊通知情報发送
	 * @param certId 读者证号
	 * @param redrBarCode 读者条码
	 * @param name 读者姓名 
	 * @param recipient 收件人邮箱地址
	 * @param getDate 生成日期
	 */
	@Override
	public void sendNormalNoticeMail(String certId, String redrBarCode, String name,
			String recipient, String getDate, List<MailData> certExpireList, List<MailData> guaranteeList,List<MailData> guarantorList,
			List<MailData> dueList,List<MailData> overdueList, List<MailData> remindList,List<MailData> pregArriList,List<MailData> pregExpireList,
			List<MailData> releExpireList,List<MailData> newBookList,List<MailData> renewRemindList,List<MailData> lendRecomList, List<MailData> bookRecomList, List<MailData> newArrivalList, List<MailData> readerPointList, List<MailData> topicPushList, List<MailData> weeklyPushList) {
		
		// Reads the static flag once, so every section check and the final counter update in this
		// call see the same value even if the field changes during the call.
		int skipFlag = MailServiceImpl.skipFlag;
		Map<String, Object> commonModel = this.getCommonData();
		
		commonModel.put(STRINGS[2], certId);
		
		commonModel.put(STRINGS[4], redrBarCode);
		
		commonModel.put(STRINGS[17], name);
		
		commonModel.put(STRINGS[39], recipient);
		
		commonModel.put(STRINGS[13], getDate);
		
		// br collects the record text: for each section with data, a header from STRINGS and then
		// one row per item from formartListLog.
		StringBuilder br = new StringBuilder();
		
		// With skipFlag zero, a section is included only when its list is non-null and non-empty.
		// A non-zero flag skips every section except the weekly push one handled at the end.
		if (skipFlag != 0 || certExpireList == null || certExpireList.size() == 0) {
			
		}else{
			// Only the first certificate-expiry item goes into the model, but every item is
			// written to the record text.
			commonModel.put(STRINGS[23],certExpireList.get(0));
			br.append(STRINGS[18]);
			formartListLog(br,certExpireList);
		}
		
		if (skipFlag != 0 || guaranteeList == null || guaranteeList.size() == 0) {
			
		}else{
			// Here, and in the later list sections, the whole list goes into the model.
			commonModel.put(STRINGS[8],guaranteeList);
			br.append(STRINGS[41]);
			formartListLog(br,guaranteeList);
		}
		
		if (skipFlag != 0 || guarantorList == null || guarantorList.size() == 0) {
			
		}else{
			// As with certificate expiry, only the first guarantor item is placed in the model,
			// while all items are logged.
			commonModel.put(STRINGS[35],guarantorList.get(0));
			br.append(STRINGS[36]);
			formartListLog(br,guarantorList);
		}
		
		if (skipFlag != 0 || dueList == null || dueList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[37],dueList);
			br.append(STRINGS[21]);
			formartListLog(br,dueList);
		}
		
		if (skipFlag != 0 || remindList == null || remindList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[22],remindList);
			br.append(STRINGS[31]);
			formartListLog(br,remindList);
		}
		
		if (skipFlag != 0 || overdueList == null || overdueList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[25],overdueList);
			br.append(STRINGS[32]);
			formartListLog(br,overdueList);
		}
		
		if (skipFlag != 0 || pregArriList == null || pregArriList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[6],pregArriList);
			br.append(STRINGS[30]);
			formartListLog(br,pregArriList);
		}
		
		if (skipFlag != 0 || pregExpireList == null || pregExpireList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[24],pregExpireList);
			br.append(STRINGS[20]);
			formartListLog(br,pregExpireList);
		}
		
		if (skipFlag != 0 || releExpireList == null || releExpireList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[16],releExpireList);
			br.append(STRINGS[26]);
			formartListLog(br,releExpireList);
		}
		
		if (skipFlag != 0 || newBookList == null || newBookList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[29],newBookList);
			br.append(STRINGS[1]);
			formartListLog(br,newBookList);
		}
		
		if (skipFlag != 0 || renewRemindList == null || renewRemindList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[12],renewRemindList);
			br.append(STRINGS[34]);
			formartListLog(br,renewRemindList);
		}
		
		if (skipFlag != 0 || lendRecomList == null || lendRecomList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[7],lendRecomList);
			br.append(STRINGS[0]);
			formartListLog(br,lendRecomList);
		}
		
		if (skipFlag != 0 || bookRecomList == null || bookRecomList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[5],bookRecomList);
			br.append(STRINGS[33]);
			formartListLog(br,bookRecomList);
		}
		
		if (skipFlag != 0 || newArrivalList == null || newArrivalList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[11],newArrivalList);
			br.append(STRINGS[10]);
			formartListLog(br,newArrivalList);
		}
		
		if (skipFlag != 0 || readerPointList == null || readerPointList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[28],readerPointList);
			br.append(STRINGS[9]);
			formartListLog(br,readerPointList);
		}
		
		if (skipFlag != 0 || topicPushList == null || topicPushList.size() == 0) {
			
		}else{
			commonModel.put(STRINGS[3],topicPushList);
			br.append(STRINGS[19]);
			formartListLog(br,topicPushList);
		}
		
		// When skipFlag is non-zero, the weekly push header and rows are written to the record
		// text, but the list is not added to the model. When it is zero, this section works like
		// the others. formartListLog iterates the list directly, with no null check.
		if (skipFlag != 0 ) {
			
			br.append(STRINGS[40]);
			formartListLog(br,weeklyPushList);
			
		}else{
			
			if(weeklyPushList == null || weeklyPushList.size() == 0)
			{
				
			}else{
				commonModel.put(STRINGS[27],weeklyPushList);
				br.append(STRINGS[40]);
				formartListLog(br,weeklyPushList);
			}
			
		}
		// Template paths and the subject come from the mail config looked up by STRINGS[14]. The
		// subject is also put into the model so templates can show it.
		MailConfig configObj = TemplateConfigUtil.getMailConfig(STRINGS[14]);
		
		commonModel.put(STRINGS[15], configObj.getSubject());
		// The asrodLend setting from SystemConfig is exposed to the template alongside the
		// subject.
		commonModel.put(STRINGS[38], SystemConfigUtil.getSystemConfig().getAsrodLend());
		
		// Sends synchronously and stores the result. Send and record errors are handled inside and
		// do not reach this method.
		sendSimpleMail(certId, redrBarCode, name, configObj, commonModel, recipient, br.toString());
		
		// BaseDaoImpl.count is a static counter in another class. It is incremented only in skip
		// mode, after the send attempt, whatever its outcome.
		if (skipFlag != 0) {
			BaseDaoImpl.count++;
		}
		
	}

	/**
	 * Appends one line per item by formatting the STRINGS[71] pattern with six fields: title,
	 * author, location name, call number, server date and remark, each passed through
	 * CommonUtil.getHtmlField. MessageFormat reads quotes and braces in the pattern, so that entry
	 * must stay a valid pattern using indices 0 to 5.
	 */
	private void formartListLog(StringBuilder sb,List<MailData> listData){
		
		for(MailData data : listData){
			
			sb.append(MessageFormat.format(STRINGS[71], 
					CommonUtil.getHtmlField(data.getTitle()),
					CommonUtil.getHtmlField(data.getAuthor()),
					CommonUtil.getHtmlField(data.getLocaName()),
					CommonUtil.getHtmlField(data.getCallNo()),
					CommonUtil.getHtmlField(data.getServerDate()),
					CommonUtil.getHtmlField(data.getRemark())));
			
		}

		
	}
	
	/**
	 * 通知发送邮件
	 * @param certId 读者证号
	 * @param redrBarCode 读者条码
	 * @param name 读者姓名 
	 * @param recipient 收件人邮箱地址
	 * @param typeCode 通知种别
	 * @param mailDataList 邮件数据
	 */
	@Override
	public void sendNowMail(String certId, String redrBarCode, String name,
			String recipient, String typeCode, List<MailData> mailDataList) {
		
		// Dispatches on typeCode, compared with four STRINGS entries. The first two codes pick a
		// template config, put the first item's remark into the model, and build record text from
		// a header, a separator and that remark. The third sends each item through
		// sendSimpleNowMail. The fourth code, and any code that matches none, sends nothing.
		Map<String, Object> commonModel = this.getCommonData();
		
		commonModel.put(STRINGS[2], certId);
		
		commonModel.put(STRINGS[4], redrBarCode);
		
		commonModel.put(STRINGS[39], recipient);
		
		commonModel.put(STRINGS[17], name);
		
		MailConfig configObj = null;
		StringBuilder br = new StringBuilder();
		if(STRINGS[44].equals(typeCode))
		{
			configObj = TemplateConfigUtil.getMailConfig(STRINGS[47]);
			
			// get(0) runs outside any try, so a null or empty list throws to the caller here.
			MailData data = mailDataList.get(0);
			commonModel.put(STRINGS[52], data.getRemark());

			br.append(STRINGS[45]);
			
			br.append(STRINGS[51]);
			
			br.append(data.getRemark());
		}else if(STRINGS[50].equals(typeCode))
		{
			configObj = TemplateConfigUtil.getMailConfig(STRINGS[43]);
			
			MailData data = mailDataList.get(0);
			commonModel.put(STRINGS[52], data.getRemark());

			br.append(STRINGS[42]);
			
			br.append(STRINGS[48]);
			
			br.append(data.getRemark());
		}else if(STRINGS[46].equals(typeCode))
		{
			
			for(MailData data : mailDataList){
				String sub = data.getTitle();
				String con = data.getRemark();
				// Each item's title becomes the subject, and its remark is both the body and the
				// stored record text.
				this.sendSimpleNowMail(certId, redrBarCode, name, recipient, sub, con, con);
			}
			
		}else if(STRINGS[49].equals(typeCode)){
			
		}
		
		// Only the first two branches set configObj, so the per-item and no-op branches skip this
		// templated send.
		if(null != configObj)
		{
			commonModel.put(STRINGS[15], configObj.getSubject());
			
			this.sendSimpleMail(certId, redrBarCode, name, configObj, commonModel, recipient, br.toString());
		}
	}
	
	/**
	 * 获取邮件发送对象
	 * @return JavaMailSenderImpl 邮件接口
	 */
	private JavaMailSenderImpl getMailSender(){
		// The cast assumes the injected bean is a JavaMailSenderImpl. The setters change that one
		// shared bean, so concurrent callers all write the same host and credential fields, and
		// the latest SystemConfig values apply to every later send.
		JavaMailSenderImpl sender = (JavaMailSenderImpl)mailSender;
		SystemConfig systemConfig = SystemConfigUtil.getSystemConfig();
		sender.setHost(systemConfig.getMailHost());
		sender.setUsername(systemConfig.getUserName());
		sender.setPassword(systemConfig.getPassword());
		
		return sender;
	}
	
	/**
	 * 发送简单的HTML格式的邮件
	 * @param certId 读者证号
	 * @param redrBarCode 读者条码
	 * @param name 读者姓名 
	 * @param recipient 收件人
	 * @param subject 邮件主题
	 * @param content 邮件内容
	 * @param br 发送内容记录
	 */
	@Override
	public void sendSimpleNowMail(String certId, String redrBarCode, String name, String recipient,
			String subject, String content,String br) {
		
		// Sends a caller-given subject and body without a template. In HTML mode the content first
		// goes through CommonUtil.string2NCR; in text mode it is sent as given. The outcome is
		// recorded with br as the stored text, as in sendSimpleMail.
		String resultText = null;
		try {
			SystemConfig config = SystemConfigUtil.getSystemConfig();
			//是否用html方式发邮件（开关）
			boolean isHtml = config.getMailHtmlFormat();
			JavaMailSenderImpl sender = getMailSender();
			//html方式
			if(isHtml){
				
				// 获取邮件发送对象
				MimeMessage message = sender.createMimeMessage();
				
				// multipart内邮件类型设置为false，HTML格式
				MimeMessageHelper helper = new MimeMessageHelper(message, false,STRINGS[60]);
				
				// 设置发送者信息
				helper.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
				// 设置收件人邮箱
				helper.setTo(recipient);
				// 设置邮件主题
				helper.setSubject(subject);
				// 设置邮件内容
				helper.setText(CommonUtil.string2NCR(content), true);
				mailSender.send(message);
				
			}else{
	
				SimpleMailMessage simpleMailMessage = new SimpleMailMessage();
				
				// 设置发送者信息
				simpleMailMessage.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
				// 设置收件人邮箱
				simpleMailMessage.setTo(recipient);
				// 设置邮件主题
				simpleMailMessage.setSubject(subject);
				// 设置邮件内容
				simpleMailMessage.setText(content);
				mailSender.send(simpleMailMessage);
			}
			
		} catch (IOException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (MessagingException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (Exception e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		}
		
		String result = null;
        String info = null;
        
        if (resultText != null) {
        	result = "0";
        	info = resultText;
        } else {
        	result = "1";
        	info = "";
        }
        try {
			mailSendDao.insert(certId, name, recipient, br, result, info);
		} catch (Exception e) {
			logger.error(new StringBuilder(STRINGS[64]).append(br).append(STRINGS[63]).append(result).append(STRINGS[61]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(new StringBuilder(STRINGS[64]).append(br).append(STRINGS[63]).append(result).append(STRINGS[65]).toString(), e);
		}
	}
	
	
	
	/**
	 * 通知发送邮件
	 * @param mailData 邮件数据
	 */
	@Override
	public void sendNowMail(MailData mailData) {
		// Sends one stored mail record as a multipart message with a plain-text body and up to
		// three attachments. The outcome is then recorded through the MailData overload of the DAO
		// insert.
		String resultText = null;
		try {
			SystemConfig config = SystemConfigUtil.getSystemConfig();
			// 获取邮件发送对象
			MimeMessage message = getMailSender().createMimeMessage();
			
			
			// multipart设置为true，可添付文件
			MimeMessageHelper helper = new MimeMessageHelper(message, true,STRINGS[60]);
			
			// 设置发送者信息
			helper.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
			// 设置回复邮箱
			if(StringUtils.isNotBlank(mailData.getName())){
				// Reply-to comes from the MailData name field, trimmed; a blank value leaves
				// reply-to unset.
				helper.setReplyTo(mailData.getName().trim());
			}
			// 设置收件人邮箱
			helper.setTo(mailData.getEmail());
			// 设置邮件主题
			helper.setSubject(mailData.getTitle());
			// 设置邮件内容
			helper.setText(mailData.getRemark(),false);
			// 设置邮件添付
			if("1".equals(mailData.getAttachmentType1()) && StringUtils.isNotBlank(mailData.getAttachmentFile1()))
			{
				// Attachment rule, repeated for slots 2 and 3. Type "1" with a non-blank path
				// attaches that file from disk. Type "2" loads bytes from the mail-data DAO by
				// slot number and attaches them. Any other type attaches nothing. A blank name
				// falls back to a default label from STRINGS, encoded with MimeUtility.encodeWord.
				helper.addAttachment(MimeUtility.encodeWord(StringUtils.isNotBlank(mailData.getAttachmentName1())?mailData.getAttachmentName1():STRINGS[70]), new File(mailData.getAttachmentFile1()));
			}else if("2".equals(mailData.getAttachmentType1())){
				byte[] mailAtt = this.mailDataDao.getMailAtt(1, mailData);
				
				// A null or zero-length array skips this slot without recording any error.
				if(null != mailAtt && mailAtt.length > 0){
					helper.addAttachment(MimeUtility.encodeWord(StringUtils.isNotBlank(mailData.getAttachmentName1())?mailData.getAttachmentName1():STRINGS[70]), new ByteArrayResource(mailAtt));
				}
			}
			
			if("1".equals(mailData.getAttachmentType2()) && StringUtils.isNotBlank(mailData.getAttachmentFile2()))
			{
				helper.addAttachment(MimeUtility.encodeWord(StringUtils.isNotBlank(mailData.getAttachmentName2())?mailData.getAttachmentName2():STRINGS[68]), new File(mailData.getAttachmentFile2()));
			}else if("2".equals(mailData.getAttachmentType2())){
				byte[] mailAtt = this.mailDataDao.getMailAtt(2, mailData);
				
				if(null != mailAtt && mailAtt.length > 0){
					helper.addAttachment(MimeUtility.encodeWord(StringUtils.isNotBlank(mailData.getAttachmentName2())?mailData.getAttachmentName2():STRINGS[68]), new ByteArrayResource(mailAtt));
				}
			}
			
			if("1".equals(mailData.getAttachmentType3()) && StringUtils.isNotBlank(mailData.getAttachmentFile3()))
			{
				helper.addAttachment(MimeUtility.encodeWord(StringUtils.isNotBlank(mailData.getAttachmentName3())?mailData.getAttachmentName3():STRINGS[69]), new File(mailData.getAttachmentFile3()));
			}else if("2".equals(mailData.getAttachmentType3())){
				byte[] mailAtt = this.mailDataDao.getMailAtt(3, mailData);
				
				if(null != mailAtt && mailAtt.length > 0){
					helper.addAttachment(MimeUtility.encodeWord(StringUtils.isNotBlank(mailData.getAttachmentName3())?mailData.getAttachmentName3():STRINGS[69]), new ByteArrayResource(mailAtt));
				}
			}
			
			// An exception from any earlier step skips this send and is recorded as a failure.
			mailSender.send(message);
		} catch (IOException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (MessagingException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (Exception e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		}
		
		String result = null;
        String info = null;
        
        if (resultText != null) {
        	result = "0";
        	info = resultText;
        } else {
        	result = "1";
        	info = "";
        }
        try {
			mailSendDao.insert(mailData, result, info);
		} catch (Exception e) {
			// The record-failure log uses the mail's remark as its identifying text.
			logger.error(new StringBuilder(STRINGS[64]).append(mailData.getRemark()).append(STRINGS[63]).append(result).append(STRINGS[61]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(new StringBuilder(STRINGS[64]).append(mailData.getRemark()).append(STRINGS[63]).append(result).append(STRINGS[65]).toString(), e);
		}
	}

	/**
	 * Stores a mail for later sending instead of sending it. Subject and content are converted
	 * with CommonUtil.str2UTF16HexStr before the DAO call. The declared
	 * UnsupportedEncodingException is passed to the caller rather than caught.
	 */
	@Override
	public void insert(String email, String replyTo, String subject,
			String content, String typeCode, List<File> listFile, List<String> listFileName) throws UnsupportedEncodingException {
		this.mailDataDao.insert(email, replyTo, CommonUtil.str2UTF16HexStr(subject), CommonUtil.str2UTF16HexStr(content), typeCode, listFile, listFileName);
	}


	/**
	 * 发送纯用户自定义邮件
	 * @param recipientList 收件人邮箱地址列表
	 * @param replyTo 回复邮箱
	 * @param title 邮件主题
	 * @param remark 邮件内容
	 * @param files 添付文件
	 * @param fileNames 添付文件名
	 */
	@Override
	public void sendNowMailAtta(List<String> recipientList, String replyTo,
			String title, String remark, List<File> files, List<String> fileNames) {
		// Sends one message to all recipients at once. Up to three attachments are taken by
		// position from files, with names from the same positions in fileNames.
		String resultText = null;
		try {
			SystemConfig config = SystemConfigUtil.getSystemConfig();
			// 获取邮件发送对象
			MimeMessage message = getMailSender().createMimeMessage();
			
			
			// multipart设置为true，可添付文件
			MimeMessageHelper helper = new MimeMessageHelper(message, true,STRINGS[60]);
			
			// 设置发送者信息
			helper.setFrom(new StringBuilder(MimeUtility.encodeWord(config.getSystemName())).append(STRINGS[59]).append(config.getMailSender()).append(">").toString());
			// 设置回复邮箱
			if(StringUtils.isNotBlank(replyTo)){
				helper.setReplyTo(replyTo.trim());
			}
			// 设置收件人邮箱
			helper.setTo(recipientList.toArray(new String[recipientList.size()]));
			// 设置邮件主题
			helper.setSubject(title);
			// 设置邮件内容
			helper.setText(remark,false);
			
			if(files != null && files.size() > 0){
				// Each slot is attached only when the file list has that position and the entry is
				// non-null. A missing, null or empty name at that position falls back to a default
				// label. Example: two files with one name attach the first under its given name
				// and the second under STRINGS[68]. Positions after the third are ignored.
				if(files.size() > 0 && files.get(0) != null){
					// 设置邮件添付
					if(fileNames != null && fileNames.size() > 0 && !StringUtils.isEmpty(fileNames.get(0)))
					{
						helper.addAttachment(MimeUtility.encodeWord(fileNames.get(0)), files.get(0));
					}else{
						helper.addAttachment(MimeUtility.encodeWord(STRINGS[70]), files.get(0));
					}
					
				}
				
				if(files.size() > 1 && files.get(1) != null){
					if(fileNames != null && fileNames.size() > 1 && !StringUtils.isEmpty(fileNames.get(1)))
					{
						helper.addAttachment(MimeUtility.encodeWord(fileNames.get(1)), files.get(1));
					}else{
						helper.addAttachment(MimeUtility.encodeWord(STRINGS[68]), files.get(1));
					}
					
				}
				
				if(files.size() > 2 && files.get(2) != null){
					if(fileNames != null && fileNames.size() > 2 && !StringUtils.isEmpty(fileNames.get(2)))
					{
						helper.addAttachment(MimeUtility.encodeWord(fileNames.get(2)), files.get(2));
					}else{
						helper.addAttachment(MimeUtility.encodeWord(STRINGS[69]), files.get(2));
					}
					
				}
				
				
			}
			
			mailSender.send(message);
		} catch (IOException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (MessagingException e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		} catch (Exception e) {
			resultText = e.getLocalizedMessage();
			logger.error(STRINGS[66] + resultText);
			exceptionLogger.error(STRINGS[62], e);
		}
		
		String result = null;
        String info = null;
        
        if (resultText != null) {
        	result = "0";
        	info = resultText;
        } else {
        	result = "1";
        	info = "";
        }
        // The record key is the first recipient, with the STRINGS[72] suffix appended when there
        // are more. An empty recipient list or a null remark throws inside this try, so only the
        // log lines below are written and no record is stored.
        try {
        	//群发邮件记录数据过长时处理
        	String key = recipientList.get(0);
        	if(recipientList.size() > 1){
        		key = new StringBuilder(String.valueOf(key)).append(STRINGS[72]).toString();
        	}
        	//邮件内容过长时处理
        	String checkRemark = remark;
        	// Only the stored copy is cut to 400 characters; the sent body was complete. Example:
        	// a 1,000-character remark is stored as its first 400 characters, then converted by
        	// str2UTF16HexStr.
        	if(checkRemark.length() > 400){
        		checkRemark = checkRemark.substring(0, 400);
        	}
        	
			// Attachments and names are passed as given, together with the result code and error
			// text.
			mailSendDao.insert(key, replyTo, CommonUtil.str2UTF16HexStr(checkRemark), files, fileNames, result, info);
		} catch (Exception e) {
			// The failure log uses the full remark, not the shortened copy.
			logger.error(new StringBuilder(STRINGS[64]).append(remark).append(STRINGS[63]).append(result).append(STRINGS[61]).append(e.getLocalizedMessage()).toString());
			exceptionLogger.error(new StringBuilder(STRINGS[64]).append(remark).append(STRINGS[63]).append(result).append(STRINGS[65]).toString(), e);
		}
	}

	/**
	 * Static package-level accessor that returns the injected sender field of a given instance.
	 */
	static JavaMailSender mailSenderOf(MailServiceImpl impl) {
		return impl.mailSender;
	}

	/** 字符串解密第一步：单字符时做异或处理 */
	private static char[] toChars(String text) {
		// Applies a first XOR with 0x6f only to one-character strings; longer strings pass through
		// unchanged. Each call returns a new array from toCharArray, which decode then changes in
		// place.
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6f;
		}
		return chars;
	}

	/** 字符串解密第二步：按位置循环异或 */
	private static String decode(char[] chars) {
		// XORs each char with a key chosen by its position mod 5, cycling through 53, 113, 50, 100
		// and 111. Example: index 7 gives 7 % 5 = 2, so key 50; index 10 goes back to 53. For a
		// one-character string, the two steps combine into one XOR with 0x6f ^ 53 = 90. It reads
		// no static state, so the exceptionLogger initializer can call it before the STRINGS block
		// runs.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so equal decoded strings share one instance. The code elsewhere
		// still compares them with equals.
		return new String(chars).intern();
	}
}
