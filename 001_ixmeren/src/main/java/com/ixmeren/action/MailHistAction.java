/*
 * Serves admin pages for mail send history. index sets both dates from mailHistService.getDate()
 * and loads mailSendCountList. ajaxSearch runs a filtered, paged query; ajaxDelHist hands a date
 * range to delMailSend; ajaxCountHist builds a message from the getSendYes and getSendNo counts.
 * Request values arrive through the setters before an action method runs, and results are written
 * to fields the view reads through getters. Messages, result names and log text come from
 * strTable, which the static block builds by passing each literal through decodeChars and then
 * decodeString.
 */
package com.ixmeren.action;

import com.ixmeren.bean.MailSend;
import com.ixmeren.bean.MailSendCount;
import com.ixmeren.bean.Pager;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.service.MailHistService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("admin")
public class MailHistAction extends BaseAction{
	
	private static final long serialVersionUID = 2197686510803907548L;

    private static Log log = LogFactory.getLog(MailHistAction.class);
	/**
	 * Assigned in the static block. It receives the error text together with the exception, so the
	 * stack trace is logged, while log gets only the message.
	 */
	private static Log traceLog;

	/**
	 * Initialised from strTable, which the static block has filled before any instance exists.
	 */
	private String title = strTable[27];

	private String description = strTable[26];

	@Resource(name="mailHistService")
	private MailHistService mailHistService;
	
	/**
	 * The range used by the search, delete and count actions. ajaxSearch refuses to query when
	 * either end is empty.
	 */
	private String beginDate;
	
	private String endDate;
	
	/**
	 * Null or below 1 is replaced with 1 by ajaxSearch, which writes the corrected value back.
	 */
	private Integer pageNum;

    /**
     * Set only by ajaxSearch, from the pager and the match count, and exposed through getters
     * alone.
     */
    private Integer pageCount;
    
    private Integer totalCount;
    
    private int resultType;
    /**
	 *
     * 收件人姓名
	 */
	private String name;
    /**
	 *
     * 证件号码
	 */
	private String certId;
    /**
	 *
     * 状态
	 */
	private String sendState;

    /**
	 *
     * Mail
	 */
	private String email;

	
	private  List<MailSend> mailSendList;

    private List<MailSendCount> mailSendCountList;

	/**
	 * Both dates get the same service value, so the first search covers one date; strTable[28] is
	 * the result name.
	 */
	public String index(){
		resultType = 0;
		beginDate = mailHistService.getDate();
		endDate = beginDate;
		mailSendCountList = mailHistService.getMailSend7DaysBaobiao();
		return strTable[28];
	}
	
	/**
	 * Returns strTable[14] both when it stops early on a missing date, leaving mailSendList
	 * unchanged, and after a full search. The count and the list use the same filters, so the
	 * pager's figures fit the rows fetched.
	 */
	public String ajaxSearch(){
		if(StringUtils.isEmpty(beginDate)||StringUtils.isEmpty(endDate))
			return strTable[14];
		
		int count = mailHistService.getMailSendCount(beginDate, endDate, name, certId, sendState, email);
		// Page size is read from system configuration on each call. For example, pageNum null
		// becomes 1, -3 becomes 1, and 4 is kept.
		int pageSize = this.getSystemConfig().getMaxMailHist();
		if (pageNum!= null && pageNum < 1){
			pageNum =1;
		}else if (pageNum ==null ){
			pageNum =1;
		}
		Pager pager= new Pager();
		pager.setTotalCount(count);
		pager.setPageSize(pageSize);
		pager.setPageNumber(pageNum);

		this.totalCount=count;
		this.pageCount=pager.getPageCount();

		StringBuilder message=new StringBuilder();
		if(!StringUtils.isEmpty(certId)){
			message.append(strTable[13]).append(certId);
		}
		if(!StringUtils.isEmpty(email)){
			message.append(strTable[16]).append(email);
		}
		if(!StringUtils.isEmpty(sendState)){
			if("0".equals(sendState)){
				message.append(strTable[15]).append(sendState);
			}
		}
		if(!StringUtils.isEmpty(name)){
			message.append(strTable[17]).append(name);
		}
		// The pager's start and end limit the fetch to the requested page.
		mailSendList = mailHistService.getMailSend(this.beginDate, this.endDate, name, certId, sendState,email,pager.getStart(),pager.getEnd());

        return strTable[14];
	}
	
