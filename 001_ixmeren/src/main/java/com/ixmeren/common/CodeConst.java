/*
 * Defines the string constants used elsewhere as codes, session keys, paths and display labels.
 * Most of them are computed during class initialisation by passing a literal through toXorChars
 * and then xorCharsToString, which interns the result. The numeric status codes are plain
 * literals. Static initialisers run in textual order, but both helpers are static methods that use
 * no fields, so each constant can be computed whatever its position in the file.
 */
package com.ixmeren.common;

public class CodeConst {

	public static final String WEB_CONFIG_PATH = xorCharsToString(toXorChars("h6;Ut\016/88:+\000\015d<4N"));  // /WEB-INF/classes/

	
	public static final String LOGIN_WKR_NO_SESSION_NAME = xorCharsToString(toXorChars("0\012\014Y6"));  // wkrNo

	
	public static final String LOGIN_REDIRECTION_URL_SESSION_NAME = xorCharsToString(toXorChars("+\016\031~7\025\004\032~+\"\002\012B++"));  // loginRedirectUrl

	
	public static final String LOG_DIR = xorCharsToString(toXorChars("h6;Ut\016/885(\006\015"));  // /WEB-INF/logs

	public static final String LOG_FILE_NAME = xorCharsToString(toXorChars(".\031\023r+\"\017P{6 "));  // ixmeren.log

	public static final String SERVICE_CODE_MAIL_SEND = xorCharsToString(toXorChars("/"));  // 1

	public static final String SERVICE_CODE_BOOK_RANK = xorCharsToString(toXorChars(","));  // 2

	public static final String SERVICE_CODE_BOOK_RANK_TYPE = xorCharsToString(toXorChars("-"));  // 3

	public static final String SERVICE_CODE_BOOK_RANK_BEGIN = xorCharsToString(toXorChars("*"));  // 4

	public static final String OPAC_CLS_CODE_CN = xorCharsToString(toXorChars("\004/"));  // CN

	public static final String OPAC_CLS_CODE_SN = xorCharsToString(toXorChars("\024/"));  // SN

	public static final String OPAC_CLS_CODE_NA = xorCharsToString(toXorChars("\011 "));  // NA

	public static final String OPAC_CLS_NAME_CN = xorCharsToString(toXorChars("乪嚟沫"));  // 中图法

	public static final String OPAC_CLS_NAME_SN = xorCharsToString(toXorChars("禖嚟沫"));  // 科图法

	public static final String OPAC_CLS_NAME_NA = xorCharsToString(toXorChars("乊剧簅"));  // 不分类

	public static final String VOLT_CODE_LOST = xorCharsToString(toXorChars("wP"));  // 01

	public static final String VOLT_CODE_EXCEED_FROZ = xorCharsToString(toXorChars("wS"));  // 02

	public static final String VOLT_CODE_EXCEED_RELEGATE_ARRI = xorCharsToString(toXorChars("wR"));  // 03

	public static final String VOLT_CODE_EXCEED_PREG_ARRI = xorCharsToString(toXorChars("wU"));  // 04

	/**
	 * These status codes are plain literals and bypass the helpers; their values must stay
	 * distinct from one another.
	 */
	public static final String LIB_CODE_VOLT_DEALOVER = "0";
	public static final String LIB_CODE_VOLT_FROZ = "1";
	public static final String LIB_CODE_VOLT_FINE = "2";
	public static final String LIB_CODE_VOLT_FROZFINE = "3";
	public static final String LIB_CODE_VOLT_PREG = "4";
	public static final String LIB_CODE_VOLT_RELEGATE = "5";
	public static final String LIB_CODE_VOLT_FROZPREG = "6";
	public static final String LIB_CODE_VOLT_FROZRELEGATE = "7";

