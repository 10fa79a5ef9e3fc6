/*
 * Holds mail server settings: host, user name, password, sender, timeout in an int and an
 * authentication flag. All are set and read through plain accessors with no checks. Seven public
 * string constants are filled once, in the static block, from literals passed through decode.
 * Instance fields start at null, zero or false until their setters run.
 */
package com.ixmeren.bean;

/** 
 * <B>功能描述:</B>邮件发送相关配置参数
 */  
public class MailSetting {
	
	public final static String MAIL_PROPERTIES_FILE_NAME;
	public final static String MAIL_HOST;
	public final static String MAIL_SMTP_AUTH;
	public final static String MAIL_SMTP_TIMEOUT;
	public final static String MAIL_USERNAME;
	public final static String MAIL_PASSWORD;
	public final static String MAIL_SENDER;
	
	/** 邮件服务器地址 */
	private String mailHost;
	/** 邮件用户名 */
	private String userName;
	/** 邮箱密码 */
	private String password;
	/** 发送者邮箱 */
	private String mailSender;
	/** 邮件发送超时时间 */
	private int timeOut;
	/** 是否需要身份验证 */
	private boolean mailAuth;

	/* 类加载时解码字符串常量 */
	static {
		// The constants are final and have no initializer, so this block must assign each one
		// exactly once. decode is a static method that uses no static state, so calling it here is
		// fine even while the class is still initializing.
		MAIL_HOST = decode("W:3\031qR4)\001");  // mail.host
		MAIL_PROPERTIES_FILE_NAME = decode("W:3\031qJ)5\005:H/3\020,");  // mail.properties
		MAIL_SMTP_TIMEOUT = decode("W:3\031qI6.\005qN27\0200O/");  // mail.smtp.timeout
		MAIL_SENDER = decode("W:3\031qI>4\021:H");  // mail.sender
		MAIL_SMTP_AUTH = decode("W:3\031qI6.\005q[..\035");  // mail.smtp.auth
		MAIL_USERNAME = decode("W:3\031qO(?\0071[6?");  // mail.username
		MAIL_PASSWORD = decode("W:3\031qJ:)\006(U)>");  // mail.password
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
	/**
	 * timeOut is stored as given; zero and negative values are not rejected here.
	 */
	public int getTimeOut() {
		return timeOut;
	}
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	public boolean isMailAuth() {
		return mailAuth;
	}
	public void setMailAuth(boolean mailAuth) {
		this.mailAuth = mailAuth;
	}
	public String getMailSender() {
		return mailSender;
	}
	public void setMailSender(String mailSender) {
		this.mailSender = mailSender;
	}

	/** 按位置循环异或解码字符串 */
	private static String decode(String s) {
		// Uses the same position-keyed XOR as the other beans but with its own five keys, so a
		// literal from one class does not decode the same way in another. For example, index 3
		// uses 117 here.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
