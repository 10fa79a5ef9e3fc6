package com.ixmeren.dao.impl;

import com.ixmeren.bean.MailData;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.MailDataDao;
import com.ixmeren.msg.util.MsgQueueBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.support.lob.LobHandler;
import org.springframework.stereotype.Repository;

/**
 * 交换数据DAO实现类
 */
@Repository("mailDataDao")
public class MailDataDaoImpl extends BaseDaoImpl implements MailDataDao {
	
	/** 日志生成器 */
	private static Log log;
	
	/** 错误信息日志 */
	static final Log errorLog = LogFactory.getLog(MailDataDaoImpl.class);
	
	@Resource(name = "lobHandler")
	private LobHandler lobHandler;
	
	/** 交换队列结果集操作器 */
	private static final ResultSetExtractor<List<MsgQueueBean>> msgQueueExtractor;
	
	/** 到期消息(预约取消消息)操作器 */
	private static final ResultSetExtractor<List<MailData>> mailDataExtractor;
	
	/** 现在状态时的消息(预约取消消息)操作器 */
	private static final ResultSetExtractor<List<MailData>> mailDataNowExtractor;
	
	/** 附件检索条件组装方式的切换标志 */
	public static boolean compatMode;
	
	/** 解码后的字符串表 */
	private static final String[] STRINGS;
	
