/*
 * Deletes log files older than a configured retention period. delLog takes the current date from
 * the database and subtracts the configured number of days to get a cutoff. It then searches the
 * web application's log folder and its subfolders for files with one extension, and removes each
 * one last modified before that cutoff.
 */
package com.ixmeren.service.impl;

import com.ixmeren.common.CommonUtil;
import com.ixmeren.common.ServletContextUtil;
import com.ixmeren.common.SystemConfigUtil;
import com.ixmeren.dao.LogDetailDao;
import com.ixmeren.service.LogfileService;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.stereotype.Service;

/**
 * @className : LogfileServiceImpl
 * @description : 错误Log文件相关服务
 */
@Service("logfileService")
public class LogfileServiceImpl implements LogfileService {

    /**
     * Log详细dao
     */
    @Resource(name = "logDetailDao")
    private LogDetailDao logDetailDao;

    @Override
    public void delLog() {
        //系统日期
        String systemdate = logDetailDao.getDate();
        //获得系统的Log廃棄期间
        int days = SystemConfigUtil.getSystemConfig().getLogClear();
        // A retention of 0 turns cleanup off. A negative value moves the cutoff into the future;
        // for example, -5 gives database date plus 5 days, so every matching file counts as older.
        if (days != 0) {
            Date sysdate = null;
            try {
                sysdate = CommonUtil.stringToDate(systemdate);
                sysdate = DateUtils.addDays(sysdate, 0 - days);
            } catch (ParseException e) {
                // If the database date can't be parsed, the cutoff is taken from the server clock
                // instead.
                sysdate = DateUtils.addDays(new Date(), 0 - days);
            }

            String path = ServletContextUtil.getServletContext().getRealPath(decodedStrings[1]);
            String[] extensions = {decodedStrings[0]};
            // FileUtils.listFiles matches names ending in a dot plus the extension, and the true
            // flag makes it descend into subfolders.
            List<File> listlog = (List<File>) FileUtils.listFiles(new File(
                            path), extensions, true);
            for (File file : listlog) {
                if (FileUtils.isFileOlder(file, sysdate)) {
                    // The delete result is not checked, so a file that can't be removed stays and
                    // comes up again on the next run.
                    file.delete();
                }
            }

        }

    }

    /**
     * delLog reads these entries by position: index 0 is the file extension and index 1 is the
     * folder path.
     */
    private static final String[] decodedStrings = {
            decode("hiP"),  // log
            decode("+Qr._MHqC\036kaD")  // /WEB-INF/logs
    };

    /**
     * 解码混淆的字符串
     */
    private static String decode(String stringToDecode) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5.
        char[] decodedChars = stringToDecode.toCharArray();
        for (int index = 0; index < decodedChars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 114;
                    break;
            }
            decodedChars[index] = (char) (decodedChars[index] ^ key);
        }
        return new String(decodedChars).intern();
    }
}
