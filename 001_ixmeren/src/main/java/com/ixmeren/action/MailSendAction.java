/*
 * Handles an AJAX request that sends mail on behalf of a library worker. The framework fills the
 * request fields through the setters, then ajaxSend trims and checks them, verifies the worker
 * number and MD5 password through LibWorkerService, and passes the message to MailService. A
 * failed check ends the call with a JSON error message taken from the strings table, and success
 * also answers with JSON. The strings table and the second logger's category name are computed
 * when the class initialises, by running prepare and then decode over a stored literal.
 */
package com.ixmeren.action;

import com.ixmeren.common.CommonUtil;
import com.ixmeren.service.LibWorkerService;
import com.ixmeren.service.MailService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.convention.annotation.ParentPackage;

/**
 * <p>公共发邮件 action</p>
 */
@ParentPackage("view")
public class MailSendAction extends BaseAction {

    private static final long serialVersionUID = -7628303657812852615L;

    private static Log log = LogFactory.getLog(MailSendAction.class);
    /**
     * Second logger whose category name is computed at class load; ajaxSend writes the full
     * exception with its stack trace here and only a one-line message to log.
     */
    private static Log auxLog = LogFactory.getLog(decode(prepare("\016#]@\037\0025\036@\025\004>@Q\004\0105")));  // ixmeren.exception

    @Resource(name = "libWorkerService")
    private LibWorkerService libWorkerService;

    @Resource(name = "mailService")
    private MailService mailService;

    // 员工号
    private String wkrNo;
    // 密码MD5
    private String password;

    // 邮件附件上传多个文件file
    private List<File> uploadFile;
    // 邮件附件上传多个文件名
    private List<String> uploadFileName;
    /**
     * Bound and exposed through its accessors but not read by ajaxSend.
     */
    private List<String> uploadContentType;

    // 邮件接收人
    private List<String> emailTo;
    // 邮件回执
    private String emailReply;
    // 邮件标题
    private String subject;
    // 邮件内容
    private String content;

    /**
     * Checks run in a fixed order and the first failure returns, so a request with a subject but
     * empty content gets the strings[0] error even if emailTo is also missing.
     */
    public String ajaxSend() {
        wkrNo = StringUtils.trim(wkrNo);
        password = StringUtils.trim(password);
        if (StringUtils.isEmpty(wkrNo)) {
            return ajaxJsonErrorMessage(CommonUtil.escape(strings[2]));
        }
        if (StringUtils.isEmpty(password)) {
            return ajaxJsonErrorMessage(CommonUtil.escape(strings[5]));
        }

        if (StringUtils.isEmpty(subject)) {
            return ajaxJsonErrorMessage(CommonUtil.escape(strings[6]));
        }
        if (StringUtils.isEmpty(content)) {
            return ajaxJsonErrorMessage(CommonUtil.escape(strings[0]));
        }
        if (emailTo == null || emailTo.size() == 0) {
            return ajaxJsonErrorMessage(CommonUtil.escape(strings[4]));
        }
        // Only the first recipient is tested for emptiness, so later blank entries pass through to
        // MailService.
        if (StringUtils.isEmpty(emailTo.get(0))) {
            return ajaxJsonErrorMessage(CommonUtil.escape(strings[4]));
        }
        // 权限检查
        int flag;
        // Attachments are optional; more than three files are rejected before any credential
        // check, and both branches then make the same checkWkrLoginMD5 call.
        if (uploadFile != null) {
            if (uploadFile.size() > 3) {
                return ajaxJsonErrorMessage(CommonUtil.escape(strings[8]));
            }
            flag = libWorkerService.checkWkrLoginMD5(wkrNo, password);
        } else {
            flag = libWorkerService.checkWkrLoginMD5(wkrNo, password);
        }

        // Extra value handed to MailService.insert on the single-recipient path only.
        String msg = strings[12];
        // Only -1, 1 and 2 are treated as failures; any other result, such as 0, falls through and
        // the mail is sent.
        switch (flag) {
            case -1: {
                return ajaxJsonErrorMessage(CommonUtil.escape(strings[9]));
            }
            case 1: {
                return ajaxJsonErrorMessage(CommonUtil.escape(strings[11]));
            }
            case 2: {
                return ajaxJsonErrorMessage(CommonUtil.escape(strings[1]));
            }
        }

        try {
            // One recipient goes through insert with the extra msg value, while two or more go to
            // sendNowMailAtta with the whole list; both paths receive the attachment files and
            // names.
            if (emailTo.size() == 1) {
                mailService.insert(emailTo.get(0), // 单条收件人
                        emailReply, subject, content, msg,
                        uploadFile, uploadFileName); // 附件
            } else {
                mailService.sendNowMailAtta(emailTo, emailReply, subject, content, uploadFile,
                        uploadFileName);
            }
        } catch (UnsupportedEncodingException e) {
            // Only UnsupportedEncodingException is caught here, so other exceptions from
            // MailService leave ajaxSend.
            log.error(strings[7] + e.getLocalizedMessage());
            auxLog.error(strings[7], e);
            return ajaxJsonErrorMessage(CommonUtil.escape(strings[3]));
        }

        return ajaxJsonSuccessMessage(CommonUtil.escape(strings[10]));
    }