	static {
		// 编码后的字符串
		String[] encoded = new String[] {
				"c$w",  // all
				"\"\016T\035\032W\030_\016nG",  //  FOR UPDATE
				"\037",  // '
				"\"\011U\013\032pfi*^p\027o6Jg\027x ^gh&o\005",  //  AND r.redr_type_code = ?
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\"<r;Vgd;=_o)i$\023\"\033^\003\177A\034;=\024p-\177=ea'\177*\026\":5=_f:D![o-7oH,:~+H]+z=^]&tc\032pfi*^p\027~\"[k$7o\0350{<c\032v'D,Rc:3!Uu`2c\032%\021B\026c/\005Vb~Fo2c\032=d;:Tk;o=\022=a;\011hM\005;=_c,~=\032phL\007\177P\015;=\024p-\177=ed$z(\032?h<~\035\"\011U\013\032pfi*^p\027~\"[k$;\003sI\015;h\037Bm<",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, title, remark) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '23', to_char(now(), 'YYYY-MM-DD'), ?, unistr(?) FROM reader r WHERE r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"3x",  // 10
				"Q\015W\012yVhx*Hv\027r+\026\"&z\"_.h~\"[k$7oN{8~\020Ym,~c\032r:t?el'7oXc:D,Uf-7o]g<D+[v-7oIg:m*H],z;_.ho&Nn-7o[w<s H.hx.Vn\027u \026\"%z=Y]:~,el'7oVm+z#el)v*\026\":~+H]*z=ea'\177*\026\":~\"[p#;\011hM\005;\"[k$D+[v);\030rG\032^oYg:o\020Sfh&o\005\"\011U\013\032g%z&V\"u;p\032C\006_oN{8~\020Ym,~o\007\"w;\016tFh|*N],z;_\"v&o\005\"\007I\013\177PhY\026\032e-o\020^c<~c\032o)r#ek,",  // SELECT cert_id, name, email, type_code, prop_no, bar_code, get_date, server_date, title, author, call_no, marc_rec_no, local_name, redr_bar_code, remark FROM mail_data WHERE cert_id = ? AND email = ? AND type_code = ? AND get_date >= ? ORDER BY get_date, mail_id
				"{1b6\027O\0056+^",  // yyyy-MM-dd
				"Q\015W\012yVhx*Hv\027r+\026\"&z\"_.h~\"[k$7oN{8~\020Ym,~c\032r:t?el'7oXc:D,Uf-7o]g<D+[v-7oIg:m*H],z;_.ho&Nn-7o[w<s H.hx.Vn\027u \026\"%z=Y]:~,el'7oVm+z#el)v*\026\":~+H]*z=ea'\177*\026\":~\"[p#;\011hM\005;\"[k$D+[v);\030rG\032^oYg:o\020Sfh&o\005\"\011U\013\032g%z&V\"u;p\032C\006_oN{8~\020Ym,~o\007\"w;\016tFh|*N],z;_\"u;p\032M\032_\012h\"\012BoWc!w\020Sf",  // SELECT cert_id, name, email, type_code, prop_no, bar_code, get_date, server_date, title, author, call_no, marc_rec_no, local_name, redr_bar_code, remark FROM mail_data WHERE cert_id = ? AND email = ? AND type_code = ? AND get_date = ? ORDER BY mail_id
				"Q\015W\012yVhx*Hv\027r+\026\"&z\"_.h~\"[k$7oN{8~\020Ym,~c\032r:t?el'7oXc:D,Uf-7o]g<D+[v-7oIg:m*H],z;_.ho&Nn-7o[w<s H.hx.Vn\027u \026\"%z=Y]:~,el'7oVm+z#el)v*\026\":~+H]*z=ea'\177*\026\":~\"[p#;\011hM\005;\"[k$D+[v);\030rG\032^oYg:o\020Sfh&o\005\"\011U\013\032g%z&V\"u;p\032C\006_oN{8~\020Ym,~o\007\"w;\016tFh|*N],z;_\"v&o\005\"\007I\013\177PhY\026\032o)r#ek,",  // SELECT cert_id, name, email, type_code, prop_no, bar_code, get_date, server_date, title, author, call_no, marc_rec_no, local_name, redr_bar_code, remark FROM mail_data WHERE cert_id = ? AND email = ? AND type_code = ? AND get_date >= ? ORDER BY mail_id
				"3y",  // 11
				"7f+",  // 5.0
				"趇杗送瞪揨內亾敫\uff55",  // 超期通知插入件数：
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-7oJp'k\020Tmd;-[p\027x ^gd;;Sv$~c\032c=o'Upd;,[n$D!U.hv.Ha\027i*Y]&tc\032n'x.V]&z\"_+hH\012vG\013OoH,:~+H]+t+_.hiaHg,i\020Tc%~c\032pfi*^p\027x.Hf\027u \026\":5=_f:D*Wc!wc\032%x.h\026\"<t\020Yj)igTm?3f\026\"oB\026c[eV\002\027F\014<f\026\"$5!Up%D=_v\027\177.Ngd;&\024r:t?el'7oS,*z=ea'\177*\026\"!5;Sv$~c\032kfz:Nj'ic\032kfx.Vn\027u \026\"!5\"[p+D=_a\027u \026\"'5#Ua\027u.Wgh]\035uOhw*Tf\027w<N\"$;\005uK\006;=_c,~=\032phT\001\032pfi*^p\027x ^gh&oV,:~+H]+t+_\"\002T\006t\"!o*W\"!;\000t\"!5-[p\027x ^gh&oV,*z=ea'\177*\032N\015]\033\032H\007R\001\032n'x.Nk'uoU\"\007UoU,$t,ea'\177*\032?hraVm+D,Uf-;\030rG\032^oV,:~;ef)o*\032K\033;\001oN\004;\016tFhiaHg,i\020\\n)|o\007\"o*h\032C\006_oH,:~+H]-v.SnhW\006qGh<jz'o;\016tFhwaTm:v\020Hg<D+[v-;s\032v'D,Rc:3!Uu`2c\032%\021B\026c/\005Vb~Fo2o{L\014;\"Uf`x:Hp-u;ef)o*\032/ho ef)o*\022nfu Ho\027i*N],z;_.h<\026c[\0216\002w/\014_h\023\"e;~\026\"/i*[v-h;\022=d;~\023+h&o\012",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, prop_no, bar_code, title, author, call_no, marc_rec_no, local_name) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '05', to_char(now(), 'YYYY-MM-DD'), l.norm_ret_date, i.prop_no, i.bar_code, i.title, i.author, i.call_no, i.marc_rec_no, o.loc_name FROM lend_lst l JOIN reader r ON r.redr_code = l.redr_code JOIN item i ON i.bar_code = l.bar_code LEFT JOIN location o ON o.loc_code = i.loc_code WHERE l.ret_date IS NULL AND r.redr_flag = '1' AND r.redr_email LIKE '%@%' AND l.norm_ret_date < to_char(now(), 'YYYY-MM-DD') AND mod(current_date - to_date(l.norm_ret_date, 'YYYY-MM-DD') - 1, greatest(?, 1)) = 0
				"从",  // 件
				"F\015W\012nGh]\035uOhv.Sn\027\177.NchL\007\177P\015;,_p<D&^\"u;p\032C\006_o_o)r#\032?h$o{L\014;;Cr-D,Uf-;r\032=",  // DELETE FROM mail_data WHERE cert_id = ? AND email = ? AND type_code = ?
				"\"\011U\013\032c<o\020Tc%~|\032K\033;\001oN\004",  //  AND att_name3 IS NULL
				"c<o\020^c<z~",  // att_data1
				"\"\011U\013\032c<o\020N{8~|\032K\033;\001oN\004",  //  AND att_type3 IS NULL
				"c<o\020^c<z|",  // att_data3
				"\"\011U\013\032c<o\020\\k$~}\032?h$",  //  AND att_file2 = ?
				"\"\011U\013\032c<o\020\\k$~~\032?h$",  //  AND att_file1 = ?
				"\"\011U\013\032c<o\020N{8~}\032?h$",  //  AND att_type2 = ?
				"\"\011U\013\032c<o\020\\k$~|\032K\033;\001oN\004",  //  AND att_file3 IS NULL
				"\"\011U\013\032c<o\020N{8~}\032K\033;\001oN\004",  //  AND att_type2 IS NULL
				"\"\011U\013\032c<o\020N{8~~\032K\033;\001oN\004",  //  AND att_type1 IS NULL
				"\"\011U\013\032c<o\020\\k$~|\032?h$",  //  AND att_file3 = ?
				"\"\011U\013\032c<o\020Tc%~|\032?h$",  //  AND att_name3 = ?
				"\"\011U\013\032c<o\020Tc%~~\032?h$",  //  AND att_name1 = ?
				"\"\011U\013\032c<o\020^c<z|\032K\033;\001uVhU\032vN",  //  AND att_data3 IS NOT NULL
				"\"\011U\013\032c<o\020\\k$~~\032K\033;\001oN\004",  //  AND att_file1 IS NULL
				"\"\011U\013\032c<o\020Tc%~}\032K\033;\001oN\004",  //  AND att_name2 IS NULL
				"\"\011U\013\032c<o\020N{8~~\032?h$",  //  AND att_type1 = ?
				"\"\011U\013\032c<o\020^c<z~\032K\033;\001uVhU\032vN",  //  AND att_data1 IS NOT NULL
				"\"\011U\013\032c<o\020N{8~|\032?h$",  //  AND att_type3 = ?
				"\"\011U\013\032c<o\020Tc%~}\032?h$",  //  AND att_name2 = ?
				"\"\011U\013\032c<o\020^c<z}\032K\033;\001uVhU\032vN",  //  AND att_data2 IS NOT NULL
				"Q\015W\012yVh`\177G\"\016I\000w\"%z&V],z;[\"\037S\012hGh~\"[k$;r\032=hZ\001~\"<b?_]+t+_\"u;p\032C\006_o]g<D+[v-;r\032=3*2",  // SELECT {0} FROM mail_data WHERE email = ? AND type_code = ? AND get_date = ?{1}
				"c<o\020^c<z}",  // att_data2
				"\"\011U\013\032c<o\020\\k$~}\032K\033;\001oN\004",  //  AND att_file2 IS NULL
				"\"\011U\013\032c<o\020Tc%~~\032K\033;\001oN\004",  //  AND att_name1 IS NULL
				"r:~(ec:i&en;oo[\"\002T\006t\"!o*W\"!;\000t\"!5-[p\027x ^gh&o[,*z=ea'\177*\032H\007R\001\032p-z+_phiouLhiaHg,i\020Ym,~o\007\")5=_f:D,Uf-;\003\177D\034;\005uK\006;#Ua)o&UlhtouLhtaVm+D,Uf-;r\032kfw Y]+t+_\"\037S\012hGhza[p:r\020\\n)|o\007\"o+h\032C\006_o[,-u+ef)o*\032?ho ea z=\022l'lg\023\"c;&Tv-i9[nh<4\013\177h\177.C%d;hc[\021BbwOe_\013\035+hZ\001~\":5=_f:D)Vc/;r\032%y<o{L\014;=\024p-\177=eg%z&V\"\004R\004\177\"o>\017\037%",  // preg_arri_lst a JOIN item i ON i.bar_code = a.bar_code JOIN reader r ON r.redr_code = a.redr_code LEFT JOIN location o ON o.loc_code = i.loc_code WHERE a.arri_flag = '0' AND a.end_date = to_char(now() + interval '{1} day', 'YYYY-MM-DD') AND r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"%o",  // ''
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-7oJp'k\020Tmd;-[p\027x ^gd;;Sv$~c\032c=o'Upd;,[n$D!U.hv.Ha\027i*Y]&tc\032n'x.V]&z\"_+hH\012vG\013OoH,:~+H]+t+_.hiaHg,i\020Tc%~c\032pfi*^p\027x.Hf\027u \026\":5=_f:D*Wc!wc\032%3+2\035.ho ea z=\022l'lg\023.h<\026c[\0216\002w/\014_h\023.hza_l,D+[v-7oS,8i J]&tc\032kfy.H]+t+_.hraNk<w*\026\"!5.Ov t=\026\"!5,[n$D!U.hraWc:x\020Hg+D!U.htaVm+D![o-;\011hM\005;",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, prop_no, bar_code, title, author, call_no, marc_rec_no, local_name) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '{0}', to_char(now(), 'YYYY-MM-DD'), a.end_date, i.prop_no, i.bar_code, i.title, i.author, i.call_no, i.marc_rec_no, o.loc_name FROM 
				"r:~(ec:i&en;oo[\"\002T\006t\":~.^g:;=\032M\006;=\024p-\177=ea'\177*\032?hzaHg,i\020Ym,~opM\001UoSv-voS\"\007UoS,*z=ea'\177*\032?hzaXc:D,Uf-;\003\177D\034;\005uK\006;#Ua)o&UlhtouLhtaVm+D,Uf-;r\032cfw Y]+t+_\"\037S\012hGhza[p:r\020\\n)|o\007\"o+h\032C\006_o[,-u+ef)o*\032?ho ea z=\022l'lg\023\"c;&Tv-i9[nh<4\013\177h\177.C%d;hc[\021BbwOe_\013\035+hZ\001~\":5=_f:D)Vc/;r\032%y<o{L\014;=\024p-\177=eg%z&V\"\004R\004\177\"o>\017\037%",  // preg_arri_lst a JOIN reader r ON r.redr_code = a.redr_code JOIN item i ON i.bar_code = a.bar_code LEFT JOIN location o ON o.loc_code = a.loc_code WHERE a.arri_flag = '0' AND a.end_date = to_char(now() + interval '{1} day', 'YYYY-MM-DD') AND r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"U\001O\007\032chZ\034\032*\035K\013{V\015;?Hg/D.Hp!D#IvhH\012n\"&t;Sa-D)Vc/;r\032%y<omJ\015I\012\032c:i&ed$z(\032?h<\177\035\"\011U\013\032l'o&Yg\027}#[eh&o\0352o;\035\177V\035I\001sL\017;e\023\"\001U\034\177P\034;\006tV\007;\"[k$D+[v);gYg:o\020Sfd;![o-7oHg,i\020Xc:D,Uf-7o_o)r#\026\"<b?_]+t+_.h|*N],z;_.hh*Ht-i\020^c<~c\032r:t?el'7oXc:D,Uf-7oNk<w*\026\")n;Rm:7oYc$w\020Tmd;\"[p+D=_a\027u \026\"$t,[n\027u.Wga;\034\177N\015X\033\032pfi*^p\027x ^gd;=\024p-\177=el)v*\026\":5=_f:D,[p,D!U.hiaHg,i\020_o)r#\026\"o+x\035.ho ea z=\022l'lg\023.h<\026c[\0216\002w/\014_h\023.hza_l,D+[v-7oS,8i J]&tc\032kfy.H]+t+_.hraNk<w*\026\"!5.Ov t=\026\"!5,[n$D!U.hraWc:x\020Hg+D!U.htaVm+D![o-;\011hM\005;.\032H\007R\001\032p-z+_phiouLhiaHg,i\020Ym,~o\007\")5=_f:D,Uf-;\005uK\006;&Ng%;&\032M\006;&\024`)i\020Ym,~o\007\")5-[p\027x ^ghW\012|VhQ\000sLhw Yc<r T\"';\000t\"'5#Ua\027x ^gh&o[,$t,ea'\177*\032U\000^\035\177\":5=_f:D)Vc/;r\032%y<o{L\014;=\024p-\177=eg%z&V\"\004R\004\177\"o>\017\037%",  // WITH a AS (UPDATE preg_arri_lst SET notice_flag = '1' WHERE arri_flag = '0' AND notice_flag = '0' RETURNING *) INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, prop_no, bar_code, title, author, call_no, marc_rec_no, local_name) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '07', to_char(now(), 'YYYY-MM-DD'), a.end_date, i.prop_no, i.bar_code, i.title, i.author, i.call_no, i.marc_rec_no, o.loc_name FROM a JOIN reader r ON r.redr_code = a.redr_code JOIN item i ON i.bar_code = a.bar_code LEFT JOIN location o ON o.loc_code = a.loc_code WHERE r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"gfi*^p\027|:[p)u;Uph&oW,:~+H]+t+_",  // e.redr_guarantor = m.redr_code
				"2z",  // 02
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-7oHg%z=Q+hH\012vG\013OoW,:~+H]+t+_.hvaHg,i\020Tc%~c\032ofi*^p\027x.Hf\027u \026\"%5=_f:D*Wc!wc\032%3+2\035.ho ea z=\022l'lg\023.h<\026c[\0216\002w/\014_h\023.h~aHg,i\020_l,D+[v-7o_,:~+H]&z\"_\"\016I\000w\":~.^g:;\"\032H\007R\001\032p-z+_ph~ouLh`}G\"\037S\012hGh~aHg,i\020_l,D+[v-;r\032v'D,Rc:3!Uu`2o\021\"!u;_p>z#\032%3*2\032f)bh\026\"oB\026c[eV\002\027F\014<f\032C\006_oW,:~+H].w.]\"u;h\013%hZ\001~\"%5=_f:D*Wc!wovK\003^o\035'\010>h",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, remark) SELECT m.redr_code, m.redr_name, m.redr_card_no, m.redr_email, '{0}', to_char(now(), 'YYYY-MM-DD'), e.redr_end_date, e.redr_name FROM reader m JOIN reader e ON {2} WHERE e.redr_end_date = to_char(now() + interval '{1} day', 'YYYY-MM-DD') AND m.redr_flag = '1' AND m.redr_email LIKE '%@%'
				"Q\015W\012yVhx*Hv\027r+\026\"&z\"_.h~\"[k$7oN{8~\020Ym,~c\032r:t?el'7oXc:D,Uf-7o]g<D+[v-7oIg:m*H],z;_.ho&Nn-7o[w<s H.hx.Vn\027u \026\"%z=Y]:~,el'7oVm+z#el)v*\026\":~+H]*z=ea'\177*\026\":~\"[p#;\011hM\005;\"[k$D+[v);\030rG\032^oYg:o\020Sfh&o\005\"\011U\013\032g%z&V\"u;p\032C\006_oN{8~\020Ym,~o\007\"w;\000hF\015Iox[hv.Sn\027r+",  // SELECT cert_id, name, email, type_code, prop_no, bar_code, get_date, server_date, title, author, call_no, marc_rec_no, local_name, redr_bar_code, remark FROM mail_data WHERE cert_id = ? AND email = ? AND type_code = ? ORDER BY mail_id
				"刢阬邵亹\uff20",  // 删除邮件：
				"F\015W\012nGh]\035uOhv.Sn\027\177.NchL\007\177P\015;*Wc!wo\007\"w;\016tFho6Jg\027x ^gh&o\005\"\011U\013\032e-o\020^c<~o\007\"w",  // DELETE FROM mail_data WHERE email = ? AND type_code = ? AND get_date = ?
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-7oJp'k\020Tmd;-[p\027x ^gd;;Sv$~c\032c=o'Upd;,[n$D!U.hv.Ha\027i*Y]&tc\032n'x.V]&z\"_+hH\012vG\013OoH,:~+H]+t+_.hiaHg,i\020Tc%~c\032pfi*^p\027x.Hf\027u \026\":5=_f:D*Wc!wc\032%z*h\026\"<t\020Yj)igTm?3f\026\"oB\026c[eV\002\027F\014<f\026\")5*Tf\027\177.Ngd;&\024r:t?el'7oS,*z=ea'\177*\026\"!5;Sv$~c\032kfz:Nj'ic\032kfx.Vn\027u \026\"!5\"[p+D=_a\027u \026\"'5#Ua\027u.Wgh]\035uOhk=_e\027z=Hk\027w<N\");\005uK\006;=_c,~=\032phT\001\032pfi*^p\027x ^gh&o[,:~+H]+t+_\"\002T\006t\"!o*W\"!;\000t\"!5-[p\027x ^gh&o[,*z=ea'\177*\032N\015]\033\032H\007R\001\032n'x.Nk'uoU\"\007UoU,$t,ea'\177*\032?hzaVm+D,Uf-;\030rG\032^o[,:~+H]+t+_\"u;p\032C\006_o[,8i*]]!\177o\007\"w;\016tFhiaHg,i\020\\n)|o\007\"o*h\032C\006_oH,:~+H]-v.SnhW\006qGh<jz'o",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, prop_no, bar_code, title, author, call_no, marc_rec_no, local_name) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '21', to_char(now(), 'YYYY-MM-DD'), a.end_date, i.prop_no, i.bar_code, i.title, i.author, i.call_no, i.marc_rec_no, o.loc_name FROM preg_arri_lst a JOIN reader r ON r.redr_code = a.redr_code JOIN item i ON i.bar_code = a.bar_code LEFT JOIN location o ON o.loc_code = a.loc_code WHERE a.redr_code = ? AND a.preg_id = ? AND r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"F\015W\012nGh]\035uOhv.Sn\027\177.NchL\007\177P\015;,_p<D&^\"u;p\032C\006_o_o)r#\032?h$o{L\014;;Cr-D,Uf-;r\032=hZ\001~\"/~;ef)o*\032?h$",  // DELETE FROM mail_data WHERE cert_id = ? AND email = ? AND type_code = ? AND get_date = ?
				"F\015W\012nGh]\035uOhv.Sn\027\177.NchL\007\177P\015;,_p<D&^\"u;p\032C\006_o_o)r#\032?h$o{L\014;;Cr-D,Uf-;r\032=hZ\001~\"/~;ef)o*\032?h$o{L\014;<_p>~=ef)o*\032K\033;\001uVh_\006iV\001U\014n\"\016I\000w\"w;\016tFhv.Ha\027i*Y]&tosQhU\000n\"\014R\034nK\006X\033\032D\032T\002\032=",  // DELETE FROM mail_data WHERE cert_id = ? AND email = ? AND type_code = ? AND get_date = ? AND server_date IS NOT DISTINCT FROM ? AND marc_rec_no IS NOT DISTINCT FROM ?
				"p-w*]c<~\020Vq<;.\032H\007R\001\032k<~\"\032khT\001\032kfy.H]+t+_\"u;.\024`)i\020Ym,~opM\001UoHg)\177*H\":;\000t\":5=_f:D,Uf-;r\032cfi*^p\027x ^ghW\012|VhQ\000sLhw Yc<r T\"';\000t\"'5#Ua\027x ^gh&oS,$t,ea'\177*\032U\000^\035\177\")5=_n-D)Vc/;r\032%y<o{L\014;.\024g&\177\020^c<~o\007\"<t\020Yj)igTm?3f\032)hr!Ng:m.V\"o`~G\",z6\035.h<\026c[\0216\002w/\014_h\023\"\011U\013\032pfi*^p\027}#[eh&o\0353o;\016tFhiaHg,i\020_o)r#\032N\001P\012\032%m[j\035",  // relegate_lst a JOIN item i ON i.bar_code = a.bar_code JOIN reader r ON r.redr_code = a.redr_code LEFT JOIN location o ON o.loc_code = i.loc_code WHERE a.rele_flag = '1' AND a.end_date = to_char(now() + interval '{1} day', 'YYYY-MM-DD') AND r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"p-w*]c<~\020Vq<;.\032H\007R\001\032p-z+_phiouLhiaHg,i\020Ym,~o\007\")5=_f:D,Uf-;\005uK\006;&Ng%;&\032M\006;&\024`)i\020Ym,~o\007\")5-[p\027x ^ghW\012|VhQ\000sLhw Yc<r T\"';\000t\"'5#Ua\027x ^gh&oS,$t,ea'\177*\032U\000^\035\177\")5=_n-D)Vc/;r\032%y<o{L\014;.\024g&\177\020^c<~o\007\"<t\020Yj)igTm?3f\032)hr!Ng:m.V\"o`~G\",z6\035.h<\026c[\0216\002w/\014_h\023\"\011U\013\032pfi*^p\027}#[eh&o\0353o;\016tFhiaHg,i\020_o)r#\032N\001P\012\032%m[j\035",  // relegate_lst a JOIN reader r ON r.redr_code = a.redr_code JOIN item i ON i.bar_code = a.bar_code LEFT JOIN location o ON o.loc_code = i.loc_code WHERE a.rele_flag = '1' AND a.end_date = to_char(now() + interval '{1} day', 'YYYY-MM-DD') AND r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-7oJp'k\020Tmd;-[p\027x ^gd;;Sv$~c\032c=o'Upd;,[n$D!U.hv.Ha\027i*Y]&tc\032n'x.V]&z\"_+hH\012vG\013OoH,:~+H]+t+_.hiaHg,i\020Tc%~c\032pfi*^p\027x.Hf\027u \026\":5=_f:D*Wc!wc\032%z)h\026\"<t\020Yj)igTm?3f\026\"oB\026c[eV\002\027F\014<f\026\"85*Tf\027\177.Ngd;&\024r:t?el'7oS,*z=ea'\177*\026\"!5;Sv$~c\032kfz:Nj'ic\032kfx.Vn\027u \026\"!5\"[p+D=_a\027u \026\"'5#Ua\027u.Wgh]\035uOhk=_e\027w<N\"8;\005uK\006;=_c,~=\032phT\001\032pfi*^p\027x ^gh&oJ,:~+H]+t+_\"\004^\011n\"\002T\006t\"!o*W\"!;\000t\"!5-[p\027x ^gh&oJ,*z=ea'\177*\032N\015]\033\032H\007R\001\032n'x.Nk'uoU\"\007UoU,$t,ea'\177*\032?hraVm+D,Uf-;\030rG\032^oJ,:~+H]+t+_\"u;p\032C\006_oJ,8i*]]!\177o\007\"w;\016tFhiaHg,i\020\\n)|o\007\"o*h\032C\006_oH,:~+H]-v.SnhW\006qGh<jz'o",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, prop_no, bar_code, title, author, call_no, marc_rec_no, local_name) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '22', to_char(now(), 'YYYY-MM-DD'), p.end_date, i.prop_no, i.bar_code, i.title, i.author, i.call_no, i.marc_rec_no, o.loc_name FROM preg_lst p JOIN reader r ON r.redr_code = p.redr_code LEFT JOIN item i ON i.bar_code = p.bar_code LEFT JOIN location o ON o.loc_code = i.loc_code WHERE p.redr_code = ? AND p.preg_id = ? AND r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"2{",  // 03
				"ofi*^p\027|:[p)u;Uph&o_,:~+H]+t+_",  // m.redr_guarantor = e.redr_code
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-7oJp'k\020Tmd;-[p\027x ^gd;;Sv$~c\032c=o'Upd;,[n$D!U.hv.Ha\027i*Y]&tc\032n'x.V]&z\"_+hH\012vG\013OoH,:~+H]+t+_.hiaHg,i\020Tc%~c\032pfi*^p\027x.Hf\027u \026\":5=_f:D*Wc!wc\032%x/h\026\"<t\020Yj)igTm?3f\026\"oB\026c[eV\002\027F\014<f\026\"$5!Up%D=_v\027\177.Ngd;&\024r:t?el'7oS,*z=ea'\177*\026\"!5;Sv$~c\032kfz:Nj'ic\032kfx.Vn\027u \026\"!5\"[p+D=_a\027u \026\"'5#Ua\027u.Wgh]\035uOhw*Tf\027w<N\"$;\005uK\006;=_c,~=\032phT\001\032pfi*^p\027x ^gh&oV,:~+H]+t+_\"\002T\006t\"!o*W\"!;\000t\"!5-[p\027x ^gh&oV,*z=ea'\177*\032N\015]\033\032H\007R\001\032n'x.Nk'uoU\"\007UoU,$t,ea'\177*\032?hraVm+D,Uf-;\030rG\032^oV,:~;ef)o*\032K\033;\001oN\004;\016tFhiaHg,i\020\\n)|o\007\"o*h\032C\006_oH,:~+H]-v.SnhW\006qGh<jz'o;\016tFhwaTm:v\020Hg<D+[v-;r\032v'D,Rc:3!Uu`2o\021\"!u;_p>z#\032%3+2\032f)bh\026\"oB\026c[eV\002\027F\014<f",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, prop_no, bar_code, title, author, call_no, marc_rec_no, local_name) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '04', to_char(now(), 'YYYY-MM-DD'), l.norm_ret_date, i.prop_no, i.bar_code, i.title, i.author, i.call_no, i.marc_rec_no, o.loc_name FROM lend_lst l JOIN reader r ON r.redr_code = l.redr_code JOIN item i ON i.bar_code = l.bar_code LEFT JOIN location o ON o.loc_code = i.loc_code WHERE l.ret_date IS NULL AND r.redr_flag = '1' AND r.redr_email LIKE '%@%' AND l.norm_ret_date = to_char(now() + interval '{0} day', 'YYYY-MM-DD')
				"\007",  // ?
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3![o-7o_o)r#\026\"<b?_]+t+_.ho&Nn-7oHg%z=Q.h|*N],z;_.hz;N]<b?_3d;.Nv\027u.Wgy7o[v<D+[v)*c\032c<o\020N{8~}\026\")o;el)v*\010.hz;N],z;[0d;.Nv\027o6Jg{7o[v<D![o-(c\032c<o\020^c<z|\023\"\036Z\003oG\033;g\005.h$c\032=d;:Tk;o=\022=a7oOl!h;H*w2c\032v'D,Rc:3,Vm+p\020Nk%~<Nc%kg\023.h<\026c[\0216\002w/\014_orJz/uwKrH\034\024W\033<f\026\"3(2\026\"3+2\026\"3(2\026\"3/2\026\"3*2\026\"3/2\026\"3.2\026\"3)2\026\"3.2\023",  // INSERT INTO mail_data (name, email, type_code, title, remark, get_date, att_type1, att_name1, att_data1, att_type2, att_name2, att_data2, att_type3, att_name3, att_data3) VALUES (?, ?, ?, unistr(?), unistr(?), to_char(clock_timestamp(), 'YYYY-MM-DD HH24:MI:SS.US'), {3}, {0}, {3}, {4}, {1}, {4}, {5}, {2}, {5})
				"\007",  // ?
				"\007",  // ?
				"\007",  // ?
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-2oiG\004^\014n\":5=_f:D,Uf-7oH,:~+H]&z\"_.hiaHg,i\020Yc:\177\020Tmd;=\024p-\177=eg%z&V.h<\177\013%d;;U]+s.H*&t8\022+d;hc[\021BbwOe_\013\035+d;=\024p-\177=eg&\177\020^c<~o|P\007VoHg)\177*H\":",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '01', to_char(now(), 'YYYY-MM-DD'), r.redr_end_date FROM reader r
				"\"\037S\012hGhiaHg,i\020_l,D+[v-;r\032v'D,Rc:3!Uu`2o\021\"!u;_p>z#\032%3+2\032f)bh\026\"oB\026c[eV\002\027F\014<f\032C\006_oH,:~+H].w.]\"u;h\013%hZ\001~\":5=_f:D*Wc!wovK\003^o\035'\010>h",  //  WHERE r.redr_end_date = to_char(now() + interval '{0} day', 'YYYY-MM-DD') AND r.redr_flag = '1' AND r.redr_email LIKE '%@%'
				"K\006H\012hVhR\001nMhv.Sn\027\177.Nch3,_p<D&^.hu.Wgd;=_f:D-[p\027x ^gd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\026\";~=Lg:D+[v-7oJp'k\020Tmd;-[p\027x ^gd;;Sv$~c\032c=o'Upd;,[n$D!U.hv.Ha\027i*Y]&tc\032n'x.V]&z\"_+hH\012vG\013OoH,:~+H]+t+_.hiaHg,i\020Tc%~c\032pfi*^p\027x.Hf\027u \026\":5=_f:D*Wc!wc\032%x-h\026\"<t\020Yj)igTm?3f\026\"oB\026c[eV\002\027F\014<f\026\"$5!Up%D=_v\027\177.Ngd;&\024r:t?el'7oS,*z=ea'\177*\026\"!5;Sv$~c\032kfz:Nj'ic\032kfx.Vn\027u \026\"!5\"[p+D=_a\027u \026\"'5#Ua\027u.Wgh]\035uOhw*Tf\027w<N\"$;\005uK\006;=_c,~=\032phT\001\032pfi*^p\027x ^gh&oV,:~+H]+t+_\"\002T\006t\"!o*W\"!;\000t\"!5-[p\027x ^gh&oV,*z=ea'\177*\032N\015]\033\032H\007R\001\032n'x.Nk'uoU\"\007UoU,$t,ea'\177*\032?hraVm+D,Uf-;\030rG\032^oV,:~;ef)o*\032K\033;\001oN\004;\016tFhiaHg,i\020\\n)|o\007\"o*h\032C\006_oH,:~+H]-v.SnhW\006qGh<jz'o;\016tFhwaTm:v\020Hg<D+[v-;q\007\"w;\016tFhwaTm:v\020Hg<D+[v-;s\007\"w",  // INSERT INTO mail_data (cert_id, name, redr_bar_code, email, type_code, get_date, server_date, prop_no, bar_code, title, author, call_no, marc_rec_no, local_name) SELECT r.redr_code, r.redr_name, r.redr_card_no, r.redr_email, '06', to_char(now(), 'YYYY-MM-DD'), l.norm_ret_date, i.prop_no, i.bar_code, i.title, i.author, i.call_no, i.marc_rec_no, o.loc_name FROM lend_lst l JOIN reader r ON r.redr_code = l.redr_code JOIN item i ON i.bar_code = l.bar_code LEFT JOIN location o ON o.loc_code = i.loc_code WHERE l.ret_date IS NULL AND r.redr_flag = '1' AND r.redr_email LIKE '%@%' AND l.norm_ret_date >= ? AND l.norm_ret_date <= ?
				"Q\015W\012yVh*o|P\007VoWc!w\020^c<zo|M\032;\032jF\011O\012",  // SELECT 1 FROM mail_data FOR UPDATE
				"Q\015W\012yVhx*Hv\027r+\026\"\005Z\027\022l)v*\023\"\011HoTc%~c\032O\011CgHg,i\020Xc:D,Uf-2o{Qhi*^p\027y.H]+t+_.h~\"[k$7oN{8~\020Ym,~c\032e-o\020^c<~c\032A\011H\012\032U\000^\001\032v1k*ea'\177*\032K\006;g\0350x<c\032%z*h\026\"o)}\035.h<}\011%a;\033rG\006;~\032G\004H\012\0322h^\001~\"\011HoIg&\177\020Vg>~#\032D\032T\002\032o)r#ef)o.\032E\032T\032j\"\012BoYg:o\020Sfd;*Wc!wc\032v1k*ea'\177*\026\"/~;ef)o*\032M\032_\012h\"\012BowK\0063\"[k$D&^+",  // SELECT cert_id, MAX(name) AS name, MAX(redr_bar_code) AS redr_bar_code, email, type_code, get_date, CASE WHEN type_code IN ('20', '21', '22', '23') THEN 1 ELSE 0 END AS send_level FROM mail_data GROUP BY cert_id, email, type_code, get_date ORDER BY MIN(mail_id)
				"叔忟邵亹敊捬斾锚蠧夋货\uff52",  // 取得邮件数据时锁表失败：
				"叔忟邵亹敊捬斾锚蠧夋货",  // 取得邮件数据时锁表失败
				"Q\015W\012yVhu.Wgd;;Sv$~c\032p-v.Hid;.Nv\027o6Jgy7o[v<D![o-*c\032c<o\020\\k$~~\026\")o;ev1k*\010.hz;N]&z\"_0d;.Nv\027}&Vgz7o[v<D;Cr-(c\032c<o\020Tc%~|\026\")o;ed!w*\011\"\016I\000w\"%z&V],z;[\"\037S\012hGh~\"[k$;r\032=hZ\001~\"<b?_]+t+_\"u;p\032C\006_o]g<D+[v-;r\032=hT\035~G\032;\015c\"%z&V]!\177" };  // SELECT name, title, remark, att_type1, att_name1, att_file1, att_type2, att_name2, att_file2, att_type3, att_name3, att_file3 FROM mail_data WHERE email = ? AND type_code = ? AND get_date = ? ORDER BY mail_id
		String[] strings = new String[74];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode(toChars(encoded[i]));
		}
		STRINGS = strings;
		log = LogFactory.getLog(decode(toChars("k0v*Hg&5*Ba-k;Sm&")));  // ixmeren.exception
		msgQueueExtractor = new MsgQueueExtractor();
		mailDataExtractor = new MailDataExtractor();
		mailDataNowExtractor = new MailDataNowExtractor();
	}
	
	/**
	 * 追询消息插入
	 * 
	 * @param flag 是否按指定件数一次插入
	 * @param isOracle 是否Oracle
	 * @param count 件数
	 */
	@Override
	public void insertDaoqiRetNotice(boolean flag, boolean isOracle, int count) {
		String insertDaoqiRetNotice = STRINGS[60];
		String sql = insertDaoqiRetNotice;
		
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		String insertSql = sql.replace("'", STRINGS[42]);
		
		if (!flag) {
			// 按件数循环插入
			for (int i = 1; i <= count; i++) {
				String messageSql = MessageFormat.format(insertSql, i);
				this.getJdbcTemplate().update(messageSql);
			}
		} else {
			String messageSql = MessageFormat.format(insertSql, count);
			this.getJdbcTemplate().update(messageSql);
		}
	}
	
	/**
	 * 逾期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param max 最大件数
	 * @param delaydays 逾期天数
	 */
	@Override
	public void insertPregArriNotice(boolean isOracle, int max, int delaydays) {
		String sql;
		
		// 逾期未收回检索条件
		String matchTypeSql;
		if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
			matchTypeSql = STRINGS[44];
		} else {
			matchTypeSql = STRINGS[41];
		}
		sql = STRINGS[43] + matchTypeSql;
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		String insertSql = sql.replace("'", STRINGS[42]);
		
		for (int i = 0; i <= max; i++) {
			String messageSql = MessageFormat.format(insertSql, "08", i);
			this.getJdbcTemplate().update(messageSql);
		}
		
		// 加上逾期天数后再次循环插入
		for (int j = 0; j <= max; j++) {
			String messageSql = MessageFormat.format(insertSql, "08", j + delaydays);
			this.getJdbcTemplate().update(messageSql);
		}
	}
	
	/**
	 * 预约取消逾期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param max 最大件数
	 * @param delaydays 逾期天数
	 */
	@Override
	public void insertReleArriNotice(boolean isOracle, int max, int delaydays) {
		String sql;
		
		// 逾期未收回检索条件
		String matchTypeSql;
		if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
			matchTypeSql = STRINGS[56];
		} else {
			matchTypeSql = STRINGS[55];
		}
		sql = STRINGS[43] + matchTypeSql;
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		String insertSql = sql.replace("'", STRINGS[42]);
		
		for (int i = 0; i <= max; i++) {
			String messageSql = MessageFormat.format(insertSql, "09", i);
			this.getJdbcTemplate().update(messageSql);
		}
		
		// 加上逾期天数后再次循环插入
		for (int j = 0; j <= max; j++) {
			String messageSql = MessageFormat.format(insertSql, "09", j + delaydays);
			this.getJdbcTemplate().update(messageSql);
		}
	}
	
	/**
	 * 预约到书通知插入
	 * 
	 * @param isOracle 是否Oracle
	 */
	@Override
	public void insertPregLendNotice(boolean isOracle) {
		String insertPregLendNotice = STRINGS[45];
		String sql = insertPregLendNotice;
		
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		this.getJdbcTemplate().update(sql);
	}
	
	/**
	 * 超期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param chaoqiDays 超期天数
	 */
	@Override
	public void insertChaoqiNotice(boolean isOracle, int chaoqiDays) {
		String insertChaoqiNotice = STRINGS[13];
		String sql = insertChaoqiNotice;
		
		// 如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		int row = this.getJdbcTemplate().update(sql, new Object[] { chaoqiDays });
		logger.debug(STRINGS[12] + row + STRINGS[14]);
	}
	
	/**
	 * 交换数据信息取得
	 * 
	 * @return 交换数据信息List
	 */
	@Override
	public List<MsgQueueBean> getMailData() {
		
		try {
			// 声明交换队列锁表
			this.getJdbcTemplate().execute(STRINGS[69]);
		} catch (Exception e) {
			logger.error(STRINGS[71] + e.getLocalizedMessage());
			log.error(STRINGS[72], e);
		}
		
		List<MsgQueueBean> resultList = this.getJdbcTemplate().query(
				STRINGS[70],
				MailDataDaoImpl.msgQueueExtractor);
		return resultList;
	}
	
	/**
	 * 超期消息取得
	 * 
	 * @param certId 读者证号
	 * @param email 邮箱
	 * @param typeCode 邮件种别
	 * @param getDate 生成日期
	 * @return 取得的消息
	 */
	@Override
	public List<MailData> getMailDataDetailByRedr(String certId, String email, String typeCode,
			String getDate) {
		
		SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[7]);
		// 根据系统配置项取得当前时间的N天前的日期字符串
		String dateStr = sdf.format(DateUtils.addDays(new Date(),
				-1 * SystemConfigUtil.getSystemConfig().getAsrodLendDay()));
		
		List<MailData> mailDataList = null;
		if (STRINGS[5].equals(typeCode)
				|| STRINGS[10].equals(typeCode)) {
			if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[6],
						new Object[] { certId, email, typeCode, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			} else {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[9],
						new Object[] { certId, email, typeCode, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			}
		} else {
			mailDataList = this.getJdbcTemplate().query(
					STRINGS[8], new Object[] {
							certId, email, typeCode, getDate },
					MailDataDaoImpl.mailDataExtractor);
		}
		return mailDataList;
	}
	
	/**
	 * 预约消息删除
	 * 
	 * @param certId 读者证号
	 * @param email 邮箱
	 * @param typeCode 邮件种别
	 * @param getDate 生成日期
	 */
	@Override
	public void delMailByRedr(String certId, String email, String typeCode, String getDate) {
		
		SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[7]);
		// 根据系统配置项取得当前时间的N天前的日期字符串
		String dateStr = sdf.format(DateUtils.addDays(new Date(),
				-1 * SystemConfigUtil.getSystemConfig().getAsrodLendDay()));
		
		if (STRINGS[5].equals(typeCode)
				|| STRINGS[10].equals(typeCode)) {
			
			List<MailData> mailDataList = null;
			if (CommonUtil.getLibVersion().compareTo(STRINGS[11]) >= 0) {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[6],
						new Object[] { certId, email, typeCode, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			} else {
				mailDataList = this.getJdbcTemplate().query(
						STRINGS[9],
						new Object[] { certId, email, typeCode, dateStr },
						MailDataDaoImpl.mailDataExtractor);
			}
			
			// 逐条删除检索到的消息
			if (mailDataList != null) {
				for (MailData mailData : mailDataList) {
					logger.debug(STRINGS[50] + certId + ","
							+ email + "," + typeCode
							+ ","
							+ mailData.getGetDate() + ","
							+ mailData.getServerDate() + ","
							+ mailData.getMarcRecNo());
					
					this.getJdbcTemplate().update(
							STRINGS[54],
							new Object[] { certId, email, typeCode,
									mailData.getGetDate(),
									mailData.getServerDate(),
									mailData.getMarcRecNo() });
				}
			}
		} else {
			logger.debug(STRINGS[50] + certId + ","
					+ email + ","
					+ typeCode + "," + getDate);
			this.getJdbcTemplate().update(STRINGS[53],
					new Object[] { certId, email, typeCode, getDate });
		}
	}
	
	/**
	 * 根据现在的消息模型检索预约消息
	 * 
	 * @param certId 读者证号
	 * @param email 邮箱
	 * @param typeCode 邮件种别
	 * @return 取得的消息
	 */
	@Override
	public List<MailData> getMailDataDetailByRedrNow(String certId, String email,
			String typeCode) {
		List<MailData> mailDataList = null;
		mailDataList = this.getJdbcTemplate()
				.query(STRINGS[49],
						new Object[] { certId, email, typeCode },
						MailDataDaoImpl.mailDataExtractor);
		return mailDataList;
	}
	
	/**
	 * 根据现在的消息模型检索消息
	 * 
	 * @param email 邮箱
	 * @param typeCode 邮件种别
	 * @param getDate 生成日期
	 * @return 取得的消息
	 */
	@Override
	public List<MailData> getMailDataDetailByNow(String email, String typeCode, String getDate) {
		return this.getJdbcTemplate().query(STRINGS[73],
				new Object[] { email, typeCode, getDate },
				MailDataDaoImpl.mailDataNowExtractor);
	}
	
	/**
	 * 根据现在的消息模型删除预约消息
	 * 
	 * @param certId 读者证号
	 * @param email 邮箱
	 * @param typeCode 邮件种别
	 */
	@Override
	public void delMailByRedrNow(String certId, String email, String typeCode) {
		
		this.getJdbcTemplate().update(STRINGS[15],
				new Object[] { certId, email, typeCode });
	}
	
	/**
	 * 催还消息插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param beginDate 应还日期（起）
	 * @param endDate 应还日期（止）
	 * @param redrTypeCode 读者类型
	 */
	@Override
	public void insertCuihuanNotice(boolean isOracle, String beginDate, String endDate,
			String redrTypeCode) {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[68];
		List<Object> params = new ArrayList<Object>();
		params.add(beginDate);
		params.add(endDate);
		// 检索条件
		// ・邮箱指定
		if (!STRINGS[0].equals(redrTypeCode) && redrTypeCode != null
				&& !"".equals(redrTypeCode)) {
			sql += STRINGS[3];
			params.add(redrTypeCode);
		}
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		// 插入催还消息
		this.getJdbcTemplate().update(sql, params.toArray());
	}
	
	/**
	 * 消息插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param redrTypeCode 读者类型
	 * @param subject 消息标题
	 * @param content 消息内容
	 * @throws UnsupportedEncodingException
	 */
	@Override
	public void insertNotice(boolean isOracle, String redrTypeCode, String subject, String content)
			throws UnsupportedEncodingException {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[4];
		// 将消息内容转换为UTF16十六进制字符串
		String setParam = CommonUtil.str2UTF16HexStr(content);
		List<Object> params = new ArrayList<Object>();
		params.add(subject);
		params.add(setParam);
		// 检索条件
		// ・邮箱指定
		if (!STRINGS[0].equals(redrTypeCode) && redrTypeCode != null
				&& !"".equals(redrTypeCode)) {
			sql += STRINGS[3];
			params.add(redrTypeCode);
		}
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		// 消息插入
		this.getJdbcTemplate().update(sql, params.toArray());
	}
	
	/**
	 * 证书到期通知插入
	 * 
	 * @param isOracle 是否Oracle
	 * @param outday 过期天数
	 */
	@Override
	public void insertCertDaoqiNotice(boolean isOracle, int outday) {
		// sql组装
		String sql = STRINGS[66];
		String createBorrowSql = STRINGS[67];
		sql += createBorrowSql;
		// ・如果是Oracle需要追加lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		String insertSql = sql.replace("'", STRINGS[42]);
		String messageSql = MessageFormat.format(insertSql, outday);
		
		this.getJdbcTemplate().update(messageSql);
	}
	
	/**
	 * 证书到期担保通知插入
	 * 
	 * @param flag 是否Oracle
	 * @param outday 过期天数
	 */
	@Override
	public void insertCertDaoqiDanbaoNotice(boolean flag, int outday) {
		// sql组装
		String sql = STRINGS[48];
		// ・如果是Oracle需要追加lock语句
		if (flag) {
			sql += STRINGS[1];
		}
		
		String insertSql = sql.replace("'", STRINGS[42]);
		// 格式化
		String messageSql = MessageFormat.format(insertSql,
				STRINGS[47], outday, STRINGS[46]);
		
		this.getJdbcTemplate().update(messageSql);
	}
	
	/**
	 * 证书到期被担保通知插入
	 * 
	 * @param flag 是否Oracle
	 * @param outday 过期天数
	 */
	@Override
	public void insertCertDaoqiBeidanbaoNotice(boolean flag, int outday) {
		// sql组装
		String sql = STRINGS[48];
		// ・如果是Oracle需要追加lock语句
		if (flag) {
			sql += STRINGS[1];
		}
		
		String insertSql = sql.replace("'",
				STRINGS[42]);
		// 格式化
		String messageSql = MessageFormat.format(insertSql,
				STRINGS[58], outday, STRINGS[59]);
		
		this.getJdbcTemplate().update(messageSql);
	}
	
	/**
	 * 单条预约到书通知插入
	 * 
	 * @param email 邮箱
	 * @param subFldsLcn 邮箱分馆简称
	 * @param isOracle 是否Oracle
	 */
	@Override
	public void insertSinglePregLendNotice(String email, String subFldsLcn, boolean isOracle) {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[52];
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		// 执行插入
		this.getJdbcTemplate().update(sql, new Object[] { email, subFldsLcn });
	}
	
	/**
	 * 单条预约取消通知插入
	 * 
	 * @param email 邮箱
	 * @param subFldsLcn 邮箱分馆简称
	 * @param isOracle 是否Oracle
	 */
	@Override
	public void insertSinglePregModLendNotice(String email, String subFldsLcn, boolean isOracle) {
		// sql组装
		// ・先构成基本sql字符串
		String sql = STRINGS[57];
		// ・如果是Oracle需要加上lock语句
		if (isOracle) {
			sql += STRINGS[1];
		}
		
		// 执行插入
		this.getJdbcTemplate().update(sql, new Object[] { email, subFldsLcn });
	}
	
	/**
	 * 根据现在的消息模型删除消息
	 * 
	 * @param email 邮箱
	 * @param typeCode 邮件种别
	 * @param getDate 生成日期
	 */
	@Override
	public void delMailByNow(String email, String typeCode, String getDate) {
		logger.debug(STRINGS[50] + email + ","
				+ typeCode + "," + getDate);
		
		this.getJdbcTemplate().update(STRINGS[51],
				new Object[] { email, typeCode, getDate });
	}
	
	/**
	 * 取得消息附件
	 * 
	 * @param cxid 检索附件ID
	 * @param mailData 消息内容
	 * @return 附件内容，无结果时为null
	 */
	@Override
	public byte[] getMailAtt(final int cxid, MailData mailData) {

		boolean dbVer = compatMode;
		StringBuilder attFlag1 = new StringBuilder();
		String backParam = null;

		List<Object> params = new ArrayList<>();
		params.add(mailData.getEmail());
		params.add(mailData.getTypeCode());
		params.add(mailData.getGetDate());

		if (dbVer) {

			attFlag1.append(STRINGS[25]);
		} else {

			if (mailData.getAttachmentType1() == null) {

				attFlag1.append(STRINGS[25]);

			} else {

				attFlag1.append(STRINGS[32]);
				params.add(mailData.getAttachmentType1());
			}
		}

		// 内容1
		if (mailData.getAttachmentName1() != null) {
			attFlag1.append(STRINGS[28]);
			params.add(mailData.getAttachmentName1());
			if (dbVer) {
				attFlag1.append(STRINGS[40]);
			}

		} else {

			attFlag1.append(STRINGS[40]);
		}

		// 附件判断
		if (mailData.getAttachmentFile1() != null) {

			attFlag1.append(STRINGS[21]);
			params.add(mailData.getAttachmentFile1());
			if (dbVer) {
				attFlag1.append(STRINGS[30]);
			}

		} else {

			attFlag1.append(STRINGS[30]);
		}

		// 附件类别判断
		if (mailData.getAttachmentType2() != null) {

			attFlag1.append(STRINGS[22]);
			params.add(mailData.getAttachmentType2());
			if (dbVer) {
				attFlag1.append(STRINGS[24]);
			}

		} else {

			attFlag1.append(STRINGS[24]);
		}

		// 附件判断
		if (mailData.getAttachmentName2() != null) {

			attFlag1.append(STRINGS[35]);
			params.add(mailData.getAttachmentName2());
			if (dbVer) {
				attFlag1.append(STRINGS[31]);
			}

		} else {

			attFlag1.append(STRINGS[31]);
		}

		if (mailData.getAttachmentFile2() != null) {

			attFlag1.append(STRINGS[20]);
			params.add(mailData.getAttachmentFile2());
			if (dbVer) {
				attFlag1.append(STRINGS[39]);
			}

		} else {

			attFlag1.append(STRINGS[39]);
		}

		if (mailData.getAttachmentType3() != null) {

			attFlag1.append(STRINGS[34]);
			params.add(mailData.getAttachmentType3());
			if (dbVer) {
				attFlag1.append(STRINGS[18]);
			}

		} else {

			attFlag1.append(STRINGS[18]);
		}

		if (mailData.getAttachmentName3() != null) {

			attFlag1.append(STRINGS[27]);
			params.add(mailData.getAttachmentName3());
			if (dbVer) {
				attFlag1.append(STRINGS[16]);
			}

		} else {

			attFlag1.append(STRINGS[16]);
		}

		if (mailData.getAttachmentFile3() != null) {

			attFlag1.append(STRINGS[26]);
			params.add(mailData.getAttachmentFile3());
			if (dbVer) {
				attFlag1.append(STRINGS[23]);
			}
		} else {

			attFlag1.append(STRINGS[23]);
		}

		// 根据客户端传递的参数判断附件类型
		if (!dbVer && cxid == 1) {

			backParam = STRINGS[17];
			attFlag1.append(STRINGS[33]);
		} else if (cxid == (dbVer ? 1 : 2)) {

			backParam = STRINGS[38];
			attFlag1.append(STRINGS[36]);
		} else {

			backParam = STRINGS[19];
			attFlag1.append(STRINGS[29]);
		}

		String presql = MessageFormat.format(STRINGS[37], backParam, attFlag1.toString());

		byte[] retAtt;
		try {

			retAtt = this.getJdbcTemplate().queryForObject(presql,
					params.toArray(), new AttachmentDataMapper(this));
		}

		catch (EmptyResultDataAccessException erd) {

			return null;
		}

		return retAtt;
	}
	
	/**
	 * 插入消息数据
	 * 
	 * @param email 收件人邮箱
	 * @param replyTo 回执邮箱
	 * @param subject 邮件标题（UTF-16十六进制）
	 * @param content 邮件内容（UTF-16十六进制）
	 * @param typeCode 邮件种别
	 * @param files 附件文件
	 * @param fileNames 附件文件名
	 */
	@Override
	public void insert(String email, String replyTo, String subject,
			String content, String typeCode,
			List<File> files, List<String> fileNames) {
		
		String paramName1 = null;
		String paramName2 = null;
		String paramName3 = null;
		
		String paramCode1 = null;
		String paramCode2 = null;
		String paramCode3 = null;
		// 附件处理
		if (files != null && files.size() > 0) {
			// 获取附件信息
			if (files.size() > 0 && files.get(0) != null) {
				paramName1 = STRINGS[64];
				paramCode1 = STRINGS[61];
			}
			
			if (files.size() > 1 && files.get(1) != null) {
				paramName2 = STRINGS[63];
				paramCode2 = STRINGS[61];
			}
			
			if (files.size() > 2 && files.get(2) != null) {
				paramName3 = STRINGS[65];
				paramCode3 = STRINGS[61];
			}
		}
		
		// sql组装
		// ・先构成sql字符串
		String sql = STRINGS[62];
		sql = sql.replace("'", STRINGS[42]);
		String messageSql = MessageFormat.format(sql, paramName1, paramName2,
				paramName3, paramCode1, paramCode2, paramCode3);
		
		this.getJdbcTemplate().execute(messageSql, new MailDataInsertCallback(this, lobHandler,
				replyTo, email, typeCode, subject, content, files, fileNames));
	}
	
	static LobHandler getLobHandler(MailDataDaoImpl impl) {
		return impl.lobHandler;
	}
	
	static Log getExceptionLog() {
		return log;
	}
	
	/**
	 * 将编码字符串转为字符数组，单字符时先做异或
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3a;
		}
		return chars;
	}
	
	/**
	 * 按位置循环异或解码字符数组
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
