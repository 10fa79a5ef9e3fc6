/*
 * Stores mail-send records and reads them back through the JdbcTemplate from BaseDaoImpl. Every
 * SQL statement is taken by a fixed index from decodedStrings, which is filled once when the class
 * loads. Filtered queries get their optional WHERE suffix from getSqlWhereByMap. That method
 * appends bound values to the caller's parameter list in placeholder order, so date values must be
 * added before it runs and paging limits after it. The three insert variants do different work:
 * one truncates and hex-encodes content, one assembles a VALUES list from null checks, and one
 * hands attachment binding to a callback. The MailData insert reads, and may toggle, a static flag
 * held in MailDataDaoImpl.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.bean.MailData;
import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.dao.MailSendDao;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.lob.LobHandler;
import org.springframework.stereotype.Repository;

/**
 * Registered as the Spring repository bean named mailSendDao.
 */
@Repository("mailSendDao")
public class MailSendDaoImpl extends BaseDaoImpl implements MailSendDao{
	
	/**
	 * The logger name goes through the same two decoding steps as the SQL literals, and
	 * getExceptionLog exposes this logger to same-package code.
	 */
	private static Log log= LogFactory.getLog(decodeChars(prepareChars("\0271Mhf\033'\016hl\035,Py}\021'")));  // ixmeren.exception
	static final Log logger = LogFactory.getLog(MailSendDaoImpl.class);
	/**
	 * Injected by bean name and used only by the attachment insert, which passes it to
	 * MailSendInsertCallback.
	 */
	@Resource(name="lobHandler")
	private LobHandler lobHandler;
	
