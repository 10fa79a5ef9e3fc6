/*
 * Holds a string label tjQujian and two int counters, sendYes and sendNo. The counters start at
 * zero and change only through their setters.
 */
package com.ixmeren.bean;

public class MailSendCount {
	private String tjQujian;
	
	private int sendYes;
	
	private int sendNo;

	public String getTjQujian() {
		return tjQujian;
	}

	public void setTjQujian(String tjQujian) {
		this.tjQujian = tjQujian;
	}

	public int getSendYes() {
		return sendYes;
	}

	public void setSendYes(int sendYes) {
		this.sendYes = sendYes;
	}

	public int getSendNo() {
		return sendNo;
	}

	public void setSendNo(int sendNo) {
		this.sendNo = sendNo;
	}
	
}
