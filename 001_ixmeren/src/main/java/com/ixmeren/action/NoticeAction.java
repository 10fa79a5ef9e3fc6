/*
 * Serves an admin page for notices to readers: index prepares the form data, and ajaxNotice and
 * ajaxBill hand the submitted fields to AddMailDataService and answer with JSON. index fills the
 * reader-type drop-down from ReaderTypeService behind one fixed entry, sets both dates to the date
 * that service returns and picks the format label from the system configuration. The message, key
 * and result strings come from a static table computed at class load by prepare and decode, the
 * same way the mail action builds its table but with different mask values.
 */
package com.ixmeren.action;

import com.ixmeren.bean.ListItem;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.service.AddMailDataService;
import com.ixmeren.service.ReaderTypeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("admin")
public class NoticeAction extends BaseAction {

    private static final long serialVersionUID = 2197686510803907548L;

    private static Log log = LogFactory.getLog(NoticeAction.class);
    /**
     * Receives the full exception with its stack trace from both ajax methods, while log gets only
     * a prefix plus the exception's message.
     */
    private static Log auxLog = LogFactory.getLog(decode(prepare("Qmb:8]{!:2[p\177+#W{")));  // ixmeren.exception

    @Override
    public String getMenuId() {
        return "notice";
    }

    @Resource(name = "readerTypeService")
    private ReaderTypeService readerTypeService;

    @Resource(name = "addMailDataService")
    private AddMailDataService addMailDataService;

    // 起始日期
    private String beginDate;
    // 结束日期
    private String endDate;
    private List<ListItem> redrTypeList;

    private String subject;
    private String content;
    private String redrTypeCode;

    /**
     * Instance initialisers can read strings because the static table is filled when the class
     * initialises, before any instance exists.
     */
    private String title = strings[4];
    private String description = strings[5];

    private String htmlFlag; // html格式

    /**
     * Rebuilds the list on every call, so repeated requests do not accumulate entries, and the
     * fixed first entry stays at position 0 ahead of the service rows.
     */
    public String index() {
        redrTypeList = new ArrayList<ListItem>();
        redrTypeList
                .add(new ListItem(strings[10], strings[16]));
        List<Map<String, Object>> list = readerTypeService.getAll();
        if (list != null && list.size() > 0) {
            for (Map<String, Object> map : list) {
                // Each row must hold both keys with non-null values, since toString is called on
                // each; the value under strings[15] becomes the first ListItem argument and the
                // one under strings[12] the second.
                redrTypeList.add(new ListItem(map.get(strings[15]).toString(),
                        map.get(strings[12]).toString()));
            }
        }
        // Both range ends start from the same service date, so the form opens with equal begin and
        // end values.
        beginDate = readerTypeService.getDate();
        endDate = beginDate;
        // booleanValue unboxes the configured flag, so the configuration must supply a non-null
        // value here.
        if (SystemConfigUtil.getSystemConfig().getMailHtmlFormat().booleanValue()) {
            htmlFlag = strings[11];
        } else {
            htmlFlag = strings[14];
        }

        return strings[13]; // 返回页面
    }

    /**
     * Any exception from the service is caught, logged to both loggers and turned into the
     * strings[2] error; that error text is passed as is, while the success text goes through
     * CommonUtil.escape.
     */
    public String ajaxNotice() {
        try {
            addMailDataService.notice(redrTypeCode, subject, content);
        } catch (Exception e) {
            log.error(strings[1] + e.getLocalizedMessage());
            auxLog.error(strings[0], e);
            return ajaxJsonErrorMessage(strings[2]);
        }
        return ajaxJsonSuccessMessage(CommonUtil.escape(strings[3]));
    }

    public String ajaxBill() {

        try {
            // Passes the bound beginDate, endDate and redrTypeCode unchanged; nothing is checked
            // here, so empty values reach the service as they are.
            addMailDataService.cuihuan(this.beginDate, this.endDate, this.redrTypeCode);
        } catch (Exception e) {
            log.error(strings[6] + e.getLocalizedMessage());
            auxLog.error(strings[8], e);
            return ajaxJsonErrorMessage(strings[9]);
        }
        return ajaxJsonSuccessMessage(CommonUtil.escape(strings[7]));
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

    public List<ListItem> getRedrTypeList() {
        return redrTypeList;
    }

    public void setRedrTypeList(List<ListItem> redrTypeList) {
        this.redrTypeList = redrTypeList;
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

    public String getRedrTypeCode() {
        return redrTypeCode;
    }

    public void setRedrTypeCode(String redrTypeCode) {
        this.redrTypeCode = redrTypeCode;
    }

    public String getHtmlFlag() {
        return htmlFlag;
    }

    public void setHtmlFlag(String htmlFlag) {
        this.htmlFlag = htmlFlag;
    }

    /**
     * Entries are looked up only by index across index, ajaxNotice and ajaxBill, so inserting or
     * reordering entries changes which text each place uses.
     */
    private static final String[] strings = {
            decode(prepare("叩途逕瞺奻贝")),  // 发送通知失败
            decode(prepare("叩途逕瞺奻贝\uff0f")),  // 发送通知失败：
            decode(prepare("叩途逕瞺奻贝\uff14")),  // 发送通知失败！
            decode(prepare("逢矰巽掏仮\uff34尓甾厎郤从纪稄厎運\u303a")),  // 通知已提交，将由发邮件线程发送。
            decode(prepare("诃耐逕瞺")),  // 读者通知
            decode(prepare("吩诮耊厎運逢矰丁僳辒邖代")),  // 向读者发送通知与催还邮件
            decode(prepare("傔迍夾赺\uff50")),  // 催还失败：
            decode(prepare("傔迍巽掏仮\uff34尓甾厎郤从纪稄厎運\u303a")),  // 催还已提交，将由发邮件线程发送。
            decode(prepare("傔迍夾赺")),  // 催还失败
            decode(prepare("傔迍夾赺\uff4b")),  // 催还失败！
            decode(prepare("Yyc")),  // all
            decode(prepare("pAB\023")),  // HTML
            decode(prepare("Ll\177:\025Vtb:")),  // type_name
            decode(prepare("K`l</Kf")),  // success
            decode(prepare("斿朹")),  // 文本
            decode(prepare("Ll\177:\025[zk:")),  // type_code
            decode(prepare("児都")) };  // 全部

    // Strings shorter than two characters get their first character masked separately
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Every literal here has at least two characters, so this branch is not taken; a
        // one-character input would get 0x4a here and 56 in decode, a net XOR of 0x72, and an
        // empty input has no chars[0].
        if (chars.length < 2) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    // Unmasks each character with a five-step rotating XOR mask
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Masks repeat every five characters: index 6 gives 6 % 5 = 1 and mask 21, and index 9
            // uses the default 74.
            switch (i % 5) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 74;
                    break;
            }
            // The array is changed in place and then copied into the new String; interning lets
            // equal results share one instance.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
