/*
 * Serializable holder for one mail template entry: a name, a description, a subject line, and the
 * paths of an HTML and a plain-text template file. It has only getters and setters and holds no
 * logic.
 */
package com.ixmeren.bean;

import java.io.Serializable;

/**
 * 邮件模板配置（模板配置文件中的一个节点）。
 */
public class MailConfig implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	// 节点名
	private String name;

	// 描述
	private String description;

	// 邮件主题
	private String subject;

	// HTML模板文件路径
	private String templateFilePath;

	// 文本模板文件路径
	private String txtTemplateFilePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTemplateFilePath() {
		return templateFilePath;
	}

	public void setTemplateFilePath(String templateFilePath) {
		this.templateFilePath = templateFilePath;
	}

	public String getTxtTemplateFilePath() {
		return txtTemplateFilePath;
	}

	public void setTxtTemplateFilePath(String txtTemplateFilePath) {
		this.txtTemplateFilePath = txtTemplateFilePath;
	}
}
