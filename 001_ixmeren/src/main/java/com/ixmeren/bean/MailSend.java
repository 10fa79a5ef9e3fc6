/*
 * Holds one outgoing mail record: recipient, plain content, send state, failure reason, send time
 * and an HTML form of the content. setContent rebuilds contentHtml from the text every time it
 * runs, using the strings table. The table is decoded once when the class loads. Because
 * setContent overwrites contentHtml, a call to setContentHtml only lasts until the next
 * setContent.
 */
package com.ixmeren.bean;

import com.ixmeren.common.CommonUtil;

/** 
 * <B>功能描述:</B>邮件发送表
 */  
public class MailSend {
	
	/** 持证人证号 */
	private String certId;
	
	/** 姓名 */
	private String name;
	
	/** email */
	private String email;
	
	/** 邮件内容（文档格式） */
	private String content;
	
	/** 发送状态 */
	private String sendState;
	
	/** 未发送成功原因 */
	private String errReason;
	
	/** 发送时间 */
	private String sendTime;
	
	/** 邮件内容（html格式） */
	private String contentHtml;

	/** 类加载时解码的字符串常量 */
	private final static String[] strings = new String[] {decode("Vi\016k.K"),  // &nbsp;
            decode("Vi\016k.K!\002z-\000<Jv<\003wW>0\022t\034#"),  // &nbsp;&nbsp;&nbsp;&nbsp;
            decode("Le\0367`"),  // <br/>
            decode("z")};  // \n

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		// For null or empty content, the first table entry is stored as the HTML form and the
		// replacements are skipped; calling replace on null would throw.
		if (content != null && !"".equals(content)) {
			// Tabs become the second table entry first. Then every occurrence of the fourth entry
			// in that result becomes the third entry.
			this.contentHtml = content.replace("\t", strings[1])
					.replace(strings[3], strings[2]);
		} else {
			this.contentHtml = strings[0];
		}
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public String getErrReason() {
		return errReason;
	}

	public void setErrReason(String errReason) {
		this.errReason = errReason;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getContentHtml() {
		return contentHtml;
	}
	
	/* 实体编码 */
	public String getContentHtmlHE() {
		// Escapes the stored HTML form on each call, so it follows whichever setter last changed
		// contentHtml.
		return CommonUtil.string2HE(contentHtml);
	}
	
	/* 数字字符引用编码 */
	public String getContentHtmlNCR() {
		// Numeric character reference form of contentHtml, worked out on each call through
		// CommonUtil.string2NCR.
		return CommonUtil.string2NCR(contentHtml);
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	/** 按位置循环异或解码字符串 */
	private static String decode(String s) {
		// Each char is XORed with one of five keys chosen by its index modulo 5; for example,
		// index 0 uses 112 and index 6 uses 7. The result is interned. XOR undoes itself, so
		// running this on a decoded string gives back the literal.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
