/*
 * Runs a fixed sequence of injected service calls, from logfileService.delLog through
 * addMailDataService.doWork. Each call sits in its own try block, so an Exception from one step is
 * logged to both loggers and the next step still runs. Start and end markers are logged around the
 * sequence, and when SendMailThread.paused was set at entry the shared BaseDaoImpl.count is
 * incremented afterwards. The log texts are encoded literals restored at class load by toChars and
 * decode.
 */
package com.ixmeren.web;

import com.ixmeren.dao.impl.BaseDaoImpl;
import com.ixmeren.service.AddMailDataService;
import com.ixmeren.service.BookRankService;
import com.ixmeren.service.DealVoltFrozService;
import com.ixmeren.service.DelPregArriService;
import com.ixmeren.service.DelPregInfoService;
import com.ixmeren.service.DelRelegateInfoService;
import com.ixmeren.service.DelSearchHistService;
import com.ixmeren.service.LogfileService;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * <p>依次执行各项业务处理，单项失败时记录日志</p>
 */
@Service("appServerMain")
public class AppServerMain {

    private static Log log = LogFactory.getLog(AppServerMain.class);

    /**
     * Gets each failure with its stack trace; log gets the same text with only the exception's
     * message appended.
     */
    private static Log exceptionLog = LogFactory.getLog(decode(toChars("|Ht\017|p^7\017vvUi\036gz^")));  // ixmeren.exception

    /**
     * All eight services are injected by bean name; a missing one makes its step throw
     * NullPointerException, which is caught, logged, and skips only that step.
     */
    @Resource(name = "logfileService")
    private LogfileService logfileService;

    @Resource(name = "delSearchHistService")
    private DelSearchHistService delSearchHistService;

    @Resource(name = "bookRankService")
    private BookRankService bookRankService;
    
    @Resource(name = "delPregInfoService")
    private DelPregInfoService delPregInfoService;

    @Resource(name = "delRelegateInfoService")
    private DelRelegateInfoService delRelegateInfoService;

    @Resource(name = "delPregArriService")
    private DelPregArriService delPregArriService;

    @Resource(name = "dealVoltFrozService")
    private DealVoltFrozService dealVoltFrozService;

    @Resource(name = "addMailDataService")
    private AddMailDataService addMailDataService;

    /**
     * Catching Exception covers runtime failures too, but an Error thrown by any step leaves this
     * method at once and skips the later steps and the end log line.
     */
    public void doBiz() {

        // Sampled before the steps run, so a change while they run does not affect the counter
        // update at the end.
        boolean paused = SendMailThread.paused;

        log.info(strings[0]);
        
        try {

            // 删除日志
            logfileService.delLog();
            
        } catch (Exception e) {
            // getLocalizedMessage may return null, in which case the text null is appended after
            // the prefix.
            log.error(strings[12] + e.getLocalizedMessage());
            exceptionLog.error(strings[12], e);
        }

        try {

            dealVoltFrozService.doWork();
        } catch (Exception e) {
            log.error(strings[4] + e.getLocalizedMessage());
            exceptionLog.error(strings[4], e);
        }

        try {

            // 删除检索历史
            delSearchHistService.doWork();
        } catch (Exception e) {
            log.error(strings[3] + e.getLocalizedMessage());
            exceptionLog.error(strings[3], e);
        }
        
        try {

            // Second call on the same service, guarded separately so its failure is logged under
            // its own text even when doWork above failed.
            delSearchHistService.doHistWork();
        } catch (Exception e) {
            log.error(strings[11] + e.getLocalizedMessage());
            exceptionLog.error(strings[11], e);
        }
        

        // 图书排行榜处理
        try {

            bookRankService.doWork();
        } catch (Exception e) {
            log.error(strings[10] + e.getLocalizedMessage());
            exceptionLog.error(strings[10], e);
        }
        
         // 读者借阅排行处理
        try {

            // Likewise a separate guard for the second call on bookRankService.
            bookRankService.doReaderLendRank();
        } catch(Exception e) {
            log.error(strings[8] + e.getLocalizedMessage());
            exceptionLog.error(strings[8], e);
        }

        try {

            delPregInfoService.doWork();
        } catch (Exception e) {
            log.error(strings[9] + e.getLocalizedMessage());
            exceptionLog.error(strings[9], e);
        }

        try {

            delPregArriService.doWork();
        } catch (Exception e) {
            log.error(strings[5] + e.getLocalizedMessage());
            exceptionLog.error(strings[5], e);
        }
        
        try {

        	delRelegateInfoService.doWork();
        } catch (Exception e) {
            log.error(strings[7] + e.getLocalizedMessage());
            exceptionLog.error(strings[7], e);
        }

        // 添加信箱邮件数据
        try {

            addMailDataService.doWork();
        } catch (Exception e) {
            log.error(strings[6] + e.getLocalizedMessage());
            exceptionLog.error(strings[2], e);
        }

        // Logged even when every step failed, since all failures are caught above.
        log.info(strings[1]);

        if (paused) {
            // Incremented only when paused was set at entry, once per doBiz call.
            BaseDaoImpl.count++;
        }
    }
    
    /**
     * Decoded message texts.
     */
    private static final String strings[] = new String[13];
    static {
    	strings[0] = decode(toChars("旰师夝瑬弎姞"));  // 日常处理开始
    	strings[1] = decode(toChars("旰师夝瑬绝杊"));  // 日常处理结束
    	strings[2] = decode(toChars("淮劐俸篛邠代敀捷奛贫"));  // 添加信箱邮件数据失败
    	strings[3] = decode(toChars("刵陔棙絈冋宬夁贼\uff70"));  // 删除检索内容失败：
    	strings[4] = decode(toChars("夑琶迄窊偒倊夁贼\uff70"));  // 处理违章停借失败：
    	strings[5] = decode(toChars("刵陔连杵颊纳刀乿奛贫\uff0f"));  // 删除过期预约到书失败：
    	strings[6] = decode(toChars("淮劐俸篛邠代敀捷奛贫\uff0f"));  // 添加信箱邮件数据失败：
    	strings[7] = decode(toChars("刵陔连杵姚才夁贼\uff70"));  // 删除过期委托失败：
    	strings[8] = decode(toChars("诮耵倆陯掜衙夁贼\uff70"));  // 读者借阅排行失败：
    	strings[9] = decode(toChars("刵陔连杵颊纳夁贼\uff70"));  // 删除过期预约失败：
    	strings[10] = decode(toChars("囫乖掋蠦夿贰\uff2a"));  // 图书排行失败：
    	strings[11] = decode(toChars("刵陔棙絈厈叧夁贼\uff70"));  // 删除检索历史失败：
    	// Indexes are not in call order; each catch block picks its text by index, so editing a
    	// text means finding the block that uses that index.
    	strings[12] = decode(toChars("刵陔旼徽夿贰\uff2a"));  // 删除日志失败：
    }

    // First step of restoring an encoded literal: a one-char text is masked with a fixed key.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xe;
        }
        return chars;
    }

    // Second step: every char is XORed with a five-value rolling key.
    private static String decode(char[] chars) {
        // The key cycles every five positions: index 5 reuses the case-0 key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
