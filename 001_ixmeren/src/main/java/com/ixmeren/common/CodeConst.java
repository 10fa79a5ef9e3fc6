package com.ixmeren.common;

public class CodeConst {

	public static final String WEB_CONFIG_PATH = xorCharsToString(toXorChars(""));

	
	public static final String LOGIN_WKR_NO_SESSION_NAME = xorCharsToString(toXorChars(""));

	
	public static final String LOGIN_REDIRECTION_URL_SESSION_NAME = xorCharsToString(toXorChars(""));

	
	public static final String LOG_DIR = xorCharsToString(toXorChars(""));

	public static final String LOG_FILE_NAME = xorCharsToString(toXorChars(""));

	public static final String SERVICE_CODE_MAIL_SEND = xorCharsToString(toXorChars(""));

	public static final String SERVICE_CODE_BOOK_RANK = xorCharsToString(toXorChars(""));

	public static final String SERVICE_CODE_BOOK_RANK_TYPE = xorCharsToString(toXorChars(""));

	public static final String SERVICE_CODE_BOOK_RANK_BEGIN = xorCharsToString(toXorChars(""));

	public static final String OPAC_CLS_CODE_CN = xorCharsToString(toXorChars(""));

	public static final String OPAC_CLS_CODE_SN = xorCharsToString(toXorChars(""));

	public static final String OPAC_CLS_CODE_NA = xorCharsToString(toXorChars(""));

	public static final String OPAC_CLS_NAME_CN = xorCharsToString(toXorChars(""));

	public static final String OPAC_CLS_NAME_SN = xorCharsToString(toXorChars(""));

	public static final String OPAC_CLS_NAME_NA = xorCharsToString(toXorChars(""));

	public static final String VOLT_CODE_LOST = xorCharsToString(toXorChars(""));

	public static final String VOLT_CODE_EXCEED_FROZ = xorCharsToString(toXorChars(""));

	public static final String VOLT_CODE_EXCEED_RELEGATE_ARRI = xorCharsToString(toXorChars(""));

	public static final String VOLT_CODE_EXCEED_PREG_ARRI = xorCharsToString(toXorChars(""));

	public static final String LIB_CODE_VOLT_DEALOVER = "";
	public static final String LIB_CODE_VOLT_FROZ = "";
	public static final String LIB_CODE_VOLT_FINE = "";
	public static final String LIB_CODE_VOLT_FROZFINE = "";
	public static final String LIB_CODE_VOLT_PREG = "";
	public static final String LIB_CODE_VOLT_RELEGATE = "";
	public static final String LIB_CODE_VOLT_FROZPREG = "";
	public static final String LIB_CODE_VOLT_FROZRELEGATE = "";

	public static final String[] WEEK_ARR = { xorCharsToString(toXorChars("")),
			xorCharsToString(toXorChars("")), xorCharsToString(toXorChars("")),
			xorCharsToString(toXorChars("")), xorCharsToString(toXorChars("")),
			xorCharsToString(toXorChars("")), xorCharsToString(toXorChars("")) };

	public static final String LIB_CODE_REDR_FLAG_CANCEL = "";

	public static final String LIB_CODE_BOOKCIRC_KEEP = "";

	public static final String LIB_CODE_BOOKCIRC_LEND = "";

	public static final String LIB_CODE_BOOKCIRC_PREGKEEP = "";

	public static final String LIB_CODE_BOOKCIRC_RELEARRI = "";

	public static final String LIB_CODE_BOOKCIRC_EXRELEARRI = "";

	public static final String LIB_CODE_BOOKCIRC_EXRELERET = "";

	public static final String PREG_ARRI_LST_CODE_ARRI = "";

	public static final String PREG_ARRI_LST_CODE_LEND = "";

	public static final String PREG_ARRI_LST_CODE_DELETE = "";

	public static final String PREG_ARRI_LST_STR_ARRI = xorCharsToString(toXorChars(""));

	public static final String PREG_ARRI_LST_STR_LEND = xorCharsToString(toXorChars(""));

	public static final String PREG_ARRI_LST_STR_DELETE = xorCharsToString(toXorChars(""));

	public static final String PREG_LST_CODE_PREG = "";

	public static final String PREG_LST_CODE_ARRI = "";

	public static final String PREG_LST_CODE_DELETE = "";

	public static final String PREG_LST_STR_PREG = xorCharsToString(toXorChars(""));

	public static final String PREG_LST_STR_ARRI = xorCharsToString(toXorChars(""));

	public static final String PREG_LST_STR_DELETE = xorCharsToString(toXorChars(""));

	public static final String WKR_NO_APP = xorCharsToString(toXorChars(""));

	private static char[] toXorChars(final String source) {
		final char[] c = source.toCharArray();
		if (c.length < 2) {
			if (c.length != 0) {
				c[0] ^= 0x59;
			}
		}
		return c;
	}
	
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
		return new String(c).intern();
	}
}
