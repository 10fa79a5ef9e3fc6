/*
 * Backs an admin page for server settings: index loads the scheduled hour and minute, the category
 * list and the book-rank settings for display, and three Ajax handlers save what the user submits.
 * Submitted values arrive through the setters in systemConfigNew, shi, fen and mailReciver. Each
 * handler copies its share of fields onto the shared object returned by getSystemConfig and then
 * persists it with SystemConfigUtil.update. The hour and minute are read from and written to fixed
 * character offsets of one Quartz cron trigger, and user-facing messages come from STRINGS, which
 * _decode builds at class load.
 */
package com.ixmeren.action;

import com.ixmeren.bean.SysClsInfo;
import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.service.BookRankService;
import com.ixmeren.service.MailService;
import com.ixmeren.service.QuartzSettingService;
import com.ixmeren.service.SysClsInfoService;

import java.text.ParseException;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.springframework.scheduling.quartz.CronTriggerBean;

@ParentPackage("admin")
public class ServerAction extends BaseAction {
    private static final long serialVersionUID = 2197686510803907548L;
    private static Log logger = LogFactory.getLog(ServerAction.class);
    /**
     * Receives the exception object with its stack trace in every catch block, while logger only
     * gets message text with the localized exception message appended.
     */
    private static Log throwableLogger = LogFactory.getLog(_decode(toChars("\000\030O\033\014\014\016\014\033\006\012\005R\012\027\006\016")));  // ixmeren.exception
    // system config

    private SystemConfig systemConfigNew;
    // quartz setting
    @Resource(name = "scheduler")
    private Scheduler scheduler;
    @Resource(name = "sysClsInfoService")
    private SysClsInfoService sysClsInfoService;
    @Resource(name = "quartzSettingService")
    private QuartzSettingService quartzSettingService;
    /**
     * Two-character hour and minute strings, filled by index from the trigger or by the request
     * before ajaxEdit compares them with the trigger.
     */
    private String shi;
    private String fen;
    /**
     * Set only by index, for the page to list.
     */
    private List<SysClsInfo> sysClsInfoLst;

    @Resource(name = "mailService")
    private MailService mailService;
    /**
     * Destination address for ajaxTestMail, bound from the request.
     */
    private String mailReciver;
    @Resource(name = "bookRankService")
    private BookRankService bookRankService;

    /**
     * Instance initializers run after class initialization, so STRINGS is already filled even
     * though it is declared at the end of the class.
     */
    private String title = STRINGS[0];
    private String description = STRINGS[1];

    /**
     * Reads the live trigger and the book-rank service settings into fields the page displays,
     * overwriting the book range and type on the shared config object, and returns the STRINGS[28]
     * result name.
     */
    public String index() throws SchedulerException {
        // Looks up the trigger by name STRINGS[12] in group STRINGS[8], the same pair ajaxEdit
        // reschedules; a trigger of another type would fail the cast.
        CronTriggerBean cronTB = (CronTriggerBean) scheduler.getTrigger(STRINGS[12], STRINGS[8]);
        String cronExpression = cronTB.getCronExpression();
        // The offsets assume a two-digit minute at characters 2–3, a separator at 4 and a
        // two-digit hour at 5–6; for example, if characters 2–6 are "30 08", fen is "30" and shi
        // is "08".
        shi = cronExpression.substring(5, 7);
        fen = cronExpression.substring(2, 4);
        sysClsInfoLst = sysClsInfoService.getSysClsInfo();
        // The stored text is converted by CommonUtil.stringToInt with 3 as its second argument.
        int range_old = CommonUtil.stringToInt(bookRankService.getServiceContent(STRINGS[29]), 3);
        String old_type = bookRankService.getServiceContent(STRINGS[26]);
        // Reduced to "1" when the stored type equals STRINGS[27], otherwise the empty string.
        String type = STRINGS[27].equals(old_type) ? "1" : "";
        SystemConfig systemConfig = getSystemConfig();
        systemConfig.setBookRange(range_old);
        systemConfig.setBookType(type);
        return STRINGS[28];
    }

