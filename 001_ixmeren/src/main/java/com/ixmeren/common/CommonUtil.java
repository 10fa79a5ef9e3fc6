/*
 * Static text, number, date and Base64 helpers with no shared mutable state. string2HE, string2NCR
 * and escape replace each char that is not a digit or a cased letter with a numeric reference or a
 * percent code, and unescape reads the percent form back. The date helpers parse and format with
 * the pattern in strings[0], and getLibVersion reads a system parameter with a fallback. Every
 * literal in strings is set by the static initializer, which runs at class initialization before
 * any method here can execute.
 */
package com.ixmeren.common;

import com.ixmeren.bean.SysParam;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

import java.util.Base64;

/**
 * 用于封装系统通用类
 * 
 */
public class CommonUtil {

	/**
	 * string2HE:(字符转成10进制的UNICODE编码). <br/>
	 * 
	 * @param value
	 * @return
	 */
	public static String string2HE(String value) {
		if (value == null)
			return "";
		StringBuilder sb = new StringBuilder();
		char c;
		for (int i = 0; i < value.length(); i++) {
			c = value.charAt(i);
			// Digits and cased letters pass through. Character.isLowerCase is also true for
			// accented or Greek letters, so those stay raw, while CJK characters have no case and
			// fall into the branch below.
			if (!Character.isDigit(c) && !Character.isLowerCase(c)
					&& !Character.isUpperCase(c)) {
				// Chars below 256 are kept as they are. Any other char becomes strings[1], then
				// its decimal code, then a semicolon, e.g. U+4E2D gives strings[1] + "20013;".
				if (c < 256)
					sb.append(c);
				else
					sb.append(strings[1])
							.append(Integer.toString(c, 10)).append(";");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * escape:(转换成16进制的UNICODE编码). <br/>
	 * 
	 * @param s
	 * @return
	 */
	public static String escape(String s) {
		if (s == null) {
			return "";
		} else {
			StringBuffer sb = new StringBuffer();
			// Reserves room for six output chars per input char as a sizing hint; the buffer still
			// grows if more is needed.
			sb.ensureCapacity(s.length() * 6);
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (Character.isDigit(c) || Character.isLowerCase(c)
						|| Character.isUpperCase(c)) {
					sb.append(c);
				} else {
					// A char below 256 becomes % plus two lowercase hex digits, and the 0 pad
					// keeps the width fixed: a space (32) gives %20 and a tab (9) gives %09.
					if (c < 256) {
						sb.append("%");
						if (c < 16) {
							sb.append("0");
						}
						sb.append(Integer.toString(c, 16));
					} else {
						// Wider chars get strings[5] plus four hex digits: U+0300 is padded to
						// 0300, while chars at or above 0x1000, such as U+2014, already print four
						// digits.
						sb.append(strings[5]);
						if (c < 0x1000) {
							sb.append("0");
						}
						sb.append(Integer.toString(c, 16));
					}
				}
			}
			return sb.toString();
		}
	}

	/**
	 * getHtmlField:(根据传入的值判断值是null,""，返回有一空格，否则原值返回). <br/>
	 * 
	 * @param field
	 * @return
	 */
	public static String getHtmlField(String field) {
		if (field == null || "".equals(field)) {
			return " ";
		} else {
			return field;
		}
	}

	/**
	 * string2NCR:(中文转UNICOD编码). <br/>
	 * 
	 * @param value
	 * @return
	 */
	public static String string2NCR(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if (Character.isDigit(c) || Character.isLowerCase(c)
					|| Character.isUpperCase(c)) {
				sb.append(c);
			} else {
				// Splits chars the same way as string2HE, but the code is hex and unpadded, so
				// U+4E2D yields strings[6] + "4e2d;".
				if (c < 256)
					sb.append(c);
				else
					sb.append(strings[6])
							.append(Integer.toString(c, 16)).append(";");
			}
		}
		return sb.toString();
	}

	/**
	 * stringToInt:(string转换int). <br/>
	 * 
	 * @param sInt
	 * @param iDefValue
	 * @return
	 */
	public static int stringToInt(String sInt, int iDefValue) {
		// Any parse failure returns iDefValue, including null, non-digits such as "12a", or a
		// value outside int range.
		try {
			return Integer.parseInt(sInt);

		} catch (Exception ex) {

			return iDefValue;
		}

	}

	/**
	 * unescape:(转成汉字). <br/>
	 * 
	 * @param s
	 * @return
	 */
	public static String unescape(String s) {
		// s must not be null. A malformed or truncated escape, such as a trailing "%" or "%zz",
		// throws instead of being copied through.
		StringBuffer sb = new StringBuffer();
		sb.ensureCapacity(s.length());
		int pos = 0;
		int lastPos = 0;
		while (lastPos < s.length()) {
			pos = s.indexOf("%", lastPos);
			// At a %, the next char picks the width: 'u' means four hex digits with six chars
			// consumed, and anything else means two hex digits with three chars consumed.
			if (pos == lastPos) {
				if (s.charAt(pos + 1) == 'u') {
					sb.append((char) Integer.parseInt(
							s.substring(pos + 2, pos + 2 + 4), 16));
					lastPos = pos + 6;
				} else {
					sb.append((char) Integer.parseInt(
							s.substring(pos + 1, pos + 1 + 2), 16));
					lastPos = pos + 3;
				}
			} else {
				// Otherwise the plain run up to the next % (or to the end) is copied. For example,
				// in "a%20b", "a" is copied, %20 becomes a space, and then "b" is copied.
				if (pos == -1) {
					sb.append(s.substring(lastPos));
					lastPos = s.length();
				} else {
					sb.append(s.substring(lastPos, pos));
					lastPos = pos;
				}
			}
		}

		return sb.toString();

	}

	/**
	 * stringToDate:(string转换date). <br/>
	 * 
	 * @param dateStr
	 * @return
	 * @throws ParseException
	 */
	public static Date stringToDate(String dateStr) throws ParseException {

		// Builds a new SimpleDateFormat on each call because instances are not thread-safe;
		// unparseable text throws ParseException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strings[0]);

		return (Date) (simpleDateFormat.parse(dateStr));
	}

	/**
	 * str2UTF16HexStr:(字符串转化为16进制文本). <br/>
	 * 
	 * @param str
	 * @return
	 */
	public static String str2UTF16HexStr(String str)
			throws UnsupportedEncodingException {
		// Encodes with the charset named by strings[4], and the loop starts at byte 2, so the
		// first two bytes are dropped.
		byte[] b = str.getBytes(strings[4]);
		String ckj = null;
		StringBuilder hex = new StringBuilder();
		for (int i = 2; i < b.length; i++) {
			// Each even index starts a two-byte unit with a backslash, so the bytes 00 41 after
			// the first two yield \0041.
			if (i % 2 == 0) {
				hex.append("\\");
			}
			ckj = Integer.toHexString(b[i] & 0xFF);
			hex.append(ckj.length() == 1 ? ("0" + ckj) : ckj);
		}
		return hex.toString().toUpperCase().trim();
	}

	/**
	 * getEndDate:(获取某天的后多少天). <br/>
	 * 
	 * @param sday
	 * @param days
	 * @return
	 */
	public static String getEndDate(String sday, int days) {
		SimpleDateFormat df = new SimpleDateFormat(strings[0]);
		Date day = null;
		try {
			// An unparseable date falls back to the current date instead of failing.
			day = df.parse(sday);
		} catch (ParseException exp) {
			day = new Date();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		// The default lenient Calendar rolls an out-of-range day over: Jan 30 plus 5 sets DATE to
		// 35, which formats as Feb 4.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + days);
		return df.format(calendar.getTime());
	}

	/**
	 * getBeginDate:(获取某天的前多少天). <br/>
	 * 
	 * @param sday
	 * @param days
	 * @return
	 */
	public static String getBeginDate(String sday, int days) {
		SimpleDateFormat df = new SimpleDateFormat(strings[0]);
		Date day = null;
		try {
			day = df.parse(sday);
		} catch (ParseException exp) {
			day = new Date();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		// Subtracting past the start of a month rolls back the same way: Mar 3 minus 5 sets DATE
		// to -2, giving Feb 26 in a non-leap year.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - days);
		return df.format(calendar.getTime());
	}

	/**
	 * defaultInt:(默认返回int值). <br/>
	 * 
	 * @param src
	 * @param iDefValue
	 * @return
	 */
	public static int defaultInt(Integer src, int iDefValue) {

		if (src == null) {
			return iDefValue;
		} else {
			return src.intValue();
		}
	}

	/**
	 * Filled once by the static initializer below. The methods rely on fixed indexes, so
	 * reordering the initializer changes what every one of them uses.
	 */
	private static final String[] strings;

	public static String getLibVersion() {
		String libVSQL = "";
		// Looks up the system parameter whose code is strings[3]; a null or empty value falls back
		// to strings[2].
		libVSQL = SysParam.getInstance().getSysComParamValueByCode(strings[3]);
		if (StringUtils.isEmpty(libVSQL)) {
			libVSQL = strings[2];
		}
		return libVSQL;
	}

	public static String getBASE64(String str){
		// getBytes uses the platform default charset, so non-ASCII text may encode differently
		// from server to server. The MIME encoder splits the output into 76-char lines separated
		// by CRLF.
		byte[] b = str.getBytes();
		return Base64.getMimeEncoder().encodeToString(b);
	}

	/**
	* decode：解码
	* 1、实例化一个BASE64Decoder对象
	* 2、把字符串转换并赋到byte数组里面
	* 3、返回由byte数组构造的字符串，解码失败时返回空串
	* @param s
	* @return
	*/
	public static String getDecBASE64(String s){
		try {
			// The MIME decoder ignores characters outside the Base64 alphabet, such as line
			// breaks. Bad padding throws IllegalArgumentException, which yields "". The bytes are
			// turned into text with the default charset.
			return new String(Base64.getMimeDecoder().decode(s));
		} catch (IllegalArgumentException e) {
			return "";
		}

	}

	static {
		String[] strs = new String[7];
		strs[0] = decode("\034\004\032O&(0NRo");  // yyyy-MM-dd
		strs[1] = decode("C^");  // &#
		strs[2] = decode("PSS");  // 5.0
		strs[3] = decode("TJ");  // 17
		strs[4] = decode("0)%\033:S");  // UTF-16
		strs[5] = decode("@\010");  // %u
		strs[6] = decode("C^\033");  // &#x

		strings = strs;
	}

	// 按五位循环密钥逐字符异或还原字符串
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 11;
				break;
			}
			// Each char is XORed with one of five keys chosen by its position mod 5. Since XOR is
			// its own inverse, running this twice returns the input, and interning makes equal
			// results share one instance.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
