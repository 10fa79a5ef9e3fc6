/*
 * Holds one set of system settings (mail server and sending options, reminder switches and day
 * counts, search and cleanup limits) as a plain bean filled through its setters. Many setters turn
 * a null argument into false or 0, so the matching getter returns null only while that setter has
 * never been called, because boxed fields start as null. The static nullDefaultMode is shared by
 * every instance. Three setters read it at call time to decide whether a null is replaced or kept,
 * so it must be set before those setters run. Three getters hand the stored value and a fallback
 * number to CommonUtil.defaultInt instead of returning the field directly.
 */
package com.ixmeren.bean;

import com.ixmeren.common.CommonUtil;

public class SystemConfig {

	
	/**
	 * Static, so one value is shared by all instances and returned by the instance getter
	 * getVersion. No setter here writes it, so it stays null until code assigns it directly.
	 */
	public static String version;
	private String systemName;

	private String systemVersion;

	private String mailSubject;

	private Boolean mailHtmlFormat;

	private Integer maxMailHist;

	private Integer mailInterval;

	private Integer mailGetInterval;

	private String mailHost;

	private String userName;

	private String password;

	private String mailSender; // 邮件的发送地址

	/**
	 * A primitive int, unlike the boxed settings around it: it defaults to 0, and its setter
	 * applies no null handling because it cannot receive null.
	 */
	private int timeOut;// 设置连接邮件服务器超时时间

	private Boolean mailAuth;// 是否需要身份验证(邮件发送)

	private Boolean certDaoqi; // 证件过期提醒

	private Integer certDaoqiDay; // 证件过期提醒时间 提前到期天数

	private Boolean certDaoqiDanbao; // 担保证件到期提醒

	private Boolean certDaoqiBeidanbao; // 被担保证件到期提醒

	private Boolean daoqi; // 借阅到期提醒

	private Integer daoqiDay; // 借阅到期提醒 提前天数

	private Boolean daoqiOnce; // 借阅到期提醒 只提示一次

	private Boolean yuyue; // 预约到期提醒 预约取书提醒

	private Integer yuyueDay; // 预约提前取书天数

	private Integer yuyueSendDay; // 发送邮件提前天数

	private Boolean weituo; // 委托借阅到期提醒

	private Integer weituoDay; // 委托借阅 提前天数

	private Boolean chaoqi; // 超期提醒

	private Integer chaoqiDay; // 超期邮件再次发送时间 天数

	private Boolean delPreg; // 删除预约

	private Boolean delRelegate; // 自动删除超期应留未留

	private Boolean delPregArri; // 自动删除预约

	private Integer delPregArriDay; // 到书多少天未取预约自动取消

	private Boolean yuyueTips; // 预约提示取部分册图书

	private Boolean yuyueModify; // 管理员修改预约时预约邮件发送

	private Boolean asrod; // OPAC新书检索

	private Boolean asrodLend;

	private Integer asrodLendDay; // 天数

	private Integer bookCount; // 最多查询书目数

	private Integer bookRange; // 图书检索范围

	private Integer bookUpdFreq; // 图书上架更新频率

	private String bookCls; // 分类表

	private String bookType; // 文献类型

	private String bookClsSystemCode; // 分类表的系统代码

	private Integer delSearchContent; // 清除查询内容时间天数

	private Integer delSearchHist; // 清除检索・借阅篇次时间天数

	private Boolean validEmailOnly; // 有效邮件系统配置 是否只向有效邮件的用户发送通知邮件

	private Boolean sendMail;

	private Integer logClear;

	private Boolean delYearCircTimes; // 【年度】借阅次数自动清零

	// 为 0 时部分设置方法对 null 取默认值
	public static int nullDefaultMode;

	public Boolean getSendMail() {
		return sendMail;
	}

