/*
 * Carries the values for one mail about an item: who receives it, the item's details, two date
 * strings and up to three attachment slots. Each slot has a type, a name and a data string. Plain
 * setters store values with no checks, and getters return them as stored, so any field may be
 * null. Title and author also offer two escaped forms. These are worked out through CommonUtil on
 * each call, so they always follow the current raw value. The two public constants are string
 * codes for the attachment type fields; this class never compares against them itself.
 */
package com.ixmeren.bean;

import com.ixmeren.common.CommonUtil;

/** 
 * <B>功能描述:</B>临近超期和超期催还邮件发送数据, 只存了持证人发送有效邮件所需数据。
 */  
public class MailData {
	
	/** 附件类型：来自系统路径 */
	public final static String ATTACHMENT_TYPE_PATH = "1";
	/** 附件类型：来自数据库 */
	public final static String ATTACHMENT_TYPE_DB = "2";
	
	/** 持证人证号 */
	private String certId;
	/** 姓名 */
	private String name;
	
	/** email */
	private String email;
	
	/** 文献类型代码 */
	private String typeCode;
	
	/** 账户号 */
	private String propNo;
	
	/** 条码 */
	private String barCode;
	
	/** 借出日期 */
	private String getDate;
	
	/** 当前日期 */
	private String serverDate;
	
	/** 题名 */
	private String title;
	
	/** 责任者 */
	private String author;

	/** 索取号 */
	private String callNo;
	
	/** 记录号 */
	private String marcRecNo;
	
	/** 馆藏地 */
	private String localName;
	
	/** 读者条码号 */
	private String readerBarCode;
	
	/** 备注 */
	private String remark;
	
	/** 附件1类型 */
	private String attachmentType1;
	
	/** 附件1名称 */
	private String attachmentName1;
	
	/** 附件1数据 */
	private String attachmentFile1;
	
	/** 附件2类型 */
	private String attachmentType2;
	
	/** 附件2名称 */
	private String attachmentName2;
	
	/** 附件2数据 */
	private String attachmentFile2;
	
	/** 附件3类型 */
	private String attachmentType3;
	
	/** 附件3名称 */
	private String attachmentName3;
	
	/** 附件3数据 */
	private String attachmentFile3;

	/**
	 * All plain getters here return exactly what the matching setter last stored, or null when
	 * nothing was set; no trimming or validation happens in this class.
	 */
	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getPropNo() {
		return propNo;
	}

	public void setPropNo(String propNo) {
		this.propNo = propNo;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * The field is named getDate, so its bean getter reads getGetDate and its setter setGetDate.
	 */
	public String getGetDate() {
		return getDate;
	}

	public void setGetDate(String getDate) {
		this.getDate = getDate;
	}

	public String getServerDate() {
		return serverDate;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}

	public String getTitle() {
		return title;
	}
	
	/* 实体编码 */
	public String getTitleHE() {
		// Escaping runs on every call and nothing is cached, so a later setTitle shows up at once;
		// how a null title is handled is left to CommonUtil.string2HE.
		return CommonUtil.string2HE(title);
	}
	
	/* 数字字符引用编码 */
	public String getTitleNCR() {
		// Same as the entity form, but through CommonUtil.string2NCR, again on every call from the
		// current title.
		return CommonUtil.string2NCR(title);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}
	
	/* 实体编码 */
	public String getAuthorHE() {
		// Entity-escaped author, worked out on each call from the current author field, with no
		// caching.
		return CommonUtil.string2HE(author);
	}
	
	/* 数字字符引用编码 */
	public String getAuthorNCR() {
		// Numeric character reference form of the author, worked out on each call from the current
		// author field.
		return CommonUtil.string2NCR(author);
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public String getMarcRecNo() {
		return marcRecNo;
	}

	public void setMarcRecNo(String marcRecNo) {
		this.marcRecNo = marcRecNo;
	}

	/**
	 * This accessor pair reads and writes the localName field under the names getLocaName and
	 * setLocaName.
	 */
	public String getLocaName() {
		return localName;
	}

	public void setLocaName(String localName) {
		this.localName = localName;
	}

	public String getReaderBarCode() {
		return readerBarCode;
	}

	public void setReaderBarCode(String readerBarCode) {
		this.readerBarCode = readerBarCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * First of three attachment slots that share one layout. The type, name and file of a slot are
	 * separate fields, and nothing here ties them together or requires them to be set as a group.
	 */
	public String getAttachmentType1() {
		return attachmentType1;
	}

	public void setAttachmentType1(String attachmentType1) {
		this.attachmentType1 = attachmentType1;
	}

	public String getAttachmentName1() {
		return attachmentName1;
	}

	public void setAttachmentName1(String attachmentName1) {
		this.attachmentName1 = attachmentName1;
	}

	public String getAttachmentFile1() {
		return attachmentFile1;
	}

	public void setAttachmentFile1(String attachmentFile1) {
		this.attachmentFile1 = attachmentFile1;
	}

	/**
	 * Second attachment slot. It works just like the first, and its fields are independent of the
	 * other slots.
	 */
	public String getAttachmentType2() {
		return attachmentType2;
	}

	public void setAttachmentType2(String attachmentType2) {
		this.attachmentType2 = attachmentType2;
	}

	public String getAttachmentName2() {
		return attachmentName2;
	}

	public void setAttachmentName2(String attachmentName2) {
		this.attachmentName2 = attachmentName2;
	}

	public String getAttachmentFile2() {
		return attachmentFile2;
	}

	public void setAttachmentFile2(String attachmentFile2) {
		this.attachmentFile2 = attachmentFile2;
	}

	/**
	 * Third and last attachment slot. The class has no list or count of attachments, so callers
	 * check each slot on its own.
	 */
	public String getAttachmentType3() {
		return attachmentType3;
	}

	public void setAttachmentType3(String attachmentType3) {
		this.attachmentType3 = attachmentType3;
	}

	public String getAttachmentName3() {
		return attachmentName3;
	}

	public void setAttachmentName3(String attachmentName3) {
		this.attachmentName3 = attachmentName3;
	}

	public String getAttachmentFile3() {
		return attachmentFile3;
	}

	public void setAttachmentFile3(String attachmentFile3) {
		this.attachmentFile3 = attachmentFile3;
	}
	
}
