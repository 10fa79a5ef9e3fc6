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

@Repository("mailSendDao")
public class MailSendDaoImpl extends BaseDaoImpl implements MailSendDao{
	
	private static Log log= LogFactory.getLog(decodeChars(prepareChars("iyU9FU6eMm")));
	static final Log logger = LogFactory.getLog(MailSendDaoImpl.class);
	@Resource(name="lobHandler")
	private LobHandler lobHandler;
	
	// the literals are stored encoded and decoded once when the class loads
	private static final String[] decodedStrings = decodeAll(new String[] {"sOjWK3LY","H4XJSGAp","v5rnNhm2","oC\bl>5u_t","C)\f9FR2RY","yyyyMM","Y6t8SjZz","J8#eA%lyy)p","JPrmp]bx","YE,r|~\"",")XP|4yO\"<}","zW-}W4n(|","r6#\f%6Jc;[/","z/& h}6n;ML","7~ D[xtJ7","I?r\fW L`~L","w\tV&_hhT}=","\rC+kmC\r","u/e9h{B","?127>6i<?\f-?#\f!6j|","T)HwF;h9pD","!#w;j#)t!m-\"u1)","`:v^_\")","#)\"1'>(k_tw}b]r0-aH%D$fq26oN3|sE$$eNF#)zY","'", ">",",\t(\t6*","{G2:5,f","`c~-4ls","2=36c?x~\t","q\"}","py#!6\"f5-r(\"6-\".ndran3m","T6l*)xt+i\f/\"+%\"p)","9,s4|","l\b_~,z+\".*s6s\"r","24,s.t\";{>#%%pb*",",8nh","\t<v\"$>k#n\")k=&m#4bf\b!f+*#*|","z;n","=,r\b+gxbL","q2m4>j%z(/o$~t~a:.b|6","mjx,\t&k\f4a<|n)-}cp","z/\f<t*$=vq./d5%s,.\rz}rE4r\";cv]`5###)a^%."});
	private static final ResultSetExtractor<List<MailSend>> mailSendExtractor = new MailSendDaoImplClosure();
	
	@Override
	public void insert(String sendId, String sendType, String status,
			String mailData, String sender, String title) throws UnsupportedEncodingException {
		if (mailData.length()>400) {
			mailData=mailData.substring(0,400);
		}
		if (title.length()>200) {
			title=title.substring(0,200);
		}
		
		getJdbcTemplate().update(decodedStrings[12],sendId,sendType,status,CommonUtil.str2UTF16HexStr(mailData),sender,title);
	}
	
	private RowMapper<MailSendCount> getRowMapper(){
		return new MailSendDaoImplClosure2(this);
	}

	@Override
	public int delMailSend(String tableName,String mailId) {
		String sql= MessageFormat.format(decodedStrings[42].replace("", decodedStrings[1]),tableName,mailId);
		return getJdbcTemplate().update(sql);
				
	}

	@Override
	public List<MailSendCount> getMailSend7DaysBaobiao() {
		return getJdbcTemplate().query(decodedStrings[11], getRowMapper());
	}

	@Override
	public MailSendCount getMailSendBaobiao(String userId, String date) {
		return getJdbcTemplate().queryForObject(decodedStrings[13], new Object[]{date,userId}, getRowMapper());
	}

	@Override
	public List<MailSend> getMailSend(String tableName_1, String tableName_2,
			String title, String sender, String status, String rceiver,
			Integer rows, Integer page) {
		List<Object> ps= new ArrayList<Object>();
		ps.add(tableName_1);
		ps.add(tableName_2);
		String sWhere= getSqlWhereByMap(title,sender, status, rceiver, ps);
		ps.add(page);
		ps.add(rows);
		
		StringBuilder  subsql_sb= new StringBuilder();
		
		subsql_sb.append(decodedStrings[40]);
		subsql_sb.append(sWhere);
		subsql_sb.append(decodedStrings[41]);
		
		String sql= MessageFormat.format(decodedStrings[39].replace("", decodedStrings[1]),subsql_sb.toString());
		return getJdbcTemplate().query(sql, ps.toArray(),mailSendExtractor);
	}

	@Override
	public int getMailSendCount(String tableName_1, String tableName_2,
			String title, String sender, String status, String rceiver) {
		List<Object> ps= new ArrayList<Object>();
		ps.add(tableName_1);
		ps.add(tableName_2);
		String sWhere= getSqlWhereByMap(title,sender, status, rceiver, ps);
		
		StringBuilder subsql_sb = new StringBuilder();
		subsql_sb.append(decodedStrings[10]);
		subsql_sb.append(sWhere);
		
		String sqlcount = subsql_sb.toString();
		return getJdbcTemplate().queryForInt(sqlcount, ps.toArray());
	}


	
	public String getSqlWhereByMap(String title,String sender,
			String status, String rceiver,List<Object> ps) {
		StringBuilder sWhere = new StringBuilder();
		if(!StringUtils.isEmpty(sender)){
			sWhere.append(decodedStrings[9]);
			ps.add(sender);
		}
		if(!StringUtils.isEmpty(rceiver)){
			sWhere.append(decodedStrings[6]);
			ps.add(rceiver);
		}
		if (!StringUtils.isEmpty(status) && ("".equals(status)
				|| "".equals(status))) {
			sWhere.append(decodedStrings[7]);
			ps.add(status);
		}
		if (!StringUtils.isEmpty(title)) {
			sWhere.append(decodedStrings[8]);
			ps.add(title);
		}
		return sWhere.toString();
	}
	   
	

