/*
 * Reads mail template definitions from an XML file and reads or writes the template files those
 * definitions point to. The XML path is the parent of the classpath root directory followed by
 * strings[1] and CONFIG_FILE_NAME. getMailConfigList builds one MailConfig per child element and
 * caches the list through EhCacheConfigUtil under MAIL_CONFIG_LIST_CACHE_KEY, so Spring must have
 * set up that cache first. Edits to the XML are not seen until the cached entry goes away, whereas
 * getMailConfig rereads the file on every call. The four file helpers resolve paths through the
 * Struts servlet context and use the charset in strings[0].
 */
package com.ixmeren.common;

import com.ixmeren.action.LogAction;
import com.ixmeren.bean.MailConfig;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * TemplateConfigUtil:(邮件模板配置文件配置信息获取工具类). <br/>
 * 
 */
public class TemplateConfigUtil {

	/**
	 * Errors are logged under the LogAction logger rather than this class, and also to a second
	 * exception logger.
	 */
	private static Log logger = LogFactory.getLog(LogAction.class);

	private static Log exceptionLogger = LogFactory.getLog(unmask(prepareChars("\006\"r\002a\01241\002k\014?o\023z\0004")));  // ixmeren.exception

	// 配置文件名
	public static final String CONFIG_FILE_NAME;
	
	public static final String MAIL_CONFIG_LIST_CACHE_KEY;

	/**
	 * getMailConfigList:(获取所有邮件模板). <br/>
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<MailConfig> getMailConfigList() {
		// A cache hit returns the stored list without touching the file.
		List<MailConfig> mailConfigList = (List<MailConfig>) EhCacheConfigUtil.getFromCache(MAIL_CONFIG_LIST_CACHE_KEY);
		if (mailConfigList == null) {
			// 配置文件
			Document document = null;
			try {
				// getResource("") resolves the classpath root. If that is /app/WEB-INF/classes,
				// getParent gives /app/WEB-INF, and strings[1] plus the file name are appended to
				// it.
				URI uri = Thread.currentThread().getContextClassLoader()
						.getResource("").toURI();
				File file = new File(uri.getPath());
				String configFilePath = file.getParent() + strings[1]
						+ CONFIG_FILE_NAME;
				File configFile = new File(configFilePath);
				// A read failure is only logged, so document stays null and the selectSingleNode
				// call below then throws NullPointerException.
				document = (new SAXReader()).read(configFile);
			} catch (Exception e) {
				// 打印异常信息
				String message = e.getLocalizedMessage();
				logger.error(message);
				exceptionLogger.error(message, e);
			}
			// 获取根节点
			Element element = (Element) document.selectSingleNode(strings[6]);

			// Every child of the strings[6] node is one template, and each must have strings[3],
			// strings[2], strings[5] and strings[4] children, or element() returns null and
			// getTextTrim throws. A missing strings[6] node fails the same way.
			Iterator<Element> it = element.elementIterator();
			mailConfigList = new ArrayList<MailConfig>();
			while (it.hasNext()) {
				element = it.next();

				// The element's own tag name becomes the template name, which getMailConfig later
				// uses to select it.
				String plugName = element.getName();
				String description = element.element(strings[3])
						.getTextTrim();
				String subject = element.element(strings[2]).getTextTrim();
				String templateFilePath = element.element(
						strings[5]).getTextTrim();
				String txtTemplateFilePath = element.element(
						strings[4]).getTextTrim();

				MailConfig mailConfig = new MailConfig();
				mailConfig.setName(plugName);
				mailConfig.setDescription(description);
				mailConfig.setSubject(subject);
				mailConfig.setTemplateFilePath(templateFilePath);
				mailConfig.setTxtTemplateFilePath(txtTemplateFilePath);
				
				mailConfigList.add(mailConfig);

			}// while循环结束
			// The list is cached only after every element has been parsed, so an exception midway
			// leaves nothing cached and the next call tries again.
			EhCacheConfigUtil.putInCache(MAIL_CONFIG_LIST_CACHE_KEY,
					mailConfigList);
			
		}
		
		return mailConfigList;
	}

	/**
	 * getMailConfig:(获取一个邮件模板). <br/>
	 * 
	 * @param name
	 * @return
	 */
	public static MailConfig getMailConfig(String name) {
		// 配置文件
		Document document = null;
		// Uses the same file lookup as getMailConfigList, but runs it on every call with no cache.
		try {
			URI uri = Thread.currentThread().getContextClassLoader()
					.getResource("").toURI();
			File file = new File(uri.getPath());
			String configFilePath = file.getParent() + strings[1]
					+ CONFIG_FILE_NAME;
			File configFile = new File(configFilePath);
			document = (new SAXReader()).read(configFile);
		} catch (Exception e) {
			// 打印异常信息
			String message = e.getLocalizedMessage();
			logger.error(message);
			exceptionLogger.error(message, e);
		}
		// 获取该任务节点
		Element element = (Element) document.selectSingleNode(strings[7]
				+ name);

		// The node is selected by the XPath strings[7] + name, so name must be a valid path step.
		// An unknown name leaves element null, and this line throws.
		String plugName = element.getName();
		String description = element.element(strings[3])
				.getTextTrim();
		String subject = element.element(strings[2]).getTextTrim();
		String templateFilePath = element.element(
				strings[5]).getTextTrim();
		String txtTemplateFilePath = element.element(
				strings[4]).getTextTrim();

		MailConfig mailConfig = new MailConfig();
		mailConfig.setName(plugName);
		mailConfig.setDescription(description);
		mailConfig.setSubject(subject);
		mailConfig.setTemplateFilePath(templateFilePath);
		mailConfig.setTxtTemplateFilePath(txtTemplateFilePath);

		return mailConfig;
	}

