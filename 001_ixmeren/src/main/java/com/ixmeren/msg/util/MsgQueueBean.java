/*
 * Holds one queued mail request: recipient details, a type code, a date and a priority level. It
 * orders itself so that a PriorityBlockingQueue hands out higher levels first. MsgQueueUtil builds
 * these beans at LEVEL_SEND_NORMAL or LEVEL_SEND_NOW, keeps them on its shared queue and logs them
 * through toString. The field labels that toString uses are decoded into LABELS when the class
 * loads.
 */
package com.ixmeren.msg.util;

public class MsgQueueBean implements Comparable<MsgQueueBean> {
	
	/**
	 * Priority of the bean; a larger value is taken from the queue earlier, as set by compareTo.
	 */
	private int level;
	public static final int LEVEL_SEND_NORMAL = 0;
	public static final int LEVEL_SEND_NOW = 1;
	
	private String certId;
	private String name; 
	private String email;
	private String typeCode;
	private String redrBarCode;
	private String date;
	
	// toString labels, stored XOR-encoded and decoded once at class load
	private static final String[] LABELS = {
		decode("\023\034m\022?M~~\005\030PXzJ"),  // , redrBarCode=
		decode("\023\034k\016+Z\177p\023>\002"),  // , typeCode=
		decode("\023\034{\026/Z\001"),  // , date=
		decode("\\Ym\003\022[\001"),  // certId=
		decode("\023\034z\032:VP\""),  // , email=
		decode("\023\034q\0266Z\001")  // , name=
	};
	
	public MsgQueueBean() {
	}
	
	/**
	 * The parameter order differs from the field order, since redrBarCode comes before email here,
	 * so positional callers must follow this list.
	 */
	public MsgQueueBean(int level, String certId, String name, String redrBarCode, String email, String typeCode, String date) {
		this.level = level;
		this.certId = certId;
		this.name = name;
		this.redrBarCode = redrBarCode;
		this.email = email;
		this.typeCode = typeCode;
		this.date = date;
	}

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * This getter and setter pair reads and writes the date field despite the doubled name.
	 */
	public String getGetDate() {
		return date;
	}

	public void setGetDate(String date) {
		this.date = date;
	}
	
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRedrBarCode() {
		return redrBarCode;
	}

	public void setRedrBarCode(String redrBarCode) {
		this.redrBarCode = redrBarCode;
	}

	@Override
	public int compareTo(MsgQueueBean o) {
		// Reverses natural int order. If this is at LEVEL_SEND_NOW (1) and o is at
		// LEVEL_SEND_NORMAL (0), the result is 0-1=-1, so this sorts first and reaches the queue
		// head. Equal levels give 0, and the queue keeps no fixed order among them.
		return o.getLevel()-this.level;
	}
	
	@Override
	public String toString() {
		// Fields come out in the order certId, email, name, redrBarCode, date, typeCode, each
		// after its LABELS entry; null fields print as "null".
		return new StringBuilder(LABELS[3]).append(this.certId).append(LABELS[4]).append(this.email).append(LABELS[5]).append(this.name).append(LABELS[0]).append(this.redrBarCode).append(LABELS[2]).append(this.date).append(LABELS[1]).append(this.typeCode).toString();
	}
	
	/**
	 * XORs each char with key[i % 5], so index 7 uses key[2]=31, then interns the result; it runs
	 * during static initialization to fill LABELS.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int[] key = {63, 60, 31, 119, 91};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
	
}