	// the literals are stored encoded and decoded once when the class loads
	private static final String[] decodedStrings = decodeAll(new String[] {
			"U",  // ?
			"Yn",  // ''
			"7\007sHF*iiC@1iMl}\022\026Shz\032i\010cu\023,\014-q\023(Ia8^*Oc`\033'T!4\015,NiK\015=AyqRiE\177f!;Elg\021'\014-y\037 LR`\0079E!4\037=TR`\0079E<8^(TyK\020(Mh%RiAy`!-AyuOe\000l`\012\026Ttd\033{\014-u\012=\177cu\023,\022!4\037=TRp\037=A?8^(TyK\0120Ph'RiAy`!'A`qMe\000l`\012\026Dl`\037z\011-B?\005uHG^a\037!4Ae\000xz\027:T\177<A`\014-+Ri\037!4Y{\020*8^2\020p8^2\023p8^2\020p8^2\021p8^2\024p8^2\021p8^2\022p8^2\025p8^2\022p=",  // INSERT INTO mail_send (name, email, content, send_state, err_reason, mail_type, att_type1, att_name1, att_data1, att_type2, att_name2, att_data2, att_type3, att_name3, att_data3) VALUES (?, ?, unistr(?), ?, ?, '20', {0}, {3}, {0}, {1}, {4}, {1}, {2}, {5}, {2})
			"U",  // ?
			"U",  // ?
			"U",  // ?
			"^\010nI4\033$Adx^t\0002",  //  AND email = ?
			"^\010nI4\015,NiK\015=Ayq^t\0002",  //  AND send_state = ?
			"^\010nI4\020(Mh4Ci\037",  //  AND name = ?
			"^\010nI4\035,RyK\027-\00004A",  //  AND cert_id = ?
			"-\014lHW*icBA0\035\010'=^\017rBY^$Adx!:Ecp^\036hHF;iShz\032\026Tdy\033i\03604\012&\177iu\012,\01028^nyTM'dm@9:\015\007$4?\007d-g\033'DR`\027$E-(^=ORp\037=E%+Ri\007TM'\020\015@YS\015d*=^b\000<",  // SELECT COUNT(*) FROM mail_send WHERE send_time >= to_date(?, 'YYYY-MM-DD') AND send_time < to_date(?, 'YYYY-MM-DD') + 1
			"-\014lHW*iTbK\035!A\177<\032gDlmRi\007TM'\020\015@YS\015d*=^\010s-`\024\026Qx~\027(N!4=\006uC@V\012a^Q^\036hHZ^:\016~q\020-\177~`\037=E-)^n\021*4*\001eC4OieCPWia^4\015,NiK\007,S!4=\006uC@V\012a^Q^\036hHZ^:\016~q\020-\177~`\037=E-)^n\020*4*\001eC4OieCPWia^4\015,NiK\020&\000KF1\004\000jq\020,Rl`\033\026Shf\027,S%w\013;Rhz\012\026Dl`\033i\015-\"RiCxf\014,NyK\032(Th8^ Nyq\014?Aa4Yx\000iu\007n\011-U-iD%p\0370\011-X;\017t-^1\000n-y\037 LRg\033'D-g^\006n-gP:Ecp!=I`q^w\035-pP-At4?\007d-gP:Ecp!=I`q^u\000i:\032(Y-?^ Nyq\014?Aa4Yx\000iu\007n\000JF1\034p-V'iD#p\0370\000BF:\014r-V'iD#p\0370",  // SELECT to_char(d.day, 'YYYY-MM-DD') AS tj_qujian, COUNT(CASE WHEN s.send_state = '1' THEN 1 END) AS send_yes, COUNT(CASE WHEN s.send_state = '0' THEN 1 END) AS send_no FROM generate_series(current_date - 6, current_date, interval '1 day') AS d(day) LEFT JOIN mail_send s ON s.send_time >= d.day AND s.send_time < d.day + interval '1 day' GROUP BY d.day ORDER BY d.day
			"7\007sHF*iiC@1iMl}\022\026Shz\032i\010nq\014=\177dpRiNly\033e\000hy\037 L!4\035&Nyq\020=\014-g\033'DRg\012(Th8^,R\177K\014,A~{\020`\000[U2\034e^4Vv\014-+Ri\037!4\013'I~`\014a\037$8^v\014-+W",  // INSERT INTO mail_send (cert_id, name, email, content, send_state, err_reason) VALUES (?, ?, ?, unistr(?), ?, ?)
			"-\014lHW*icLG*anXX2ia^4\010(Rn|\037;\011-U-iTgK\017<Jdu\020e\000N[+\007t%W?\032e-C6\014n-g\033'DRg\012(Th4Ci\007<3^\035hHZ^x\000HZ:`\000LG^:Ecp!0E~8^\012oXZ*acLG;iwEQ0iShz\032\026Syu\012,\00004Yy\007-@6\014n-%^\014nI=^\010s-g\033'DRz\021if_[3iMl}\022\026Shz\032iwEQ,\014\000~q\020-\177y}\023,\00014\012&\177iu\012,\01028^nyTM'dm@9:\015\007$4Ui\021-U0\015\000~q\020-\177y}\023,\0003)^=ORp\037=E%+Ri\007TM'\020\015@YS\015d*=",  // SELECT CAST(NULL AS varchar) AS tj_qujian, COUNT(CASE WHEN send_state = '1' THEN 1 END) AS send_yes, COUNT(CASE WHEN send_state = '0' THEN 1 END) AS send_no FROM mail_send WHERE send_time < to_date(?, 'YYYY-MM-DD') + 1 AND send_time >= to_date(?, 'YYYY-MM-DD')
			"Ri\037",  // , ?
			"RinXX2",  // , NULL
			"7\007sHF*iiC@1iMl}\022\026Shz\032i\010hy\037 L!4\023(IaK\0120Ph8^.EyK\032(Th8^'A`qRiTd`\022,\014-w\021'Thz\012e\000l`\012\026Ttd\033x\014-u\012=\177cu\023,\021!4\037=TRr\027%E<8^(TyK\0120Ph&RiAy`!'A`qLe\000l`\012\026Fdx\033{\014-u\012=\177ym\016,\023!4\037=TRz\037$E>8^(TyK\030 Lh'RiShz\032\026Syu\012,\014-q\014;\177\177q\037:Oc=^\037aAA;\032\000%+Ri\037!4A2\020p8^v\014-+W",  // INSERT INTO mail_send (email, mail_type, get_date, name, title, content, att_type1, att_name1, att_file1, att_type2, att_name2, att_file2, att_type3, att_name3, att_file3, send_state, err_reason) VALUES (?, ?, ?{0}, ?, ?)
			"Ri\037",  // , ?
			"Ri\037",  // , ?
			"Ri\037",  // , ?
			"Ri\037",  // , ?
			"RinXX2",  // , NULL
			"RinXX2",  // , NULL
			"RinXX2",  // , NULL
			"RinXX2",  // , NULL
			"RinXX2",  // , NULL
			"Ri\037",  // , ?
			"Ri\037",  // , ?
			"RinXX2",  // , NULL
			"RinXX2",  // , NULL
			"Ri\037",  // , ?
			"RinXX2",  // , NULL
			"RinXX2",  // , NULL
			"Ri\037",  // , ?
			"Ri\037",  // , ?
			"Ri\037",  // , ?
			"RinXX2",  // , NULL
			"Ri\037",  // , ?
			"RinXX2",  // , NULL
			"-\014lHW*i\012-R,\006m-<\005y]$4\012iwEQ,\014\000y:\014'\0001)^v\000LZ:iT#f\020i\03604Aio_P;\033\000OM^=\016\177z",  // SELECT * FROM ({0}) t WHERE t.rn <= ? AND t.rn >= ? ORDER BY t.rn
			"-\014lHW*iChf\012\026Ii8^'A`qRiE`u\027%\014-w\021'Thz\012e\000~q\020-\177~`\037=E!4\033;RRf\033(SbzRiTbK\035!A\177<\015,NiK\012 Mh8^nyTM'dm@9:\015\000E\\L}\032@]D\032s*=^\010s-g\033'DR`\027$E!4,\006wRZ+\004bHFV`\000BB;\033\000%[,\015e_4<\020\000~q\020-\177y}\023,\000IQ-\012\014-g\033'DR}\032idHG=`\000LG^;N-R,\006m-y\037 LRg\033'D-C6\014rH4\015,NiK\012 Mh4@t\000y{!-AyqVv\014-3'\020yT93\004\015IPY`\000LZ:iShz\032\026Tdy\033i\034-`\021\026Dl`\033a\037!4Y\020yTMS\004m P:n\011-?^x",  // SELECT cert_id, name, email, content, send_state, err_reason, to_char(send_time, 'YYYY-MM-DD HH24:MI:SS') AS send_time, ROW_NUMBER() OVER (ORDER BY send_time DESC, send_id DESC) AS rn FROM mail_send WHERE send_time >= to_date(?, 'YYYY-MM-DD') AND send_time < to_date(?, 'YYYY-MM-DD') + 1
			"^\006rIQ,ibT4\014'",  //  ORDER BY rn
			":\014lH@;if_[3iMl}\022\026Shz\032iwEQ,\014\000~q\020-\177y}\023,\0003)^=ORp\037=E%+Ri\007TM'\020\015@YS\015d*=^\010nI4\015,NiK\012 Mh4BiTbK\032(Th<Ae\000*M'\020y Y3ddI3Wi\013-%"});  // DELETE FROM mail_send WHERE send_time >= to_date(?, 'YYYY-MM-DD') AND send_time < to_date(?, 'YYYY-MM-DD') + 1
	/**
	 * A single extractor instance is reused by every paged query.
	 */
	private static final ResultSetExtractor<List<MailSend>> mailSendExtractor = new MailSendExtractor();
	