	public String ajaxDelHist() {
		int lastpage=0;
		try {

			// The returned count is only logged. On any exception the message goes to log and the
			// stack trace to traceLog, and the caller gets the error reply instead of success.
			lastpage = mailHistService.delMailSend(beginDate, endDate);
			
		
	
			log.info(new StringBuilder(strTable[24]).append(beginDate).append(strTable[0])
                    .append(endDate).append(strTable[18]).append(lastpage).append(strTable[23]).toString());
		} catch (Exception ex) {
			log.error(new StringBuilder(strTable[25]).append(beginDate).append(strTable[0]).append(endDate).append(strTable[19]).append(ex.getLocalizedMessage()).toString());
			traceLog.error(new StringBuilder(strTable[25]).append(beginDate).append(strTable[0]).append(endDate).append(strTable[20]).toString() ,ex);
			return ajaxJsonErrorMessage(CommonUtil.escape(strTable[21]));
		}
		
        return ajaxJsonSuccessMessage(CommonUtil.escape(strTable[22]));
    }


    public String ajaxCountHist() {
        try{
            // The failure count is tested first. With sendNo 2 and sendYes 5, the first message
            // reports both counts and the range. With sendNo 0 and sendYes 5, the second message
            // is used. Only when both are 0 is strTable[5] sent.
            MailSendCount sendCount=mailHistService.getMailSendBaobiao(beginDate,endDate);
            if(sendCount.getSendNo()!=0){
                return ajaxJsonSuccessMessage(CommonUtil.escape(new StringBuilder(strTable[9]).append(sendCount.getSendYes()).append(strTable[10]).append(beginDate).append(strTable[3]).append(endDate).append(strTable[12]).append(sendCount.getSendNo()).append(strTable[8]).toString()));
            }else if(sendCount.getSendYes()!=0){
                return ajaxJsonSuccessMessage(CommonUtil.escape(new StringBuilder(strTable[9]).append(sendCount.getSendYes()).append(strTable[6]).append(sendCount.getSendNo()).append(strTable[1]).toString()));
            }else {
                return ajaxJsonSuccessMessage(CommonUtil.escape(strTable[5]));
            }
        }catch (Exception ex){
            // After logging to both loggers, control falls through to the error reply below.
            log.error(new StringBuilder(strTable[2]).append(beginDate).append(strTable[0]).append(endDate).append(strTable[4]).append(ex.getLocalizedMessage()).toString());
            traceLog.error(new StringBuilder(strTable[2]).append(beginDate).append(strTable[0]).append(endDate).append(strTable[11]).toString() ,ex);
        }

        return ajaxJsonErrorMessage(CommonUtil.escape(strTable[7]));
    }



    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public List<MailSend> getMailSendList() {
		return mailSendList;
	}