    /**
     * Applies the whole settings form in a fixed order: reschedule if needed, update the book-rank
     * service, copy fields, save the config. A failure at any step returns an error message, but
     * the steps that already ran are not undone.
     */
    public String ajaxEdit() {

        SystemConfig systemConfig = getSystemConfig();
        try {
            CronTriggerBean cronTB = (CronTriggerBean) scheduler.getTrigger(STRINGS[12], STRINGS[8]);
            String CronExpressionOld = cronTB.getCronExpression();
            String shi_old = CronExpressionOld.substring(5, 7);
            String fen_old = CronExpressionOld.substring(2, 4);
            String shi_new = shi;
            String fen_new = fen;
            // only reschedule when the hour or minute changed
            if (!shi_old.equalsIgnoreCase(shi_new) || !fen_old.equalsIgnoreCase(fen_new)) {
                // Built in the same layout that the offsets above read; for example, fen "05" and
                // shi "23" give STRINGS[4] + "05 23" + STRINGS[3]. A one-digit value such as "5"
                // would shift the positions that later reads rely on.
                String defaultCronExpression = STRINGS[4] + fen_new + " " + shi_new + STRINGS[3];
                // The new expression is stored through quartzSettingService first, and the live
                // trigger is changed only when that returns true.
                if (quartzSettingService.setProperties(defaultCronExpression)) {

                    // Throws ParseException for an expression Quartz cannot parse, which is
                    // handled by the ParseException catch below.
                    cronTB.setCronExpression(defaultCronExpression);
                    scheduler.rescheduleJob(STRINGS[12], STRINGS[8], cronTB);

                } else {
                    return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[14]));
                }
            }

