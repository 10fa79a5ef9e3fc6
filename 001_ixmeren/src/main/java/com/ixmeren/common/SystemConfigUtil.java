/*
 * Loads the system settings from an XML file at the class-path root into a SystemConfig, caching
 * the result under a fixed key, and writes edited settings back to the same file. Every string
 * constant is built when the class loads: xorChars first adjusts one-char strings, then
 * decodeString applies a repeating XOR key, so the key array must be set before any other static
 * field. getSystemConfig serves the cache, or parses the file and maps each XPath node onto a
 * setter. update parses the file again, creates missing nodes, rewrites them and refreshes the
 * cache. Both share the public failureCount, and a nonzero value narrows what later updates write.
 */
package com.ixmeren.common;

import com.ixmeren.bean.SystemConfig;
import com.ixmeren.dao.impl.BaseDaoImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 系统配置文件的读取和更新工具类
 */
public class SystemConfigUtil {
	/**
	 * 字符串常量解码用的异或值，须在其他静态字段之前初始化
	 */
	private static final int[] xs = { 77, 30, 13, 51, 48 };

	/**
	 * 系统配置信息在缓存中存储对应的键值字符串
	 */
	public static final String SYSTEM_CONFIG_CACHE_KEY = decodeString(xorChars(">g~GU ]b]V$y"));  // systemConfig

	/**
	 * 读取系统配置信息的xml文件名称
	 */
	public static final String CONFIG_FILE_NAME = decodeString(xorChars(">g~GU ]b]V$y#K]!")); // 系统配置信息文件名 | systemConfig.xml

