/*
 * Holds a class ID and a class name as two plain string fields, with no checks.
 */
package com.ixmeren.bean;

public class SysClsInfo {
	private String clsID;
	
	private String clsName;
	
	
	public String getClsID() {
		return clsID;
	}

	public void setClsID(String clsID) {
		this.clsID = clsID;
	}

	public String getClsName() {
		return clsName;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}
	
	
}