	/**
	 * Like the other Boolean setters that use this pattern, a null argument is stored as false, so
	 * after this call getSendMail never returns null.
	 */
	public void setSendMail(Boolean sendMail) {
		this.sendMail = sendMail == null ? false : sendMail;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	public Boolean getMailHtmlFormat() {
		return mailHtmlFormat;
	}

	public void setMailHtmlFormat(final Boolean mailHtmlFormat) {
		this.mailHtmlFormat = mailHtmlFormat == null ? false : mailHtmlFormat;
	}

	public Integer getMailInterval() {
		return mailInterval;
	}

	/**
	 * A null argument is stored as 0, so after this call an explicit 0 and a missing value look
	 * the same to getMailInterval.
	 */
	public void setMailInterval(final Integer mailInterval) {
		this.mailInterval = mailInterval == null ? 0 : mailInterval;
	}

	public Boolean getDaoqi() {
		return daoqi;
	}

	public void setDaoqi(final Boolean daoqi) {
		this.daoqi = daoqi == null ? false : daoqi;
	}

	public Integer getDaoqiDay() {
		return daoqiDay;
	}

	public void setDaoqiDay(final Integer daoqiDay) {
		// Stores 0 for null; getDaoqiDay then returns 0 rather than null, so any caller using it
		// as a day count sees zero days.
		this.daoqiDay = daoqiDay == null ? 0 : daoqiDay;
	}

	public Boolean getDaoqiOnce() {
		return daoqiOnce;
	}

	public void setDaoqiOnce(final Boolean daoqiOnce) {
		this.daoqiOnce = daoqiOnce == null ? false : daoqiOnce;
	}

	public Boolean getYuyue() {
		return yuyue;
	}

	public void setYuyue(Boolean yuyue) {
		this.yuyue = yuyue == null ? false : yuyue;
	}

	public Integer getYuyueDay() {
		return yuyueDay;
	}

	public void setYuyueDay(final Integer yuyueDay) {
		this.yuyueDay = yuyueDay == null ? 0 : yuyueDay;
	}

	public Integer getYuyueSendDay() {
		return yuyueSendDay;
	}

	public void setYuyueSendDay(final Integer yuyueSendDay) {
		this.yuyueSendDay = yuyueSendDay == null ? 0 : yuyueSendDay;
	}

	public Boolean getWeituo() {
		return weituo;
	}

	public void setWeituo(Boolean weituo) {
		this.weituo = weituo == null ? false : weituo;
	}

	public Integer getWeituoDay() {
		return weituoDay;
	}

	public void setWeituoDay(final Integer weituoDay) {
		this.weituoDay = weituoDay == null ? 0 : weituoDay;
	}

	public Boolean getChaoqi() {
		return chaoqi;
	}

	public void setChaoqi(final Boolean chaoqi) {
		this.chaoqi = chaoqi == null ? false : chaoqi;
	}

	public Integer getChaoqiDay() {
		return chaoqiDay;
	}

	public void setChaoqiDay(final Integer chaoqiDay) {
		this.chaoqiDay = chaoqiDay == null ? 0 : chaoqiDay;
	}

	public Boolean getDelPreg() {
		return delPreg;
	}

	public void setDelPreg(final Boolean delPreg) {
		this.delPreg = delPreg == null ? false : delPreg;
	}

	public Boolean getDelRelegate() {
		return delRelegate;
	}

	public void setDelRelegate(final Boolean delRelegate) {
		this.delRelegate = delRelegate == null ? false : delRelegate;
	}

	public Boolean getDelPregArri() {
		return delPregArri;
	}

	public void setDelPregArri(final Boolean delPregArri) {
		this.delPregArri = delPregArri == null ? false : delPregArri;
	}

	public Integer getDelPregArriDay() {
		return delPregArriDay;
	}

	public void setDelPregArriDay(final Integer delPregArriDay) {
		this.delPregArriDay = delPregArriDay == null ? 0 : delPregArriDay;
	}

	public Boolean getYuyueTips() {
		return yuyueTips;
	}
	
	/**
	 * Returns a primitive int. setDelSearchHist stores its argument unchanged, so a null reaches
	 * CommonUtil.defaultInt as is, together with the fallback 48.
	 */
	public int getDelSearchHist() {
		return CommonUtil.defaultInt(delSearchHist, 48);
	}

	public void setDelSearchHist(Integer delSearchHist) {
		// Unlike most setters here, no null replacement happens; the getter's fallback is what
		// deals with a missing value.
		this.delSearchHist = delSearchHist;
	}

	/**
	 * The nested conditional is chosen by null first, then by nullDefaultMode. Null with mode 0
	 * stores Boolean.FALSE. Null with any other mode stores null. A non-null value such as true is
	 * stored as given whatever the mode.
	 */
	public void setYuyueTips(Boolean yuyueTips) {
		this.yuyueTips = yuyueTips == null ? nullDefaultMode == 0 ? Boolean.FALSE
				: yuyueTips : yuyueTips;
	}

	public Boolean getAsrod() {
		return asrod;
	}

	public void setAsrod(Boolean asrod) {
		this.asrod = asrod == null ? false : asrod;
	}

	public Integer getBookCount() {
		return bookCount;
	}

	public void setBookCount(Integer bookCount) {
		this.bookCount = bookCount == null ? 0 : bookCount;
	}

	public Integer getBookRange() {
		return bookRange;
	}

	public void setBookRange(Integer bookRange) {
		this.bookRange = bookRange == null ? 0 : bookRange;
	}

	public Integer getBookUpdFreq() {
		return bookUpdFreq;
	}

	public void setBookUpdFreq(Integer bookUpdFreq) {
		this.bookUpdFreq = bookUpdFreq == null ? 0 : bookUpdFreq;
	}

	public String getBookCls() {
		return bookCls;
	}

	public void setBookCls(String bookCls) {
		this.bookCls = bookCls;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getBookClsSystemCode() {
		return bookClsSystemCode;
	}

	public void setBookClsSystemCode(String bookClsSystemCode) {
		this.bookClsSystemCode = bookClsSystemCode;
	}

	/**
	 * setDelSearchContent stores 0 for null. After that setter has run, 0 reaches
	 * CommonUtil.defaultInt and the fallback 3 is passed alongside it. The field is null only if
	 * the setter was never called.
	 */
	public int getDelSearchContent() {
		return CommonUtil.defaultInt(delSearchContent, 3);
	}

	public void setDelSearchContent(final Integer delSearchContent) {
		this.delSearchContent = delSearchContent == null ? 0 : delSearchContent;
	}

	public Boolean getValidEmailOnly() {
		return validEmailOnly;
	}

	public void setValidEmailOnly(final Boolean validEmailOnly) {
		this.validEmailOnly = validEmailOnly == null ? false : validEmailOnly;
	}

	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMailSender() {
		return mailSender;
	}

	public void setMailSender(String mailSender) {
		this.mailSender = mailSender;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * Returns the wrapper, which is null until setMailAuth has run. Unboxing it in a condition
	 * before then throws NullPointerException.
	 */
	public Boolean isMailAuth() {
		return mailAuth;
	}

	public void setMailAuth(Boolean mailAuth) {
		// Null becomes false, so once this has run isMailAuth can be unboxed without a null check.
		this.mailAuth = mailAuth == null ? false : mailAuth;
	}

	public Integer getMailGetInterval() {
		return mailGetInterval;
	}

	public void setMailGetInterval(Integer mailGetInterval) {
		this.mailGetInterval = mailGetInterval == null ? 0 : mailGetInterval;
	}

	public Integer getMaxMailHist() {
		return maxMailHist;
	}

	public void setMaxMailHist(Integer maxMailHist) {
		this.maxMailHist = maxMailHist == null ? 0 : maxMailHist;
	}

	public Boolean getCertDaoqi() {
		return certDaoqi;
	}

	public void setCertDaoqi(Boolean certDaoqi) {
		this.certDaoqi = certDaoqi == null ? false : certDaoqi;
	}

	public Integer getCertDaoqiDay() {
		return certDaoqiDay;
	}

	public void setCertDaoqiDay(Integer certDaoqiDay) {
		this.certDaoqiDay = certDaoqiDay == null ? 0 : certDaoqiDay;
	}

	public Boolean getCertDaoqiDanbao() {
		return certDaoqiDanbao;
	}

	public void setCertDaoqiDanbao(Boolean certDaoqiDanbao) {
		this.certDaoqiDanbao = certDaoqiDanbao == null ? false
				: certDaoqiDanbao;
	}

	public Boolean getCertDaoqiBeidanbao() {
		return certDaoqiBeidanbao;
	}

	public void setCertDaoqiBeidanbao(Boolean certDaoqiBeidanbao) {
		this.certDaoqiBeidanbao = certDaoqiBeidanbao == null ? false
				: certDaoqiBeidanbao;
	}

	public Boolean getYuyueModify() {
		return yuyueModify;
	}

	public void setYuyueModify(final Boolean yuyueModify) {
		this.yuyueModify = yuyueModify == null ? false : yuyueModify;
	}

	/**
	 * Reads the static field, so every instance returns the same value.
	 */
	public String getVersion() {
		return version;
	}

	public Boolean getAsrodLend() {
		return asrodLend;
	}

	public void setAsrodLend(Boolean asrodLend) {
		// The checks run in the reverse order from setYuyueTips: the mode is tested first. With
		// mode 0, null becomes false and any other value is kept. With any other mode, the
		// argument is stored unchanged, null included.
		this.asrodLend = nullDefaultMode == 0 ? asrodLend == null ? false
				: asrodLend : asrodLend;
	}

	public Integer getLogClear() {
		return logClear;
	}

	public void setLogClear(Integer logClear) {
		// Null with mode 0 is stored as 30. Null with any other mode is stored as null. A given
		// value such as 7 is stored as 7 in every mode.
		this.logClear = logClear == null ? nullDefaultMode == 0 ? Integer.valueOf(30)
				: logClear : logClear;

	}

	public Integer getAsrodLendDay() {
		// Returns the Integer declared by the method from CommonUtil.defaultInt with fallback 3.
		// setAsrodLendDay stores null unchanged, so the fallback is given on every call.
		return CommonUtil.defaultInt(asrodLendDay, 3);
	}

	public void setAsrodLendDay(Integer asrodLendDay) {
		this.asrodLendDay = asrodLendDay;
	}

	public Boolean getDelYearCircTimes() {
		return delYearCircTimes;
	}

	public void setDelYearCircTimes(Boolean delYearCircTimes) {
		// Null becomes false, matching the other Boolean setters that ignore nullDefaultMode.
		this.delYearCircTimes = delYearCircTimes == null ? false
				: delYearCircTimes;
	}
}