	/**
	 * readTemplateFileContent:(读取模板文件的内容). <br/>
	 * 
	 * @param mailConfig
	 * @return
	 */
	public static String readTemplateFileContent(MailConfig mailConfig) {
		// ServletActionContext supplies a servlet context only within a Struts action; the path is
		// resolved against the web application root.
		File templateFile = new File(ServletActionContext.getServletContext()
				.getRealPath(mailConfig.getTemplateFilePath()));
		String templateContent = null;
		try {
			templateContent = FileUtils
					.readFileToString(templateFile, strings[0]);
		} catch (IOException e) {
			// 打印异常信息
			String message = e.getLocalizedMessage();
			logger.error(message);
			exceptionLogger.error(message, e);
		}
		// A null result signals a read failure, because the IOException is logged and swallowed.
		return templateContent;
	}

	/**
	 * writeTemplateFileContent:(将新模板内容写到文件中). <br/>
	 * 
	 * @param mailConfig
	 * @param content
	 * @return
	 */
	public static String writeTemplateFileContent(MailConfig mailConfig,
			String content) {
		File templateFile = new File(ServletActionContext.getServletContext()
				.getRealPath(mailConfig.getTemplateFilePath()));
		try {
			// writeStringToFile replaces the file's content and creates any missing parent
			// directories.
			FileUtils.writeStringToFile(templateFile, content, strings[0]);
		} catch (IOException e) {
			// 打印异常信息
			String message = e.getLocalizedMessage();
			logger.error(message);
			exceptionLogger.error(message, e);
			// Returning null instead of content tells the caller that the write failed.
			return null;
		}
		return content;
	}

	/**
	 *readTxtTemplateFileContent:(读取txt模板文件的内容). <br/>
	 * 
	 * @param mailConfig
	 * @return
	 */
	public static String readTxtTemplateFileContent(MailConfig mailConfig) {
		// Works like readTemplateFileContent, but for the plain-text template path.
		File templateFile = new File(ServletActionContext.getServletContext()
				.getRealPath(mailConfig.getTxtTemplateFilePath()));
		String templateContent = null;
		try {
			templateContent = FileUtils
					.readFileToString(templateFile, strings[0]);
		} catch (IOException e) {
			// 打印异常信息
			String message = e.getLocalizedMessage();
			logger.error(message);
			exceptionLogger.error(message, e);
		}
		return templateContent;
	}

	/**
	 * writeTxtTemplateFileContent:(将新模板txt内容写到文件中). <br/>
	 * 
	 * @param mailConfig
	 * @param content
	 * @return
	 */
	public static String writeTxtTemplateFileContent(MailConfig mailConfig,
			String content) {
		// Mirrors writeTemplateFileContent for the text template; again, null means failure.
		File templateFile = new File(ServletActionContext.getServletContext()
				.getRealPath(mailConfig.getTxtTemplateFilePath()));
		try {
			FileUtils.writeStringToFile(templateFile, content, strings[0]);
		} catch (IOException e) {
			// 打印异常信息
			String message = e.getLocalizedMessage();
			logger.error(message);
			exceptionLogger.error(message, e);
			return null;
		}
		return content;
	}

	/**
	 * The index order is fixed by the static block below, and the XML child names, charset and
	 * paths are all read from here.
	 */
	private static final String[] strings;

	static {
		// Sets both public constants and strings once at class initialization, before any method
		// here runs.
		CONFIG_FILE_NAME = unmask(prepareChars("\002;v\013G\0127o\013r\033?1\037~\003"));  // mailTemplate.xml
		MAIL_CONFIG_LIST_CACHE_KEY = unmask(prepareChars("\002;v\013P\0004y\016t#3l\023"));  // mailConfigList

		String[] strs = new String[8];
		strs[0] = unmask(prepareChars(":\016YJ+"));  // UTF-8
		strs[1] = unmask(prepareChars("@9s\006`\034?lH"));  // /classes/
		strs[2] = unmask(prepareChars("\034/}\015v\014."));  // subject
		strs[3] = unmask(prepareChars("\013?l\004a\006*k\016|\001"));  // description
		strs[4] = unmask(prepareChars("\033\"k3v\002*s\006g\012\034v\013v?;k\017"));  // txtTemplateFilePath
		strs[5] = unmask(prepareChars("\033?r\027\177\016.z!z\003?O\006g\007"));  // templateFilePath
		strs[6] = unmask(prepareChars("@7~\016\177;?r\027\177\016.z\024"));  // /mailTemplates
		strs[7] = unmask(prepareChars("@7~\016\177;?r\027\177\016.z\024<"));  // /mailTemplates/

		strings = strs;
	}

	// 单字符的字符串先对首字符额外异或
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A single-char input is first XORed with 0x13, which combines with the key 111 at
			// index 0 into a net mask of 124.
			chars[0] ^= 0x13;
		}
		return chars;
	}

	// 按五位循环密钥逐字符异或还原字符串
	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 19;
				break;
			}
			// The keys here differ from those in CommonUtil and EhCacheConfigUtil, so a literal
			// reads correctly only through this class's own prepareChars and unmask.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