    public String getWkrNo() {
        return wkrNo;
    }

    public void setWkrNo(String wkrNo) {
        this.wkrNo = wkrNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<File> getUploadFile() {
        return uploadFile;
    }

    /**
     * The setter is named setUpload, so name-based parameter binding fills uploadFile from a
     * parameter called upload, while the getter keeps the uploadFile name.
     */
    public void setUpload(List<File> uploadFile) {
        this.uploadFile = uploadFile;
    }

    public List<String> getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(List<String> uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public List<String> getUploadContentType() {
        return uploadContentType;
    }

    public void setUploadContentType(List<String> uploadContentType) {
        this.uploadContentType = uploadContentType;
    }

    public List<String> getEmailTo() {
        return emailTo;
    }

    public void setEmailTo(List<String> emailTo) {
        this.emailTo = emailTo;
    }

    public String getEmailReply() {
        return emailReply;
    }

    public void setEmailReply(String emailReply) {
        this.emailReply = emailReply;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Each entry is computed once when the class initialises; ajaxSend refers to entries only by
     * index, so reordering them changes which message each check returns.
     */
    private static final String[] strings = {
            decode(prepare("郉亭况宜习儦诣上穟\uff6c")),  // 邮件内容不允许为空！
            decode(prepare("审硚锩诊\uff6c")),  // 密码错误！
            decode(prepare("嶂厬丽兤试九稡\uff31")),  // 工号不允许为空！
            decode(prepare("郉亭俭孽奜赂\uff5a")),  // 邮件保存失败！
            decode(prepare("救亭亊丨儬诟乡穊\uff24")),  // 收件人不允许为空！
            decode(prepare("审硚丽兤试九稡\uff31")),  // 密码不允许为空！
            decode(prepare("郉亭样颽习儦诣上穟\uff6c")),  // 邮件标题不允许为空！
            decode(prepare("郉亭俭孽奜赂\uff41")),  // 邮件保存失败：
            decode(prepare("阣亭丽胘跨辠h业\uff24")),  // 附件不能超过3个！
            decode(prepare("攗挵庣迻揈奖赾\uff31")),  // 数据库连接失败！
            decode(prepare("郉亭巂揵仉\uff66")),  // 邮件已提交！
            decode(prepare("嶂厬丽孽坅\uff66")),  // 工号不存在！
            decode(prepare("Uk")) };  // 20

    // Strings shorter than two characters get their first character masked separately
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Every literal in this class has at least two characters, so this branch is not taken
        // here; a one-character input would be XORed with 0x6d here and with 103 in decode, a net
        // XOR of 0x0A, and an empty input has no chars[0] to change.
        if (chars.length < 2) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }

    // Unmasks each character with a five-step rotating XOR mask
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Index 7 gives 7 % 5 = 2 and mask 48; index 4 uses the default 109.
            switch (i % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 109;
                    break;
            }
            // XOR with the same mask undoes itself, so running decode twice on one array restores
            // it; the array passed in is changed in place.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}