	/**
	 * 解码后的字符串常量
	 */
	private static final String[] strings = {
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RY!Mh]T(l")),  // /ixmeren/systemConfig/mailSender
			decodeString(xorChars("){acB(y")),  // delPreg
			decodeString(xorChars("){aaU!{jRD(")),  // delRelegate
			decodeString(xorChars("/qbXe=zKAU<")),  // bookUpdFreq
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RY!YhGy#jhAF,r")),  // /ixmeren/systemConfig/mailGetInterval
			decodeString(xorChars("){acB(yLAB$ZlJ")),  // delPregArriDay
			decodeString(xorChars(":{dGE\"ZlJ")),  // weituoDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iV\\\036{lAS%]b]D(py")),  // /ixmeren/systemConfig/delSearchContent
			decodeString(xorChars(" \177u~Q$rEZC9")),  // maxMailHist
			decodeString(xorChars(".{\177Gt,q|Zt,poR_")),  // certDaoqiDanbao
			decodeString(xorChars("4ktFU\000qiZV4")),  // yuyueModify
			decodeString(xorChars(">{cW},wa")),  // sendMail
			decodeString(xorChars(".{\177Gt,q|Z")),  // certDaoqi
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RY!_xGX")),  // /ixmeren/systemConfig/mailAuth
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1yZ](QxG")),  // /ixmeren/systemConfig/timeOut
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1o\\_&]a@c4myV]\016qiV")),  // /ixmeren/systemConfig/bookClsSystemCode
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iV\\\024{lAs$lngY {~")),  // /ixmeren/systemConfig/delYearCircTimes
			decodeString(xorChars("暹斮糶绬酽缣料任夂贕")),  // 更新系统配置文件失败
			decodeString(xorChars("4ktFU")),  // yuyue
			decodeString(xorChars(".vl\\A$ZlJ")),  // chaoqiDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RH\000\177d_x$my")),  // /ixmeren/systemConfig/maxMailHist
			decodeString(xorChars("暹斮糶绬酽缣料任夂贕\uff57")),  // 更新系统配置文件失败：
			decodeString(xorChars(" \177d_c8|gVS9")),  // mailSubject
			decodeString(xorChars(";\177aZT\010slZ\\\002paJ")),  // validEmailOnly
			decodeString(xorChars(",m\177\\T\001{cW")),  // asrodLend
			decodeString(xorChars(",m\177\\T\001{cWt,g")),  // asrodLendDay
			decodeString(xorChars(",m\177\\T")),  // asrod
			decodeString(xorChars(".{\177Gt,q|Zr(wiR^/\177b")),  // certDaoqiBeidanbao
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1n[Q\"od")),  // /ixmeren/systemConfig/chaoqi
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1o\\_&]a@")),  // /ixmeren/systemConfig/bookCls
			decodeString(xorChars(".{\177Gt,q|Zt,g")),  // certDaoqiDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1nVB9Zl\\A$")),  // /ixmeren/systemConfig/certDaoqi
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iR_<w")),  // /ixmeren/systemConfig/daoqi
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1tFI8{IRI")),  // /ixmeren/systemConfig/yuyueDay
			decodeString(xorChars("){acB(yLAB$")),  // delPregArri
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iR_<wB]S(")),  // /ixmeren/systemConfig/daoqiOnce
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1nVB9Zl\\A$\\hZT,poR_")),  // /ixmeren/systemConfig/certDaoqiBeidanbao
			decodeString(xorChars("8mhA~,sh")),  // userName
			decodeString(xorChars("=\177~@G\"li")),  // password
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1tFI8{@\\T$xt")),  // /ixmeren/systemConfig/yuyueModify
			decodeString(xorChars(" \177d_w(jD]D(l{R\\")),  // mailGetInterval
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iV\\\035lhTq?ldwQ4")),  // /ixmeren/systemConfig/delPregArriDay
			decodeString(xorChars("4ktFU\031w}@")),  // yuyueTips
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RY!WcGU?hl_")),  // /ixmeren/systemConfig/mailInterval
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1a\\W\016rhRB")),  // /ixmeren/systemConfig/logClear
			decodeString(xorChars(" \177d_q8je")),  // mailAuth
			decodeString(xorChars("4ktFU\036{cWt,g")),  // yuyueSendDay
			decodeString(xorChars("/qbXs!m")),  // bookCls
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1zVY9kb")),  // /ixmeren/systemConfig/weituo
			decodeString(xorChars("!qjp\\(\177\177")),  // logClear
			decodeString(xorChars(".vl\\A$")),  // chaoqi
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RY!MxQZ(}y")),  // /ixmeren/systemConfig/mailSubject
			decodeString(xorChars(">g~GU HhAC$qc")),  // systemVersion
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1~JC9{`eU?md\\^")),  // /ixmeren/systemConfig/systemVersion
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1tFI8{")),  // /ixmeren/systemConfig/yuyue
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iV\\\036{lAS%Vd@D")),  // /ixmeren/systemConfig/delSearchHist
			decodeString(xorChars(">g~GU Pl^U")),  // systemName
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1tFI8{YZ@>")),  // /ixmeren/systemConfig/yuyueTips
			decodeString(xorChars("暹斮糶绬酽缣料任")),  // 更新系统配置文件
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1x@U?Pl^U")),  // /ixmeren/systemConfig/userName
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1nVB9Zl\\A$ZlJ")),  // /ixmeren/systemConfig/certDaoqiDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1o\\_&K}Wv?{|")),  // /ixmeren/systemConfig/bookUpdFreq
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RY!Vb@D")),  // /ixmeren/systemConfig/mailHost
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1o\\_&]bF^9")),  // /ixmeren/systemConfig/bookCount
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1{R\\$zH^Q$rB]\\4")),  // /ixmeren/systemConfig/validEmailOnly
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1}RC>ibAT")),  // /ixmeren/systemConfig/password
			decodeString(xorChars("){ajU,lNZB.Jd^U>")),  // delYearCircTimes
			decodeString(xorChars("/qbXs\"kcG")),  // bookCount
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1zVY9kbwQ4")),  // /ixmeren/systemConfig/weituoDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iV\\\035lhT")),  // /ixmeren/systemConfig/delPreg
			decodeString(xorChars("4ktFU\011\177t")),  // yuyueDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1nVB9Zl\\A$Zl]R,q")),  // /ixmeren/systemConfig/certDaoqiDanbao
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1l@B\"zAV^)")),  // /ixmeren/systemConfig/asrodLend
			decodeString(xorChars(")\177bBY\011\177t")),  // daoqiDay
			decodeString(xorChars(")\177bBY\002pnV")),  // daoqiOnce
			decodeString(xorChars(" \177d_y#jhAF,r")),  // mailInterval
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iV\\\037{aVW,jh")),  // /ixmeren/systemConfig/delRelegate
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1~JC9{`}Q {")),  // /ixmeren/systemConfig/systemName
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iV\\\035lhTq?ld")),  // /ixmeren/systemConfig/delPregArri
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1~V^)SlZ\\")),  // /ixmeren/systemConfig/sendMail
			decodeString(xorChars("\030JK\036\010")),  // UTF-8
			decodeString(xorChars(")\177bBY")),  // daoqi
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1l@B\"z")),  // /ixmeren/systemConfig/asrod
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1tFI8{^V^)ZlJ")),  // /ixmeren/systemConfig/yuyueSendDay
			decodeString(xorChars("/qbXs!m^JC9{`p_){")),  // bookClsSystemCode
			decodeString(xorChars(" \177d_x9sau_?slG")),  // mailHtmlFormat
			decodeString(xorChars(" \177d_c(piVB")),  // mailSender
			decodeString(xorChars("9w`V\1778j")),  // timeOut
			decodeString(xorChars("){a`U,ln[s\"pyV^9")),  // delSearchContent
			decodeString(xorChars(":{dGE\"")),  // weituo
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1`RY!Vy^\\\013q\177^Q9")),  // /ixmeren/systemConfig/mailHtmlFormat
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1n[Q\"odwQ4")),  // /ixmeren/systemConfig/chaoqiDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1l@B\"zAV^)ZlJ")),  // /ixmeren/systemConfig/asrodLendDay
			decodeString(xorChars("bwu^U?{c\034C4myV]\016qcUY*1iR_<wIRI")),  // /ixmeren/systemConfig/daoqiDay
			decodeString(xorChars(" \177d_x\"my")),  // mailHost
			decodeString(xorChars("){a`U,ln[x$my")),  // delSearchHist
			decodeString(xorChars("讶又糶绬酽缣料任夂贕\uff57")),  // 读取系统配置文件失败：
			decodeString(xorChars("讶又糶绬酽缣料任")) };  // 读取系统配置文件

	/**
	 * 一般输出日志对象
	 */
	private static Log log = LogFactory.getLog(SystemConfigUtil.class);

	/**
	 * 调试错误日志对象
	 */
	private static Log errorLog = LogFactory.getLog(decodeString(xorChars("$f`VB(p#VH.{}GY\"p")));  // ixmeren.exception

	/**
	 * 当读写操作出错时，更根据此参数判断是否更新对象
	 */
	public static int failureCount = 0;// 更新失败次数

	/**
	 * 获取系统配置信息
	 * 
	 * @return 当前系统配置信息
	 */
	public static SystemConfig getSystemConfig() {
		// Starts as null so that a cache hit can return early without touching the file system.
		SystemConfig scRes = null;

		// 首先从缓存中获取，如果有的话直接返回对象
		scRes = (SystemConfig) EhCacheConfigUtil
				.getFromCache(SYSTEM_CONFIG_CACHE_KEY);

		// A cache hit skips parsing entirely, so edits made to the XML file by hand are not seen
		// until the cached entry is replaced or expires.
		if (null != scRes) {
			return scRes;
		}

		// 如果缓存中不存在此对象，则去获取
		Document doc = null;
		SAXReader sr = null;
		File xmlFile = null;
		try {
			sr = new SAXReader();
			// The reader encoding comes from the decoded constant at index 80, the same one update
			// later gives to the writer, so a read and a write use one encoding.
			sr.setEncoding(strings[80]);
			// Resolves the class-path root directory and appends the file name with no separator,
			// so the directory path must already end in one; going through toURI makes getPath
			// return a decoded path, so escaped characters such as %20 become real characters
			// before File sees them.
			String path = Thread.currentThread().getContextClassLoader()
					.getResource("").toURI()
					.getPath()
					+ CONFIG_FILE_NAME;

			xmlFile = new File(path);
			// Parses the whole file on each cache miss; the file is never held open after the
			// read.
			doc = sr.read(xmlFile);
		} catch (URISyntaxException use) {
			log.error(strings[96] + use.getLocalizedMessage());
			errorLog.error(strings[96], use);
			// Both failure branches log and return null without caching anything, so the next call
			// tries the file again; callers must handle a null result.
			return null;
		} catch (DocumentException de) {
			log.error(strings[96] + de.getLocalizedMessage());
			errorLog.error(strings[96], de);
			return null;
		}

		// Each lookup runs a full XPath from the document root and yields null when the element is
		// absent; nothing is checked here, so a required node that is missing fails later at its
		// getText call.
		Node snNode = doc.selectSingleNode(strings[77]);
		Node svNode = doc.selectSingleNode(strings[53]);
		Node msNode = doc.selectSingleNode(strings[51]);
		Node mhfNode = doc.selectSingleNode(strings[90]);
		Node mmhNode = doc.selectSingleNode(strings[20]);
		Node miNode = doc.selectSingleNode(strings[43]);
		Node mgiNode = doc.selectSingleNode(strings[4]);
		Node mhNode = doc.selectSingleNode(strings[62]);
		Node maNode = doc.selectSingleNode(strings[13]);
		Node toutNode = doc.selectSingleNode(strings[14]);
		Node msenderNode = doc.selectSingleNode(strings[0]);
		Node unNode = doc.selectSingleNode(strings[59]);
		Node passwdNode = doc.selectSingleNode(strings[65]);
		Node notiCqNode = doc.selectSingleNode(strings[31]);
		Node notiCqdNode = doc.selectSingleNode(strings[60]);
		Node notiCqdbNode = doc.selectSingleNode(strings[71]);
		Node notiCqbdbNode = doc.selectSingleNode(strings[36]);
		Node notiCqiNode = doc.selectSingleNode(strings[32]);
		Node notiCqidNode = doc.selectSingleNode(strings[93]);
		Node notiCqioNode = doc.selectSingleNode(strings[35]);
		Node notiYyNode = doc.selectSingleNode(strings[54]);
		Node notiYydNode = doc.selectSingleNode(strings[33]);
		Node notiYysdNode = doc.selectSingleNode(strings[83]);
		Node notiWtNode = doc.selectSingleNode(strings[48]);
		Node notiWtdNode = doc.selectSingleNode(strings[68]);
		Node notiChaoqiNode = doc.selectSingleNode(strings[28]);
		Node notiChaoqiDayNode = doc.selectSingleNode(strings[91]);
		Node notiYyxNode = doc.selectSingleNode(strings[57]);
		Node notiYyxxNode = doc.selectSingleNode(strings[39]);
		Node xyfNode = doc.selectSingleNode(strings[82]);
		Node xyjNode = doc.selectSingleNode(strings[72]);
		Node xbdjNode = doc.selectSingleNode(strings[69]);
		Node xbdjqxNode = doc.selectSingleNode(strings[76]);
		Node zsrsrsjNode = doc.selectSingleNode(strings[78]);
		Node zsrodjNode = doc.selectSingleNode(strings[41]);
		Node zstyzmNode = doc.selectSingleNode(strings[63]);
		Node bnoAvailNode = doc.selectSingleNode(strings[61]);
		Node bclsNode = doc.selectSingleNode(strings[29]);
		Node bSysCodeNode = doc.selectSingleNode(strings[15]);
		Node dskwNode = doc.selectSingleNode(strings[7]);
		Node dshirNode = doc.selectSingleNode(strings[55]);
		Node evoNode = doc.selectSingleNode(strings[64]);
		Node smNode = doc.selectSingleNode(strings[79]);
		Node lcNode = doc.selectSingleNode(strings[44]);
		Node ldNode = doc.selectSingleNode(strings[92]);
		Node dycNode = doc.selectSingleNode(strings[16]);

		// Fields are filled from the nodes just found: Integer.valueOf throws
		// NumberFormatException on empty or non-numeric text, while Boolean.valueOf gives true
		// only for "true" in any letter case, so "TRUE" reads as true and "yes" or "1" read as
		// false.
		SystemConfig sc = new SystemConfig();
		// From here until the first null check, every node is dereferenced directly, so if any of
		// them is missing, getText throws NullPointerException and nothing is cached.
		sc.setSystemName(snNode.getText());
		sc.setSystemVersion(svNode.getText());
		sc.setAsrod(Boolean.valueOf(xyfNode.getText()));
		sc.setBookCls(bclsNode.getText());
		sc.setBookClsSystemCode(bSysCodeNode.getText());
		// Unlike the boolean fields, numeric settings have no lenient fallback: text such as "10 "
		// with a trailing space makes Integer.valueOf throw.
		sc.setBookCount(Integer.valueOf(zstyzmNode.getText()));
		sc.setBookUpdFreq(Integer.valueOf(bnoAvailNode.getText()));
		sc.setChaoqi(Boolean.valueOf(notiChaoqiNode.getText()));
		sc.setChaoqiDay(Integer.valueOf(notiChaoqiDayNode.getText()));
		sc.setCertDaoqi(Boolean.valueOf(notiCqNode.getText()));
		sc.setCertDaoqiDay(Integer.valueOf(notiCqdNode.getText()));
		sc.setCertDaoqiDanbao(Boolean.valueOf(notiCqdbNode.getText()));
		sc.setCertDaoqiBeidanbao(Boolean.valueOf(notiCqbdbNode.getText()));
		sc.setDaoqi(Boolean.valueOf(notiCqiNode.getText()));
		sc.setDaoqiDay(Integer.valueOf(notiCqidNode.getText()));
		sc.setDaoqiOnce(Boolean.valueOf(notiCqioNode.getText()));
		sc.setDelPreg(Boolean.valueOf(xbdjNode.getText()));
		sc.setDelPregArri(Boolean.valueOf(zsrsrsjNode.getText()));
		sc.setDelPregArriDay(Integer.valueOf(zsrodjNode.getText()));
		sc.setDelRelegate(Boolean.valueOf(xbdjqxNode.getText()));
		sc.setDelSearchContent(Integer.valueOf(dskwNode.getText()));
		sc.setMailHtmlFormat(Boolean.valueOf(mhfNode.getText()));
		sc.setMaxMailHist(Integer.valueOf(mmhNode.getText()));
		sc.setMailInterval(Integer.valueOf(miNode.getText()));
		sc.setMailGetInterval(Integer.valueOf(mgiNode.getText()));
		sc.setMailSubject(msNode.getText());
		sc.setValidEmailOnly(Boolean.valueOf(evoNode.getText()));
		sc.setWeituo(Boolean.valueOf(notiWtNode.getText()));
		sc.setWeituoDay(Integer.valueOf(notiWtdNode.getText()));
		sc.setYuyue(Boolean.valueOf(notiYyNode.getText()));
		sc.setYuyueDay(Integer.valueOf(notiYydNode.getText()));
		sc.setYuyueSendDay(Integer.valueOf(notiYysdNode.getText()));
		sc.setYuyueTips(Boolean.valueOf(notiYyxNode.getText()));
		
		// This node and the ones checked below are optional: a missing element gets a default
		// instead of an exception, so older files that lack them can still be read.
		if (null == notiYyxxNode) {
			sc.setYuyueModify(false);
		} else {
			sc.setYuyueModify(Boolean.valueOf(notiYyxxNode.getText()));
		}
		
		// A missing mail-sending flag defaults to true, whereas the other optional booleans here
		// default to false.
		if (null == smNode) {
			sc.setSendMail(true);
		} else {
			sc.setSendMail(Boolean.valueOf(smNode.getText()));
		}
		
		// Absence of this node means the lend option is off, matching the false default used for
		// the other optional flags except sending mail.
		if (null == xyjNode) {
			sc.setAsrodLend(false);
		} else {
			sc.setAsrodLend(Boolean.valueOf(xyjNode.getText()));
		}

		// The mail connection settings after this point are read without null checks again, so
		// each of them must exist in the file.
		sc.setMailHost(mhNode.getText());
		sc.setMailAuth(Boolean.valueOf(maNode.getText()));
		sc.setTimeOut(Integer.valueOf(toutNode.getText()));
		sc.setMailSender(msenderNode.getText());
		sc.setUserName(unNode.getText());
		// The stored password text is passed through CommonUtil.getDecBASE64, the counterpart of
		// the getBASE64 call that update uses when writing, so the file holds the encoded form and
		// the object holds the decoded one.
		sc.setPassword(CommonUtil.getDecBASE64(passwdNode.getText()));
		
		// Optional numeric settings become null rather than a number when their element is absent,
		// so callers reading them must handle null.
		if (null == lcNode) {
			sc.setLogClear(null);
		} else {
			sc.setLogClear(Integer.valueOf(lcNode.getText()));
		}
		
		if (null == dshirNode) {
			sc.setDelSearchHist(null);
		} else {
			sc.setDelSearchHist(Integer.valueOf(dshirNode.getText()));
		}
		
		if (null == ldNode) {
			sc.setAsrodLendDay(null);
		} else {
			sc.setAsrodLendDay(Integer.valueOf(ldNode.getText()));
		}
		
		// The last optional flag defaults to false, the same way as the other optional booleans
		// except sending mail.
		if (null == dycNode) {
			sc.setDelYearCircTimes(false);
		} else {
			sc.setDelYearCircTimes(Boolean.valueOf(dycNode.getText()));
		}

		// 读取后放入缓存中
		EhCacheConfigUtil.putInCache(SYSTEM_CONFIG_CACHE_KEY, sc);

		// Logs the constant at index 97 only at debug level, once per real file read; a cache hit
		// logs nothing.
		log.debug(strings[97]);

		// The object just cached is returned, so this call and later cache hits hand out the same
		// reference.
		return sc;
	}

	/**
	 * 更新系统信息文件
	 * 
	 * @param newSc
	 *            更新后的系统信息
	 * @return true 如果更新成功
	 * @return false 如果更新失败
	 */
	public static boolean update(SystemConfig newSc) {
		// Takes a snapshot of the shared counter before any work, so the branch chosen below
		// depends on failures from earlier calls, not on one that happens during this call.
		int originalCount = failureCount;
		Document doc = null;
		SAXReader sr = null;
		File xmlFile = null;

		// The file is parsed again instead of taking the cached object, so elements and text in
		// the file that this method does not touch are kept as they are.
		try {
			sr = new SAXReader();
			// Builds the path the same way getSystemConfig does, so both methods read and write
			// one file; the SAXReader here has no encoding set and relies on the file's
			// declaration.
			String path = Thread.currentThread().getContextClassLoader()
					.getResource("").toURI()
					.getPath()
					+ CONFIG_FILE_NAME;
			xmlFile = new File(path);
			doc = sr.read(xmlFile);
		} catch (Exception e) {
			log.error(e.getLocalizedMessage());
			errorLog.error(e.getLocalizedMessage(), e);
			// Any read failure, including a missing file, returns false before the counter is
			// touched, so read errors never change failureCount.
			return false;
		}

		// New elements are attached to the root's child whose name equals the cache-key constant;
		// if that child is absent, ele is null and the first addElement call below throws.
		Element eleRoot = doc.getRootElement();
		// Only the missing nodes are added under this element; nodes that already exist stay where
		// the XPath found them.
		Element ele = eleRoot.element(SYSTEM_CONFIG_CACHE_KEY);

		// These are the same XPath lookups in the same order as in getSystemConfig, so each
		// variable here matches the setter that reads it back there.
		Node snNode = doc.selectSingleNode(strings[77]);
		Node svNode = doc.selectSingleNode(strings[53]);
		Node msNode = doc.selectSingleNode(strings[51]);
		Node mhfNode = doc.selectSingleNode(strings[90]);
		Node mmhNode = doc.selectSingleNode(strings[20]);
		Node miNode = doc.selectSingleNode(strings[43]);
		Node mgiNode = doc.selectSingleNode(strings[4]);
		Node mhNode = doc.selectSingleNode(strings[62]);
		Node maNode = doc.selectSingleNode(strings[13]);
		Node toutNode = doc.selectSingleNode(strings[14]);
		Node msenderNode = doc.selectSingleNode(strings[0]);
		Node unNode = doc.selectSingleNode(strings[59]);
		Node passwdNode = doc.selectSingleNode(strings[65]);
		Node notiCqNode = doc.selectSingleNode(strings[31]);
		Node notiCqdNode = doc.selectSingleNode(strings[60]);
		Node notiCqdbNode = doc.selectSingleNode(strings[71]);
		Node notiCqbdbNode = doc.selectSingleNode(strings[36]);
		Node notiCqiNode = doc.selectSingleNode(strings[32]);
		Node notiCqidNode = doc.selectSingleNode(strings[93]);
		Node notiCqioNode = doc.selectSingleNode(strings[35]);
		Node notiYyNode = doc.selectSingleNode(strings[54]);
		Node notiYydNode = doc.selectSingleNode(strings[33]);
		Node notiYysdNode = doc.selectSingleNode(strings[83]);
		Node notiWtNode = doc.selectSingleNode(strings[48]);
		Node notiWtdNode = doc.selectSingleNode(strings[68]);
		Node notiChaoqiNode = doc.selectSingleNode(strings[28]);
		Node notiChaoqiDayNode = doc.selectSingleNode(strings[91]);
		Node notiYyxNode = doc.selectSingleNode(strings[57]);
		Node notiYyxxNode = doc.selectSingleNode(strings[39]);
		Node xyfNode = doc.selectSingleNode(strings[82]);
		Node xyjNode = doc.selectSingleNode(strings[72]);
		Node xbdjNode = doc.selectSingleNode(strings[69]);
		Node xbdjqxNode = doc.selectSingleNode(strings[76]);
		Node zsrsrsjNode = doc.selectSingleNode(strings[78]);
		Node zsrodjNode = doc.selectSingleNode(strings[41]);
		Node zstyzmNode = doc.selectSingleNode(strings[63]);
		Node bnoAvailNode = doc.selectSingleNode(strings[61]);
		Node bclsNode = doc.selectSingleNode(strings[29]);
		Node bSysCodeNode = doc.selectSingleNode(strings[15]);
		Node dskwNode = doc.selectSingleNode(strings[7]);
		Node dshirNode = doc.selectSingleNode(strings[55]);
		Node evoNode = doc.selectSingleNode(strings[64]);
		Node smNode = doc.selectSingleNode(strings[79]);
		Node lcNode = doc.selectSingleNode(strings[44]);
		Node ldNode = doc.selectSingleNode(strings[92]);
		Node dycNode = doc.selectSingleNode(strings[16]);

		// 未出现过更新失败时补建缺少的节点并写入各项配置，否则只改写系统名称节点
		Node lastNode = snNode;
		// On the usual path, where no write has failed since failureCount was last zero, each
		// missing node is created and every setting is written; otherwise only the node already
		// held in lastNode, the system-name node, is written below.
		if (0 == originalCount) {
			if (null == snNode) {
				// New nodes use the bare element names from the decoded table, each at a different
				// index from its XPath, and are appended at the end of ele; a later
				// getSystemConfig call then finds them through the full path.
				snNode = ele.addElement(strings[56]);
			}

			if (null == svNode) {
				svNode = ele.addElement(strings[52]);
			}

			if (null == msNode) {
				msNode = ele.addElement(strings[22]);
			}

			if (null == mhfNode) {
				mhfNode = ele.addElement(strings[85]);
			}

			if (null == mmhNode) {
				mmhNode = ele.addElement(strings[8]);
			}

			if (null == miNode) {
				miNode = ele.addElement(strings[75]);
			}

			if (null == mgiNode) {
				mgiNode = ele.addElement(strings[40]);
			}

			if (null == mhNode) {
				mhNode = ele.addElement(strings[94]);
			}

			if (null == maNode) {
				maNode = ele.addElement(strings[45]);
			}

			if (null == toutNode) {
				toutNode = ele.addElement(strings[87]);
			}

			if (null == msenderNode) {
				msenderNode = ele.addElement(strings[86]);
			}

			if (null == unNode) {
				unNode = ele.addElement(strings[37]);
			}

			if (null == passwdNode) {
				passwdNode = ele.addElement(strings[38]);
			}

			if (null == notiCqNode) {
				notiCqNode = ele.addElement(strings[12]);
			}

			if (null == notiCqdNode) {
				notiCqdNode = ele.addElement(strings[30]);
			}

			if (null == notiCqdbNode) {
				notiCqdbNode = ele.addElement(strings[9]);
			}

			if (null == notiCqbdbNode) {
				notiCqbdbNode = ele.addElement(strings[27]);
			}

			if (null == notiCqiNode) {
				notiCqiNode = ele.addElement(strings[81]);
			}

			if (null == notiCqidNode) {
				notiCqidNode = ele.addElement(strings[73]);
			}

			if (null == notiCqioNode) {
				notiCqioNode = ele.addElement(strings[74]);
			}

			if (null == notiYyNode) {
				notiYyNode = ele.addElement(strings[18]);
			}

			if (null == notiYydNode) {
				notiYydNode = ele.addElement(strings[70]);
			}

			if (null == notiYysdNode) {
				notiYysdNode = ele.addElement(strings[46]);
			}

			if (null == notiWtNode) {
				notiWtNode = ele.addElement(strings[89]);
			}

			if (null == notiWtdNode) {
				notiWtdNode = ele.addElement(strings[6]);
			}

			if (null == notiChaoqiNode) {
				notiChaoqiNode = ele.addElement(strings[50]);
			}

			if (null == notiChaoqiDayNode) {
				notiChaoqiDayNode = ele.addElement(strings[19]);
			}

			if (null == notiYyxNode) {
				notiYyxNode = ele.addElement(strings[42]);
			}

			if (null == notiYyxxNode) {
				notiYyxxNode = ele.addElement(strings[10]);
			}

			if (null == xyfNode) {
				xyfNode = ele.addElement(strings[26]);
			}

			if (null == xyjNode) {
				xyjNode = ele.addElement(strings[24]);
			}

			if (null == xbdjNode) {
				xbdjNode = ele.addElement(strings[1]);
			}

			if (null == xbdjqxNode) {
				xbdjqxNode = ele.addElement(strings[2]);
			}

			if (null == zsrsrsjNode) {
				zsrsrsjNode = ele.addElement(strings[34]);
			}

			if (null == zsrodjNode) {
				zsrodjNode = ele.addElement(strings[5]);
			}

			if (null == zstyzmNode) {
				zstyzmNode = ele.addElement(strings[67]);
			}

			if (null == bnoAvailNode) {
				bnoAvailNode = ele.addElement(strings[3]);
			}

			if (null == bclsNode) {
				bclsNode = ele.addElement(strings[47]);
			}

			if (null == bSysCodeNode) {
				bSysCodeNode = ele.addElement(strings[84]);
			}

			if (null == dskwNode) {
				dskwNode = ele.addElement(strings[88]);
			}

			if (null == dshirNode) {
				dshirNode = ele.addElement(strings[95]);
			}

			if (null == evoNode) {
				evoNode = ele.addElement(strings[23]);
			}

			if (null == smNode) {
				smNode = ele.addElement(strings[11]);
			}

			if (null == lcNode) {
				lcNode = ele.addElement(strings[49]);
			}

			if (null == ldNode) {
				ldNode = ele.addElement(strings[25]);
			}

			if (null == dycNode) {
				dycNode = ele.addElement(strings[66]);
			}

			// 对Document进行修改后输出
			snNode.setText(newSc.getSystemName());
			// Non-string settings are written through String.valueOf, so a Boolean true becomes
			// "true", matching what Boolean.valueOf reads back.
			svNode.setText(newSc.getSystemVersion());
			msNode.setText(newSc.getMailSubject());
			mhfNode.setText(String.valueOf(newSc.getMailHtmlFormat()));
			mmhNode.setText(String.valueOf(newSc.getMaxMailHist()));
			miNode.setText(String.valueOf(newSc.getMailInterval()));
			mgiNode.setText(String.valueOf(newSc.getMailGetInterval()));
			notiCqNode.setText(String.valueOf(newSc.getCertDaoqi()));
			notiCqdNode.setText(String.valueOf(newSc.getCertDaoqiDay()));
			notiCqdbNode.setText(String.valueOf(newSc.getCertDaoqiDanbao()));
			notiCqbdbNode.setText(String.valueOf(newSc.getCertDaoqiBeidanbao()));
			notiCqiNode.setText(String.valueOf(newSc.getDaoqi()));
			notiCqidNode.setText(String.valueOf(newSc.getDaoqiDay()));
			notiCqioNode.setText(String.valueOf(newSc.getDaoqiOnce()));
			notiYyNode.setText(String.valueOf(newSc.getYuyue()));
			notiYydNode.setText(String.valueOf(newSc.getYuyueDay()));
			notiYysdNode.setText(String.valueOf(newSc.getYuyueSendDay()));
			notiWtNode.setText(String.valueOf(newSc.getWeituo()));
			notiWtdNode.setText(String.valueOf(newSc.getWeituoDay()));
			notiChaoqiNode.setText(String.valueOf(newSc.getChaoqi()));
			notiChaoqiDayNode.setText(String.valueOf(newSc.getChaoqiDay()));
			notiYyxNode.setText(String.valueOf(newSc.getYuyueTips()));
			notiYyxxNode.setText(String.valueOf(newSc.getYuyueModify()));
			xyfNode.setText(String.valueOf(newSc.getAsrod()));
			xyjNode.setText(String.valueOf(newSc.getAsrodLend()));
			xbdjNode.setText(String.valueOf(newSc.getDelPreg()));
			xbdjqxNode.setText(String.valueOf(newSc.getDelRelegate()));
			zsrsrsjNode.setText(String.valueOf(newSc.getDelPregArri()));
			zsrodjNode.setText(String.valueOf(newSc.getDelPregArriDay()));
			zstyzmNode.setText(String.valueOf(newSc.getBookCount()));
			bnoAvailNode.setText(String.valueOf(newSc.getBookUpdFreq()));
			bclsNode.setText(newSc.getBookCls());
			bSysCodeNode.setText(newSc.getBookClsSystemCode());
			dskwNode.setText(String.valueOf(newSc.getDelSearchContent()));
			dshirNode.setText(String.valueOf(newSc.getDelSearchHist()));
			evoNode.setText(String.valueOf(newSc.getValidEmailOnly()));
			mhNode.setText(newSc.getMailHost());
			maNode.setText(String.valueOf(newSc.isMailAuth()));
			toutNode.setText(String.valueOf(newSc.getTimeOut()));
			msenderNode.setText(newSc.getMailSender());
			unNode.setText(newSc.getUserName());
			// The plain password from the object is stored encoded through CommonUtil.getBASE64,
			// mirroring the decode in getSystemConfig.
			passwdNode.setText(CommonUtil.getBASE64(newSc.getPassword()));
			smNode.setText(String.valueOf(newSc.getSendMail()));
			// String.valueOf turns a null Integer into the text "null" rather than leaving the
			// element empty.
			lcNode.setText(String.valueOf(newSc.getLogClear()));
			ldNode.setText(String.valueOf(newSc.getAsrodLendDay()));

			// Sends the last setting through the shared write below, which chooses its text by
			// comparing node identity with snNode.
			lastNode = dycNode;
		}
		// The identity test picks the value: when lastNode is still snNode it receives the system
		// name, and when it is dycNode it receives the year-circulation flag. With a nonzero
		// snapshot and no system-name node in the file, lastNode is null and this call throws.
		lastNode.setText(lastNode == snNode ? newSc.getSystemName() : String.valueOf(newSc.getDelYearCircTimes()));

		FileOutputStream out = null;
		try {
			// Pretty printing with tab indentation and newlines rewrites the whole layout of the
			// file, so any hand formatting is lost on the first successful update.
			OutputFormat oFmt = OutputFormat.createPrettyPrint();
			oFmt.setEncoding(strings[80]);
			oFmt.setIndent(true);
			// The string overload sets the indent unit itself; the boolean call above only
			// switches indentation on.
			oFmt.setIndent("\t");
			oFmt.setNewlines(true);

			// Opening the stream truncates the file at once, so a failure partway through writing
			// can leave a shorter or empty file behind.
			out = new FileOutputStream(xmlFile);
			XMLWriter xw = new XMLWriter(out, oFmt);
			// Escaping keeps characters such as < and & inside setting values from breaking the
			// XML structure that getSystemConfig parses next time.
			xw.setEscapeText(true);
			xw.write(doc);
			// Closing the writer flushes its buffer and closes the stream it wraps; the cache is
			// updated only after this succeeds.
			xw.close();
			// 更新后放入缓存中
			EhCacheConfigUtil.putInCache(SYSTEM_CONFIG_CACHE_KEY, newSc);

			// The new object, not one re-read from the file, replaces the cached entry, so later
			// getSystemConfig calls return newSc itself until the cache is replaced or expires.
			log.debug(strings[58]);
		} catch (Exception e) {
			// The user log gets the prefix at index 21 together with the exception message, while
			// the error log gets the text at index 17 together with the full exception.
			log.error(strings[21] + e.getLocalizedMessage());
			errorLog.error(strings[17], e);
			// Releases the file handle when writing fails before xw.close; closeQuietly ignores a
			// null stream and any close error.
			IOUtils.closeQuietly(out);
			// The failure is counted only while BaseDaoImpl.count is nonzero; once counted, every
			// later update skips node creation and the full rewrite and writes only the system
			// name.
			if (0 != BaseDaoImpl.count) {
				failureCount++;// 出错次数加1
			}

			// A write failure returns false and leaves the cache holding whatever it held before,
			// which may no longer match the partly written file.
			return false;
		}

		// Returned only after the file is written and the cache now holds newSc.
		return true;
	}

	// 长度不足2的字符串先对首字符做一次异或
	private static char[] xorChars(String string) {
		// Works on a fresh array from toCharArray, so the constant string given as input is never
		// changed.
		char[] chars = string.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x30;
		// A one-char input has its char XORed with 0x30 here and then with 77 in decodeString, a
		// combined XOR of 48 ^ 77 = 125; longer inputs pass through unchanged.
		return chars;
	}

	// 按位置循环异或还原字符串常量
	private static String decodeString(char[] chars) {
		// The key repeats every five positions: a char at index 7 uses xs[7 % 5] = xs[2] = 13, and
		// one at index 5 wraps back to xs[0] = 77.
		for (int i = 0, n = chars.length; i < n; i++)
			chars[i] ^= (char) xs[i % 5];
		// Interning makes each decoded constant the single pooled instance for its text, so it
		// compares equal to the same literal with == as well as with equals.
		return new String(chars).intern();
	}
}
