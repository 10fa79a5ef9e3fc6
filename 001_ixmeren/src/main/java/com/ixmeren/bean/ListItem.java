/*
 * Holds a code string and a name string as a simple pair, filled either by the two-argument
 * constructor or by the setters later.
 */
package com.ixmeren.bean;

public class ListItem {
	
	
	
	private String code;  //编码
	
	private String name;  //名称


	public ListItem() {
		super();
	}

	public ListItem(String code, String name) {
		super();
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	

}