            try {
                // Runs before any config field is copied, so a failure here returns its own
                // message and leaves the config unsaved, even though a reschedule may already have
                // happened.
                bookRankService.updateServiceTypeAndMonths(systemConfigNew.getBookType(), systemConfigNew.getBookRange());
            } catch (Exception e) {
                return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[9]));
            }

            // email
            systemConfig.setSendMail(systemConfigNew.getSendMail());
            systemConfig.setMailHost(systemConfigNew.getMailHost());
            systemConfig.setMailSender(systemConfigNew.getMailSender());
            systemConfig.setUserName(systemConfigNew.getUserName());
            // if password not change , ignore and continue
            if (systemConfigNew.getPassword() != null) {
                // Together with the null check, a blank password field keeps the stored password.
                if (!"".equals(systemConfigNew.getPassword())) {
                    systemConfig.setPassword(systemConfigNew.getPassword());
                }
            }
            systemConfig.setMailHtmlFormat(systemConfigNew.getMailHtmlFormat());
            systemConfig.setMailInterval(systemConfigNew.getMailInterval());
            systemConfig.setValidEmailOnly(systemConfigNew.getValidEmailOnly());

            // delete log
            systemConfig.setLogClear(systemConfigNew.getLogClear());
            // cert
            systemConfig.setCertDaoqi(systemConfigNew.getCertDaoqi());
            systemConfig.setCertDaoqiDay(systemConfigNew.getCertDaoqiDay());
            // book
            systemConfig.setDaoqi(systemConfigNew.getDaoqi());
            systemConfig.setDaoqiDay(systemConfigNew.getDaoqiDay());
            systemConfig.setDaoqiOnce(systemConfigNew.getDaoqiOnce());
            systemConfig.setYuyue(systemConfigNew.getYuyue());
            systemConfig.setYuyueDay(systemConfigNew.getYuyueDay());
            systemConfig.setWeituo(systemConfigNew.getWeituo());
            systemConfig.setWeituoDay(systemConfigNew.getWeituoDay());
            systemConfig.setYuyueSendDay(systemConfigNew.getYuyueSendDay());
            systemConfig.setChaoqi(systemConfigNew.getChaoqi());
            systemConfig.setChaoqiDay(systemConfigNew.getChaoqiDay());
            systemConfig.setYuyueTips(systemConfigNew.getYuyueTips());
            systemConfig.setYuyueModify(systemConfigNew.getYuyueModify());
            systemConfig.setAsrod(systemConfigNew.getAsrod());
            systemConfig.setAsrodLend(systemConfigNew.getAsrodLend());
            systemConfig.setAsrodLendDay(systemConfigNew.getAsrodLendDay());
            systemConfig.setDelPreg(systemConfigNew.getDelPreg());
            systemConfig.setDelPregArri(systemConfigNew.getDelPregArri());
            systemConfig.setDelPregArriDay(systemConfigNew.getDelPregArriDay());
            systemConfig.setDelRelegate(systemConfigNew.getDelRelegate());
            systemConfig.setDelSearchContent(systemConfigNew.getDelSearchContent());
            systemConfig.setDelSearchHist(systemConfigNew.getDelSearchHist());
            systemConfig.setDelYearCircTimes(systemConfigNew.getDelYearCircTimes());

            // book rank
            systemConfig.setBookRange(systemConfigNew.getBookRange());
            systemConfig.setBookType(systemConfigNew.getBookType());
            systemConfig.setBookCls(systemConfigNew.getBookCls());
            systemConfig.setBookClsSystemCode(systemConfigNew.getBookClsSystemCode());
            systemConfig.setBookCount(systemConfigNew.getBookCount());
            systemConfig.setBookUpdFreq(systemConfigNew.getBookUpdFreq());

            // The single save for every field copied above; false yields the STRINGS[11] message.
            if (!SystemConfigUtil.update(systemConfig)) {
                return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[11]));
            }
        } catch (SchedulerException e) {
            // Thrown by getTrigger or rescheduleJob.
            logger.error(STRINGS[6] + e.getLocalizedMessage());
            throwableLogger.error(STRINGS[6], e);
            return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[6]));
        } catch (ParseException e) {
            // Comes from setCronExpression when the hour or minute text makes an invalid
            // expression.
            logger.error(STRINGS[5] + e.getLocalizedMessage());
            throwableLogger.error(STRINGS[5], e);
            return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[5]));
        } catch (Exception e) {
            // Catches everything else, including a NullPointerException when systemConfigNew was
            // not bound from the request.
            logger.error(STRINGS[10] + e.getLocalizedMessage());
            throwableLogger.error(STRINGS[13], e);
            return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[2]));
        }

        return ajaxJsonSuccessMessage(CommonUtil.escape(STRINGS[7]));
    }

    /**
     * Saves only the mail-server fields and then sends a test message to mailReciver, with the
     * same blank-password rule as ajaxEdit.
     */
    public String ajaxTestMail() {
        try {
            SystemConfig systemConfig = getSystemConfig();
            systemConfig.setMailHost(systemConfigNew.getMailHost());
            systemConfig.setMailSender(systemConfigNew.getMailSender());
            systemConfig.setUserName(systemConfigNew.getUserName());
            // if password not change , ignore and continue
            if (systemConfigNew.getPassword() != null) {
                if (!"".equals(systemConfigNew.getPassword())) {
                    systemConfig.setPassword(systemConfigNew.getPassword());
                }
            }
            systemConfig.setMailHtmlFormat(systemConfigNew.getMailHtmlFormat());
            // save
            if (!SystemConfigUtil.update(systemConfig)) {
                return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[24]));
            }

            // Reached only after the save succeeded; a false result gives the STRINGS[22] message.
            if (!mailService.sendSmtpTestMail(mailReciver)) {
                return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[22]));
            }

        } catch (Exception e) {
            logger.error(STRINGS[21] + e.getLocalizedMessage());
            throwableLogger.error(STRINGS[23], e);
            return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[2]));
        }
        return ajaxJsonSuccessMessage(CommonUtil.escape(STRINGS[25]));
    }

    /**
     * Copies the book-rank fields and the search-content flag, pushes type and range to the
     * book-rank service, saves the config, then runs the ranking at once.
     */
    public String ajaxBookRank() {
        try {
            SystemConfig systemConfig = getSystemConfig();
            systemConfig.setBookRange(systemConfigNew.getBookRange());
            systemConfig.setBookType(systemConfigNew.getBookType());
            systemConfig.setBookCls(systemConfigNew.getBookCls());
            systemConfig.setBookClsSystemCode(systemConfigNew.getBookClsSystemCode());
            systemConfig.setBookCount(systemConfigNew.getBookCount());
            systemConfig.setBookUpdFreq(systemConfigNew.getBookUpdFreq());
            systemConfig.setDelSearchContent(systemConfigNew.getDelSearchContent());
            try {
                // A failure here returns before the config is saved.
                bookRankService.updateServiceTypeAndMonths(systemConfigNew.getBookType(), systemConfigNew.getBookRange());
            } catch (Exception e) {
                return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[17]));
            }

            if (!SystemConfigUtil.update(systemConfig)) {
                return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[16]));
            }
            // Runs only after the service update and the save have both succeeded; an exception
            // from it goes to the outer catch.
            bookRankService.doWorkNow();
        } catch (Exception e) {
            logger.error(STRINGS[19] + e.getLocalizedMessage());
            throwableLogger.error(STRINGS[20], e);
            return ajaxJsonErrorMessage(CommonUtil.escape(STRINGS[15]));
        }
        return ajaxJsonSuccessMessage(CommonUtil.escape(STRINGS[18]));
    }

    public SystemConfig getSystemConfigNew() {
        return systemConfigNew;
    }

    public void setSystemConfigNew(SystemConfig systemConfigNew) {
        this.systemConfigNew = systemConfigNew;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getMailReciver() {
        return mailReciver;
    }

    public void setMailReciver(String mailReciver) {
        this.mailReciver = mailReciver;
    }

    public List<SysClsInfo> getSysClsInfoLst() {
        return sysClsInfoLst;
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

    /**
     * Constant menu id for this page.
     */
    public String getMenuId() {
        return "server";
    }

    // first decoding step: single-character strings get their char masked
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character strings get this extra XOR with 0x7e; an empty string would make
        // chars[0] throw.
        if (chars.length < 2) {
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    /**
     * XORs each character in place with a mask picked by its position modulo 5, so the caller's
     * array is changed and returned as an interned String.
     */
    private static String _decode(char[] encoding) {
        char[] chars = encoding;
        for (int i = 0; i < chars.length; i++) {
            char mask;
            // For example, index 7 gives 7 % 5 = 2 and mask 34; indices with remainder 3 or 4 both
            // use 126.
            switch (i % 5) {
            case 0:
                mask = 105;
                break;
            case 1:
                mask = 96;
                break;
            case 2:
                mask = 34;
                break;
            case 3:
                mask = 126;
                break;
            default:
                mask = 126;
                break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }

    /**
     * Callers refer to entries only by position, so inserting or reordering entries changes which
     * message each handler returns.
     */
    private static final String[] STRINGS = { _decode(toChars("杤勁噊诀缐")),  // 服务器设置
            _decode(toChars("郇亖术募嘖盭辰衮诀缐")),  // 邮件服务器的运行设置
            _decode(toChars("侴嬸夓赛\uff72厸畿张幆\uff7f")),  // 保存失败，发生异常！
            _decode(toChars("IJ\002T^V")),  //  * * ?
            _decode(toChars("Y@")),  // 0 
            _decode(toChars("斟閔栞影乳權砎\uff23")),  // 时间格式不正确！
            _decode(toChars("寳斖仙募诀缇契贇\uff7f")),  // 定时任务设置失败！
            _decode(toChars("侴嬸戲勡\uff7f")),  // 保存成功！
            _decode(toChars("\010\020R-\033\033\026G\0149\033\017W\016")),  // appServerGroup
            _decode(toChars("嚗丆掰蠲吖杶侽孺奏赛\uff68")),  // 图书排行周期保存失败！
            _decode(toChars("侴嬸讜缐奏赌\uff7a")),  // 保存设置失败：
            _decode(toChars("粒线酯缐旹亟侽孺奏赛\uff68")),  // 系统配置文件保存失败！
            _decode(toChars("\010\020R-\033\033\026G\014*\033\011E\031\033\033")),  // appServerTrigger
            _decode(toChars("侴嬸讜缐奏赌")),  // 保存设置失败
            _decode(toChars("寳斖仙募斈閝侽孺奏赛\uff68")),  // 定时任务时间保存失败！
            _decode(toChars("嚗丆掰蠲奏赌\uff61")),  // 图书排行失败！
            _decode(toChars("鄤缎斥予侣嬱契贇\uff7f")),  // 配置文件保存失败！
            _decode(toChars("揻蠬告条侣嬱契贇\uff7f")),  // 排行周期保存失败！
            _decode(toChars("嚗丆掰蠲寲批\uff61")),  // 图书排行完成！
            _decode(toChars("嚗丆掰蠲奏赌\uff7a")),  // 图书排行失败：
            _decode(toChars("嚗丆掰蠲奏赌")),  // 图书排行失败
            _decode(toChars("厸遡浩讫郐亟契贇\uff64")),  // 发送测试邮件失败：
            _decode(toChars("洢讵邌予厯遨契贇\uff72讉梩枅邌予杳勈嘈讜缐\uff7f")),  // 测试邮件发送失败，请检查邮件服务器设置！
            _decode(toChars("厸遡浩讫郐亟契贇")),  // 发送测试邮件失败
            _decode(toChars("郇亖讜缐侣嬱契贇\uff7f")),  // 邮件设置保存失败！
            _decode(toChars("洢讵邌予嶌厸遡\uff23")),  // 测试邮件已发送！
            _decode(toChars("$")),  // 3
            _decode(toChars("&")),  // 1
            _decode(toChars("\032\025A\035\033\032\023")),  // success
            _decode(toChars("#")) };  // 4

}