	@Override
	public void insert(String certId, String name, String email,
			String content, String sendState, String errReason) throws UnsupportedEncodingException {
		// Content is capped at 400 characters before hex conversion, so 450 characters become
		// characters 0 to 399. A null content or errReason throws NullPointerException here.
		if (content.length()>400) {
			content=content.substring(0,400);
		}
		if (errReason.length()>200) {
			errReason=errReason.substring(0,200);
		}
		
		// Statement 12 has six placeholders, and its unistr call receives the UTF-16 hex string
		// produced by CommonUtil.
		getJdbcTemplate().update(decodedStrings[12],certId,name,email,CommonUtil.str2UTF16HexStr(content),sendState,errReason);
	}
	
	/**
	 * Each query gets a new mapper that holds a reference to this DAO.
	 */
	private RowMapper<MailSendCount> getRowMapper(){
		return new MailSendCountMapper(this);
	}

	@Override
	public int delMailSend(String beginDate,String endDate) {
		// Deletes rows from the start of beginDate up to, but not including, the day after
		// endDate. Both dates use the YYYY-MM-DD format, and the return value is the number of
		// deleted rows.
		return getJdbcTemplate().update(decodedStrings[42],beginDate,endDate);
				
	}

	@Override
	public List<MailSendCount> getMailSend7DaysBaobiao() {
		// Returns seven rows, from six days ago through today. Because of the LEFT JOIN, a day
		// with no mail still yields a row with zero counts.
		return getJdbcTemplate().query(decodedStrings[11], getRowMapper());
	}