	public void setMailSendList(List<MailSend> mailSendList) {
		this.mailSendList = mailSendList;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	
	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPageCount() {
		return pageCount;
	}

	
	public Integer getTotalCount() {
		return totalCount;
	}

    public List<MailSendCount> getMailSendCountList() {
        return mailSendCountList;
    }

    public void setMailSendCountList(List<MailSendCount> mailSendCountList) {
        this.mailSendCountList = mailSendCountList;
    }

    /**
	 *
     * 收件人姓名[name]Getting方法
     *
	 */
	public String getName() {
		return name;
	}


    /**
	 *
     * 收件人姓名[name]Setting方法
     * @param name 收件人姓名
     */
	public void setName(String name) {
		this.name = name;
	}
	
	
    /**
	 *
     * 证件号码[certId]Getting方法
     *
	 */
	public String getCertId() {
		return certId;
	}


    /**
	 *
     * 证件号码[certId]Setting方法
     * @param certId 证件号码
     */
	public void setCertId(String certId) {
		this.certId = certId;
	}
	
	
    /**
	 *
     * 状态[sendState]Getting方法
     *
	 */
	public String getSendState() {
		return sendState;
	}


    /**
	 *
     * 状态[sendState]Setting方法
     * @param sendState 状态
     */
	public void setSendState(String sendState) {
		this.sendState = sendState;
	}
	
	
    /**
	 *
     * Mail[email]Getting方法
     *
	 */
	public String getEmail() {
		return email;
	}


    /**
	 *
     * Mail[email]Setting方法
     * @param email Mail
     */
	public void setEmail(String email) {
		this.email = email;
	}

    /**
     * Entries 0 to 28 are read by position in the actions and field initialisers, so their order
     * must be kept. traceLog's logger name passes through the same two steps.
     */
    private static final String[] strTable;

    static {
        String token0 = decodeString(decodeChars("i膅\027"));  //  至 
        String token1 = decodeString(decodeChars("i亀\u3035"));  //  件。
        String token2 = decodeString(decodeChars("纖诗邙亣尜叏奇贒\uff4f"));  // 统计邮件履历失败：
        String token3 = decodeString(decodeChars("\uff6e"));  // ～
        String token4 = decodeString(decodeChars("\uff45叩囗\uff4f"));  // ，原因：
        String token5 = decodeString(decodeChars("讬杩闃泴杰厘遷讇开\u307b"));  // 该期间没有发送记录。
        String token6 = decodeString(decodeChars("i亀\uff3b厄選奸赓\027"));  //  件，发送失败 
        String token7 = decodeString(decodeChars("纖诗夆走\uff78"));  // 统计失败！
        String token8 = decodeString(decodeChars("i亀\uff3b订果睂奇贒及嚙\u304b"));  //  件，请查看失败原因。
        String token9 = decodeString(decodeChars("厘遷戧勊Y"));  // 发送成功 
        String token10 = decodeString(decodeChars("i亀\uff3f"));  //  件（
        String token11 = decodeString(decodeChars("\uff45厧用彗幁"));  // ，发生异常
        String token12 = decodeString(decodeChars("\uff40\uff7a另達奈赬V"));  // ），发送失败 
        String token13 = decodeString(decodeChars("讈亀叀\uff4f"));  // 证件号：
        String token14 = decodeString(decodeChars(":\023V'\032!"));  // search
        String token15 = decodeString(decodeChars("i狀怶\uff4f"));  //  状态：
        String token16 = decodeString(decodeChars("i郘箆\uff4f"));  //  邮箱：
        String token17 = decodeString(decodeChars("i妥吺\uff4f"));  //  姓名：
        String token18 = decodeString(decodeChars("\uff45亀敇\uff4f"));  // ，件数：
        String token19 = decodeString(decodeChars("\uff45叩囗\uff4f"));  // ，原因：
        String token20 = decodeString(decodeChars("\uff45厧用彗幁"));  // ，发生异常
        String token21 = decodeString(decodeChars("剩阒夆走\uff78"));  // 删除失败！
        String token22 = decodeString(decodeChars("剩阒戧勊\uff78"));  // 删除成功！
        String token23 = decodeString(decodeChars("i亀"));  //  件
        String token24 = decodeString(decodeChars("剩阒邙亣尜叏\uff6c"));  // 删除邮件履历：
        String token25 = decodeString(decodeChars("剩阒邙亣尜叏奇贒\uff4f"));  // 删除邮件履历失败：
        String token26 = decodeString(decodeChars("郧亀另達尜叏盲柒讷\u3078纖诗丹創阝"));  // 邮件发送履历的查询、统计与删除
        String token27 = decodeString(decodeChars("郧亀另達尜叏"));  // 邮件发送履历
        String token28 = decodeString(decodeChars(":\003T6\034:\005"));  // success
        strTable = new String[]{token0, token1, token2, token3, token4, token5, token6, token7, token8, token9,
                token10, token11, token12, token13, token14, token15, token16, token17, token18, token19,
                token20, token21, token22, token23, token24, token25, token26, token27, token28};
        traceLog = LogFactory.getLog(decodeString(decodeChars(" \016Z0\013,\030\0310\001*\023G!\020&\030")));  // ixmeren.exception
    }

    /**
     * Arrays of two or more characters come back untouched, and an empty one is returned as is. A
     * single character is XORed with 0x79. decodeString then XORs it again with 73 at index 0, the
     * same as one XOR with 0x30.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length >= 2)
            return chars;
        if (chars.length != 0) {
            //key = y
            chars[0] ^= 0x79;
        }
        return chars;
    }

    /**
     * Changes the given array in place, XORing each character with a key chosen by position modulo
     * 5 (73, 118, 55, 85, 121). For example, index 6 uses 118.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            //解密
            switch (i % 5) {
                case 0:
                    chars[i] ^= 73;//I
                    break;
                case 1:
                    chars[i] ^= 118;//v
                    break;
                case 2:
                    chars[i] ^= 55;//7
                    break;
                case 3:
                    chars[i] ^= 85;//U
                    break;
                default:
                    chars[i] ^= 121;//y
                    break;
            }
        }
        return new String(chars).intern();
    }

    @Override
	public String getMenuId(){
		return "mailHist";
	}
}