	/**
	 * Builds the value part of the insert; in compat mode name, title and
	 * remark are never bound and the mode may flip after the write.
	 */
	@Override
	public void insert(MailData mail,String dbName,String tableName) throws UnsupportedEncodingException {
		boolean compatMode=MailDataDaoImpl.compatMode;
		StringBuilder sbvalue= new StringBuilder();
		List<Object> ps= new ArrayList<Object>();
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
		
		
		
		if (mail.getAttachmentType1()!=null) {
			sbvalue.append(decodedStrings[37]);
			ps.add(mail.getAttachmentType1());
			if (compatMode) {
				sbvalue.append(decodedStrings[24]);
			}
		}else{
			sbvalue.append(decodedStrings[24]);
		}
		
		if (mail.getAttachmentName1()!=null) {
			sbvalue.append(decodedStrings[35]);
			ps.add(mail.getAttachmentName1());
			if (compatMode) {
				sbvalue.append(decodedStrings[31]);
			}
		}else{
			sbvalue.append(decodedStrings[31]);
		}
		
		if (mail.getAttachmentFile1()!=null) {
			sbvalue.append(decodedStrings[30]);
			ps.add(mail.getAttachmentFile1());
			if (compatMode) {
				sbvalue.append(decodedStrings[28]);
			}
		}else{
			sbvalue.append(decodedStrings[28]);
		}
		
		if (mail.getAttachmentType2()!=null) {
			sbvalue.append(decodedStrings[17]);
			ps.add(mail.getAttachmentType2());
			if (compatMode) {
				sbvalue.append(decodedStrings[22]);
			}
		}else{
			sbvalue.append(decodedStrings[22]);
		}
		
		if (mail.getAttachmentName2()!=null) {
			sbvalue.append(decodedStrings[34]);
			ps.add(mail.getAttachmentName2());
			if (compatMode) {
				sbvalue.append(decodedStrings[36]);
			}
		}else{
			sbvalue.append(decodedStrings[36]);
		}
		
		if (mail.getAttachmentFile2()!=null) {
			sbvalue.append(decodedStrings[14]);
			ps.add(mail.getAttachmentFile2());
			if (compatMode) {
				sbvalue.append(decodedStrings[21]);
			}
		}else{
			sbvalue.append(decodedStrings[21]);
		}
		
		if (mail.getAttachmentType3()!=null) {
			sbvalue.append(decodedStrings[18]);
			ps.add(mail.getAttachmentType3());
			if (compatMode) {
				sbvalue.append(decodedStrings[32]);
			}
		}else{
			sbvalue.append(decodedStrings[32]);
		}
		
		if (mail.getAttachmentName3()!=null) {
			sbvalue.append(decodedStrings[20]);
			ps.add(mail.getAttachmentName3());
			if (compatMode) {
				sbvalue.append(decodedStrings[15]);
			}
		}else{
			sbvalue.append(decodedStrings[15]);
		}
		
		if (mail.getAttachmentFile3()!=null) {
			sbvalue.append(decodedStrings[26]);
			ps.add(mail.getAttachmentFile3());
			if (compatMode) {
				sbvalue.append(decodedStrings[38]);
			}
		}else{
			sbvalue.append(decodedStrings[38]);
		}
		
		
		
		String sql= MessageFormat.format(decodedStrings[16].replace("", decodedStrings[1]),dbName,tableName,sbvalue.toString());
		getJdbcTemplate().update(sql,ps.toArray());
		if (BaseDaoImpl.count!=0) {
			compatMode= !compatMode;
			MailDataDaoImpl.compatMode=compatMode;
		}
		
	}
	

	
	@Override
	public void insert(String sendId, String typeMail, String title,
			List<File> attachment,List<String> realName, String batchId, String rebatchId)
			throws UnsupportedEncodingException {
		String at_type1=null, at_type2=null, at_type3=null;
		String at_name_1 = null, at_name_2 = null, at_name_3 = null;
		if (attachment!=null && attachment.size()>0) {
			int length=attachment.size();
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
		String sqlFormat= MessageFormat.format(decodedStrings[2].replace("", decodedStrings[1]),
				at_type1,at_type2,at_type3,at_name_1,at_name_2,at_name_3);
		getJdbcTemplate().execute(sqlFormat, 
				new MailSendDaoImplClosure3(this, lobHandler, typeMail, sendId, title, batchId, rebatchId, attachment, realName));
	}

	static Log _access$0() {
		return log;
	}

	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decodeChars(prepareChars(encoded[i]));
		}
		return decoded;
	}

	// single-character literals get an extra xor on their only char
	private static char[] prepareChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x14;
		}
		return cs;
	}

	private static String decodeChars(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int mask;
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
		return new String(cs).intern();
	}
}