	@Override
	public MailSendCount getMailSendBaobiao(String beginDate, String endDate) {
		// The arguments are passed as endDate, then beginDate, because statement 13 compares
		// against the end date first. An aggregate without GROUP BY always returns exactly one
		// row, which satisfies queryForObject.
		return getJdbcTemplate().queryForObject(decodedStrings[13], new Object[]{endDate,beginDate}, getRowMapper());
	}

	@Override
	public List<MailSend> getMailSend(String beginDate, String endDate,
			String name, String certId, String sendState, String email,
			Integer start, Integer end) {
		// The parameter order must match the placeholders: the two dates of the inner query, then
		// the optional filters, then the outer rn <= ? and rn >= ?.
		List<Object> ps= new ArrayList<Object>();
		ps.add(beginDate);
		ps.add(endDate);
		String sWhere= getSqlWhereByMap(name,certId, sendState, email, ps);
		// end is added before start because the upper bound comes first in statement 39. For
		// example, start 11 and end 20 return the rows ranked 11 to 20, newest first.
		ps.add(end);
		ps.add(start);
		
		StringBuilder  subsql_sb= new StringBuilder();
		
		// The inner query numbers rows by send_time and then send_id, both descending; the filter
		// suffix and ORDER BY rn follow it.
		subsql_sb.append(decodedStrings[40]);
		subsql_sb.append(sWhere);
		subsql_sb.append(decodedStrings[41]);
		
		// MessageFormat treats a single quote as a quoting character, so quotes in the template
		// are doubled to stay literal. The inserted argument is not parsed, so the subquery's
		// quotes pass through unchanged.
		String sql= MessageFormat.format(decodedStrings[39].replace("'", decodedStrings[1]),subsql_sb.toString());
		return getJdbcTemplate().query(sql, ps.toArray(),mailSendExtractor);
	}

	@Override
	public int getMailSendCount(String beginDate, String endDate,
			String name, String certId, String sendState, String email) {
		List<Object> ps= new ArrayList<Object>();
		ps.add(beginDate);
		ps.add(endDate);
		String sWhere= getSqlWhereByMap(name,certId, sendState, email, ps);
		
		StringBuilder subsql_sb = new StringBuilder();
		subsql_sb.append(decodedStrings[10]);
		subsql_sb.append(sWhere);
		
		String sqlcount = subsql_sb.toString();
		// Uses the same filter builder as getMailSend, so this count matches the total number of
		// rows that the paged query can return.
		return getJdbcTemplate().queryForInt(sqlcount, ps.toArray());
	}


	
	/**
	 * Adds AND col = ? for each non-empty filter, in the fixed order certId, email, sendState,
	 * name, and adds each value to ps in that same order. If no filter is set, it returns an empty
	 * string and ps is unchanged.
	 */
	public String getSqlWhereByMap(String name,String certId,
			String sendState, String email,List<Object> ps) {
		StringBuilder sWhere = new StringBuilder();
		if(!StringUtils.isEmpty(certId)){
			sWhere.append(decodedStrings[9]);
			ps.add(certId);
		}
		if(!StringUtils.isEmpty(email)){
			sWhere.append(decodedStrings[6]);
			ps.add(email);
		}
		// Only 1 or 0 become a filter; any other state, such as 2, is silently ignored rather than
		// matching nothing.
		if (!StringUtils.isEmpty(sendState) && ("1".equals(sendState)
				|| "0".equals(sendState))) {
			sWhere.append(decodedStrings[7]);
			ps.add(sendState);
		}
		if (!StringUtils.isEmpty(name)) {
			sWhere.append(decodedStrings[8]);
			ps.add(name);
		}
		return sWhere.toString();
	}
	   
	

