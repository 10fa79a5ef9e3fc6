/*
 * Background thread that repeatedly sleeps for a configured number of minutes and then asks the
 * AddMailtoQueueService bean, looked up by name through SpringUtil, to queue mail, logging and
 * continuing when that call fails. The loop ends when the thread is interrupted or runFlag is
 * cleared. Both are checked at the top of each pass, so one more queueing run can follow an
 * interrupt during sleep.
 */
package com.ixmeren.web;

import com.ixmeren.bean.SystemConfig;
import com.ixmeren.common.SpringUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.service.AddMailtoQueueService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>添加信箱邮件数据到队列中</p>
 */
public class AddMailtoQueueThread extends Thread {

    private static Log log = LogFactory.getLog(AddMailtoQueueThread.class);
    
    private static Log exceptionLog = LogFactory.getLog(decode(toChars("'\021].`+\007\036.j-\014@?{!\007")));  // ixmeren.exception
    
    /**
     * Shared by every instance; setting it to false makes the loop return at its next stop check.
     */
    public static boolean runFlag = true;

    @Override
    public void run() {

        // Read once at start; later changes to SendMailThread.paused do not alter this loop.
        boolean paused = SendMailThread.paused;
        //获取bean实例
        AddMailtoQueueService add = (AddMailtoQueueService) SpringUtil.getBean(strings[4]);
        // when paused, the first pass skips the stop checks
        boolean checkStop = !paused;
        
        while (true) {
            
            int interval;
            // False only on the first pass when paused, which then reads the interval from the
            // configuration without any stop check.
            if (checkStop) {
                if (isInterrupted()) {
                    return;
                }
                interval = runFlag ? 1 : 0;
                if (!paused) {
                    if (!runFlag) {
                        return;
                    }
                    // 取配置表中的取信箱邮件数据时间间隔
                    SystemConfig cfg = SystemConfigUtil.getSystemConfig();
                    // The interval is re-read on every pass, so a changed setting applies from the
                    // next sleep.
                    interval = cfg.getMailGetInterval();
                }
            } else {
                SystemConfig cfg = SystemConfigUtil.getSystemConfig();
                interval = cfg.getMailGetInterval();
            }
            
            try {
                // Minutes become milliseconds in int arithmetic: an interval of 5 gives 300001 ms
                // and 0 still gives 1 ms, and the interval must stay below 35792 for the count to
                // stay positive.
                Thread.sleep(interval * 60 * 1000 + 1);
            } catch (InterruptedException e) {
                log.warn(strings[2] + e.getLocalizedMessage());
                exceptionLog.warn(strings[1], e);
                // Throwing InterruptedException clears the interrupted flag, so it is set again
                // here; the queueing call below still runs once before the next pass's
                // isInterrupted check returns.
                interrupt();
            }
            try {
                // 添加信箱邮件数据到队列中
                add.addMailtoQueue();
            } catch (Exception e) {
                log.error(strings[3] + e.getLocalizedMessage());
                // Failures are logged and swallowed so the loop keeps running; only interruption
                // or runFlag stop it.
                exceptionLog.error(strings[0], e);
            }
            // From here on every pass runs the stop checks.
            checkStop = true;
        }
    }
    
    /**
     * Decoded message texts and the service bean name.
     */
    private static final String strings[] = new String[5];
    static {
    	strings[0] = decode(toChars("涵勉邞亽刢陑剾夁赮"));  // 添加邮件到队列失败
    	strings[1] = decode(toChars("绱穢伡睫袹乣旄"));  // 线程休眠被中断
    	strings[2] = decode(toChars("绱穢伡睫袹乣旄\uff2a"));  // 线程休眠被中断：
    	strings[3] = decode(toChars("涵勉邞亽刢陑剾夁赮\uff08"));  // 添加邮件到队列失败：
    	strings[4] = decode(toChars("/\015T\006s'\005D$C;\014E.A+\033F\"q+"));  // addMailtoQueueService
    }

    // First step of restoring an encoded literal: a one-char text is masked with a fixed key.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x12;
        }
        return chars;
    }

    // Second step: every char is XORed with a five-value rolling key.
    private static String decode(char[] chars) {
        // Position modulo 5 picks the key, so index 6 uses the case-1 key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