	/**
	 * Seven entries, indexed 0 to 6, each computed with the same two helpers when the class is
	 * initialised.
	 */
	public static final String[] WEEK_ARR = { xorCharsToString(toXorChars("晘松斛")),  // 星期日
			xorCharsToString(toXorChars("晘松乾")),  // 星期一
			xorCharsToString(toXorChars("晘松仲")),  // 星期二
			xorCharsToString(toXorChars("晘松乷")),  // 星期三
			xorCharsToString(toXorChars("晘松嚥")),  // 星期四
			xorCharsToString(toXorChars("晘松仪")),  // 星期五
			xorCharsToString(toXorChars("晘松儓")) };  // 星期六

	public static final String LIB_CODE_REDR_FLAG_CANCEL = "0";

	public static final String LIB_CODE_BOOKCIRC_KEEP = "0";

	public static final String LIB_CODE_BOOKCIRC_LEND = "1";

	public static final String LIB_CODE_BOOKCIRC_PREGKEEP = "2";

	public static final String LIB_CODE_BOOKCIRC_RELEARRI = "3";

	public static final String LIB_CODE_BOOKCIRC_EXRELEARRI = "4";

	public static final String LIB_CODE_BOOKCIRC_EXRELERET = "5";

	public static final String PREG_ARRI_LST_CODE_ARRI = "0";

	public static final String PREG_ARRI_LST_CODE_LEND = "1";

	public static final String PREG_ARRI_LST_CODE_DELETE = "2";

	/**
	 * The literal is the same as the one for PREG_LST_STR_ARRI, and xorCharsToString interns its
	 * result, so both fields refer to one String instance.
	 */
	public static final String PREG_ARRI_LST_STR_ARRI = xorCharsToString(toXorChars("剷万"));  // 到书

	public static final String PREG_ARRI_LST_STR_LEND = xorCharsToString(toXorChars("偘军"));  // 借出

	/**
	 * Shares its literal with PREG_LST_STR_DELETE, so interning makes the two fields the same
	 * instance.
	 */
	public static final String PREG_ARRI_LST_STR_DELETE = xorCharsToString(toXorChars("剧阅"));  // 删除

	public static final String PREG_LST_CODE_PREG = "0";

	public static final String PREG_LST_CODE_ARRI = "1";

	public static final String PREG_LST_CODE_DELETE = "2";

	public static final String PREG_LST_STR_PREG = xorCharsToString(toXorChars("g飥绘"));  //  预约

	public static final String PREG_LST_STR_ARRI = xorCharsToString(toXorChars("剷万"));  // 到书

	public static final String PREG_LST_STR_DELETE = xorCharsToString(toXorChars("剧阅"));  // 删除

	public static final String WKR_NO_APP = xorCharsToString(toXorChars("\0248-"));  // SYS

	/**
	 * Returns the literal's own char array. Only a one-character input is changed here, by XOR
	 * with 0x59 on its single char; empty and longer inputs pass through untouched. A
	 * one-character value is therefore XORed twice in total, with 0x59 here and with 0x47 at index
	 * 0 in xorCharsToString.
	 */
	private static char[] toXorChars(final String source) {
		final char[] c = source.toCharArray();
		if (c.length < 2) {
			if (c.length != 0) {
				c[0] ^= 0x59;
			}
		}
		return c;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, so the keys repeat every
	 * five positions: indexes 0 and 5 use 0x47, 1 and 6 use 0x61, and so on. The array argument is
	 * overwritten. XOR keeps each char within 16 bits, so literals outside ASCII are handled the
	 * same way.
	 */
	private static String xorCharsToString(final char[] c){
		int xorKey;
		for (int i = 0, len = c.length; i < len; i++) {
			switch (i % 5){
			case 0:
				xorKey = 0x47;
				break;
			case 1:
				xorKey = 0x61;
				break;
			case 2:
				xorKey = 0x7e;
				break;
			case 3:
				xorKey = 0x17;
				break;
			default:
				xorKey = 0x59;
				break;
			}
			c[i] ^= xorKey;
		}
		// Interning makes equal results share one instance, so constants built from equal literals
		// compare equal with ==.
		return new String(c).intern();
	}
}