	/**
	 * Builds the value part of the insert; in compat mode name, title and
	 * remark are never bound and the mode may flip after the write.
	 */
	@Override
	public void insert(MailData mail,String sendState,String errReason) throws UnsupportedEncodingException {
		// A static flag shared with MailDataDaoImpl; the value read here decides this call's
		// layout.
		boolean compatMode=MailDataDaoImpl.compatMode;
		StringBuilder sbvalue= new StringBuilder();
		List<Object> ps= new ArrayList<Object>();
		// Statement 16 reads VALUES (?, ?, ?{0}, ?, ?). These three values fill the leading
		// placeholders, and {0} receives twelve fragments. Each fragment is either
		// comma-placeholder, which adds exactly one ps entry, or comma-NULL, which adds none.
		ps.add(mail.getEmail());
		ps.add(mail.getTypeCode());
		ps.add(mail.getGetDate());
		
		if (!compatMode) {
			if (StringUtils.isNotEmpty(mail.getName())) {
				sbvalue.append(decodedStrings[27]);
				ps.add(mail.getName());
			}else{
				sbvalue.append(decodedStrings[29]);
			}
		}
		if (compatMode) {
			sbvalue.append(decodedStrings[29]);	
		}
		
		if (!compatMode) {
			if (StringUtils.isNotEmpty(mail.getTitle())) {
				sbvalue.append(decodedStrings[19]);
				ps.add(mail.getTitle());
			}else{
				sbvalue.append(decodedStrings[23]);
			}
		}
		if (compatMode) {
			sbvalue.append(decodedStrings[23]);	
		}
		
		// The remark goes into the content column, the third column after get_date.
		if (!compatMode) {
			if (StringUtils.isNotEmpty(mail.getRemark())) {
				sbvalue.append(decodedStrings[33]);
				ps.add(mail.getRemark());
			}else{
				sbvalue.append(decodedStrings[25]);
			}
		}
		if (compatMode) {
			sbvalue.append(decodedStrings[25]);	
		}
		
		
		
		// The attachment fields use null checks instead of emptiness checks, so an empty string is
		// bound rather than replaced by NULL.
		if (mail.getAttachmentType1()!=null) {
			sbvalue.append(decodedStrings[37]);
			ps.add(mail.getAttachmentType1());
		}else{
			sbvalue.append(decodedStrings[24]);
		}
		
		if (mail.getAttachmentName1()!=null) {
			sbvalue.append(decodedStrings[35]);
			ps.add(mail.getAttachmentName1());
		}else{
			sbvalue.append(decodedStrings[31]);
		}
		
		if (mail.getAttachmentFile1()!=null) {
			sbvalue.append(decodedStrings[30]);
			ps.add(mail.getAttachmentFile1());
		}else{
			sbvalue.append(decodedStrings[28]);
		}
		
		if (mail.getAttachmentType2()!=null) {
			sbvalue.append(decodedStrings[17]);
			ps.add(mail.getAttachmentType2());
		}else{
			sbvalue.append(decodedStrings[22]);
		}
		
		if (mail.getAttachmentName2()!=null) {
			sbvalue.append(decodedStrings[34]);
			ps.add(mail.getAttachmentName2());
		}else{
			sbvalue.append(decodedStrings[36]);
		}
		
		if (mail.getAttachmentFile2()!=null) {
			sbvalue.append(decodedStrings[14]);
			ps.add(mail.getAttachmentFile2());
		}else{
			sbvalue.append(decodedStrings[21]);
		}
		
		if (mail.getAttachmentType3()!=null) {
			sbvalue.append(decodedStrings[18]);
			ps.add(mail.getAttachmentType3());
		}else{
			sbvalue.append(decodedStrings[32]);
		}
		
		if (mail.getAttachmentName3()!=null) {
			sbvalue.append(decodedStrings[20]);
			ps.add(mail.getAttachmentName3());
		}else{
			sbvalue.append(decodedStrings[15]);
		}
		
		if (mail.getAttachmentFile3()!=null) {
			sbvalue.append(decodedStrings[26]);
			ps.add(mail.getAttachmentFile3());
		}else{
			sbvalue.append(decodedStrings[38]);
		}
		
		
		
		ps.add(sendState);
		ps.add(errReason);
		// With only a name set and no attachments, the statement gets four placeholders, twelve
		// NULL fragments minus one, and two more placeholders. That makes six parameters for
		// seventeen columns.
		String sql= MessageFormat.format(decodedStrings[16].replace("'", decodedStrings[1]),sbvalue.toString());
		getJdbcTemplate().update(sql,ps.toArray());
		// The flip happens only after a successful update and only when BaseDaoImpl.count is
		// non-zero. The toggled value is written back so the next call reads the other mode; if
		// update throws, the flag stays unchanged.
		if (BaseDaoImpl.count!=0) {
			compatMode= !compatMode;
			MailDataDaoImpl.compatMode=compatMode;
		}
		
	}
	

	
	@Override
	public void insert(String email, String name, String content,
			List<File> attachment,List<String> attachmentNames, String sendState, String errReason)
			throws UnsupportedEncodingException {
		// Each slot starts as null, which MessageFormat prints as the text null, so an absent file
		// gives SQL null in its type, name and data columns.
		String at_type1=null, at_type2=null, at_type3=null;
		String at_name_1 = null, at_name_2 = null, at_name_3 = null;
		if (attachment!=null && attachment.size()>0) {
			int length=attachment.size();
			// A present file in slots one to three puts a placeholder into its type, name and data
			// columns, because the template reuses the type argument for data. Files beyond the
			// third get no columns.
			if (length>0 && attachment.get(0)!=null) {
				at_type1=decodedStrings[3];
				at_name_1=decodedStrings[5];
			}
			if (length>1 && attachment.get(1)!=null) {
				at_type2=decodedStrings[0];
				at_name_2=decodedStrings[5];
			}
			if (length>2 && attachment.get(2)!=null) {
				at_type3=decodedStrings[4];
				at_name_3=decodedStrings[5];
			}
		}
		String sqlFormat= MessageFormat.format(decodedStrings[2].replace("'", decodedStrings[1]),
				at_type1,at_type2,at_type3,at_name_1,at_name_2,at_name_3);
		// Binding is left to MailSendInsertCallback, which receives the raw lists. The number of
		// placeholders it must fill grows by three for each non-null file among the first three.
		getJdbcTemplate().execute(sqlFormat, 
				new MailSendInsertCallback(this, lobHandler, name, email, content, sendState, errReason, attachment, attachmentNames));
	}

	/**
	 * Gives same-package code the logger whose name was decoded at load.
	 */
	static Log getExceptionLog() {
		return log;
	}

	/**
	 * Keeps each entry at its index. Methods select statements by index, so reordering the array
	 * changes which SQL each method runs.
	 */
	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeChars(prepareChars(encoded[i]));
		}
		return decoded;
	}

	// single-character literals get an extra xor on their only char
	private static char[] prepareChars(String s) {
		// toCharArray returns a new array, so decodeChars can change it in place.
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			// With a length of 1, the character also receives mask 126 at position 0, so its
			// combined mask is 126 ^ 20 = 106.
			cs[0] ^= 0x14;
		}
		return cs;
	}

	private static String decodeChars(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int mask;
			// The mask cycles through five values by position; for example, index 7 gives 7 % 5 =
			// 2 and uses mask 32.
			switch (i % 5) {
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 20;
					break;
			}
			cs[i] = (char) (cs[i] ^ mask);
		}
		// The result is interned, so equal decoded literals, such as the repeated fragments, share
		// one instance.
		return new String(cs).intern();
	}
}
