/*
 * Handles worker sign-in and sign-out. ajaxLogin trims the submitted worker number and password
 * and passes them to checkWkrLogin, then answers with a JSON error or success message; logOut
 * clears the session entry that a successful login set. Session keys, messages and the logout
 * result name come from strTable by index.
 */
package com.ixmeren.action;

import com.ixmeren.common.CommonUtil;
import com.ixmeren.service.LibWorkerService;
import com.opensymphony.xwork2.validator.annotations.RequiredStringValidator;
import com.opensymphony.xwork2.validator.annotations.Validations;

import javax.annotation.Resource;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.Results;

@ParentPackage("view")
@Results({
	@Result(name="index",location="/" ,type="redirect")
})
public class LoginAction extends BaseAction{
	
	private static final long serialVersionUID = 2197686510803907548L;
	
	@Resource(name="libWorkerService")
	private LibWorkerService workerService;

    /**
	 *
     * 工号
	 */
	private String wkrNo;
	
	
    /**
	 *
     * 密码
	 */
	private String password;

	@Override
	public String getMenuId(){
		return "login";
	}

	// After the annotated checks, the values are tested again once trimmed, so input made only of
	// spaces gets an error reply. The checkWkrLogin result picks the reply: 0 stores the
	// upper-cased worker number in the session under strTable[0], and -1, 1 and 2 each return
	// their own escaped error.
	@Validations(requiredStrings={
        @RequiredStringValidator(fieldName="wkrNo",message="工号不允许为空!"),
        @RequiredStringValidator(fieldName="password",message="密码不允许为空!")})	
    public String ajaxLogin()throws Exception{ 
        wkrNo = wkrNo.trim();
        password = password.trim();
		if("".equals(wkrNo)){//验证工号不能为空
			return ajaxJsonErrorMessage(CommonUtil.escape(strTable[7]));
		}
		if("".equals(password)){//验证密码不能为空
			return ajaxJsonErrorMessage(CommonUtil.escape(strTable[6]));
		}
		
		//检验用户登陆
		switch (workerService.checkWkrLogin(wkrNo, password)) {
			case -1:
                return ajaxJsonErrorMessage(CommonUtil.escape(strTable[5]));
			case 0: //登录成功
				this.setSession(strTable[0], wkrNo.toUpperCase());
				break;
			case 1:
                return ajaxJsonErrorMessage(CommonUtil.escape(strTable[8]));
			case 2:
                return ajaxJsonErrorMessage(CommonUtil.escape(strTable[3]));
		}
		
		// On success the reply carries a redirect target. This is strTable[4] by default, or a
		// non-empty value stored in the session under strTable[2], which is removed first so it
		// serves one login only.
		String referer = strTable[4];
		String preReffer = (String)getSession(strTable[2]);
		if(preReffer != null && !"".equals(preReffer)){
			this.getRequest().getSession().removeAttribute(strTable[2]);
			referer = preReffer;
		}
        return ajaxJsonSuccessMessage(CommonUtil.escape(referer));
    }

	
	// Removes the entry a successful ajaxLogin stored; the returned strTable[1] is the result name
	// Struts resolves.
	public String logOut(){
		this.getSession().remove(strTable[0]);
		return strTable[1];
	}


    /**
	 *
     * 工号[wkrNo]Getting方法
     *
	 */
	public String getWkrNo() {
		return wkrNo;
	}


    /**
	 *
     * 工号[wkrNo]Setting方法
     * @param wkrNo 工号
     */
	public void setWkrNo(String wkrNo) {
		this.wkrNo = wkrNo;
	}
	
	
    /**
	 *
     * 密码[password]Getting方法
     *
	 */
	public String getPassword() {
		return password;
	}


    /**
	 *
     * 密码[password]Setting方法
     * @param password 密码
     */
	public void setPassword(String password) {
		this.password = password;
	}

    // Filled once when the class loads; the methods read it by position, so reordering entries
    // changes which string each call gets.
    private static final String[] strTable;

    static {
        String token0 = decodeString("33Tsw");  // wkrNo
        String token1 = decodeString("-6BX`");  // index
        String token2 = decodeString("(7ATv\026=BTj!;Rhj(");  // loginRedirectUrl
        String token3 = decodeString("宂硙锿诒\uff19");  // 密码错误！
        String token4 = decodeString("7=TK}6yOS|! \010\\{01IS");  // server!index.action
        String token5 = decodeString("攴挶庵迣掽奵赽\uff27");  // 数据库连接失败！
        String token6 = decodeString("宂硙丫兼讠乾稢\uff27");  // 密码不允许为空！
        String token7 = decodeString("嶡厯丫兼讠乾稢\uff27");  // 工号不允许为空！
        String token8 = decodeString("嶡厯丫孥地\uff45");  // 工号不存在！
        strTable = new String[]{token0, token1, token2, token3, token4, token5, token6, token7, token8};
    }

    // XORs each character with a key chosen by its position modulo 5, cycling 68, 88, 38, 61, 24.
    // For example, index 7 gives 7 % 5 = 2, so that character is XORed with 38.
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            //解密
            switch (i % 5) {
                case 0:
                    chars[i] ^= 68;
                    break;
                case 1:
                    chars[i] ^= 88;
                    break;
                case 2:
                    chars[i] ^= 38;
                    break;
                case 3:
                    chars[i] ^= 61;
                    break;
                default:
                    chars[i] ^= 24;
                    break;
            }
        }
        return new String(chars).intern();
    }
}
