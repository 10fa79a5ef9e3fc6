/*
 * Checks a worker number and password against the first stored worker row and returns a status
 * code. The codes are -1 when the lookup throws, 1 when no row is found, 2 on a mismatch and 0 on
 * a match. checkWkrLogin compares the given password directly with the stored value.
 * checkWkrLoginMD5 compares it with the MD5 hex of the stored value in upper case. Both
 * comparisons ignore case. The static initializer sets up the string table and both loggers before
 * any method runs.
 */
package com.ixmeren.service.impl;

import com.ixmeren.dao.LibWorkerDao;
import com.ixmeren.service.LibWorkerService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * @className : LibWorkerServiceImpl
 * @description : 作业员相关服务
 */
@Service("libWorkerService")
public class LibWorkerServiceImpl implements LibWorkerService {

    /**
     * The static block assigns both loggers. log uses this class's category, and log4T uses a
     * second named category that also records the stack trace.
     */
    private static Log log;
    private static Log log4T;
    /**
     * 作业员Dao
     */
    @Resource(name = "libWorkerDao")
    private LibWorkerDao workerDao;

    @Override
    public int checkWkrLogin(String wkrNo, String pwd) {

        List<Map<String, Object>> datalst = null;
        try {
            datalst = workerDao.getWkrByWkrNo(wkrNo);
        } catch (Exception e) {
            log.error(decodedStrings[1] + e.getLocalizedMessage());
            log4T.error(decodedStrings[0], e);
            // A DAO failure is logged and reported as -1 instead of being rethrown.
            return -1;
        }
        if (datalst == null || datalst.size() == 0) {
            return 1;
        } else {
            // Only the first row is read; a row whose password value is null throws
            // NullPointerException, as does a null pwd on the next line.
            String wkrPwd = datalst.get(0).get(decodedStrings[2]).toString();
            if (!pwd.equalsIgnoreCase(wkrPwd)) {
                return 2;
            }
            return 0;
        }
    }

    @Override
    public int checkWkrLoginMD5(String wkrNo, String pwd) {

        List<Map<String, Object>> datalst = null;
        try {
            datalst = workerDao.getWkrByWkrNo(wkrNo);
        } catch (Exception e) {
            log.error(decodedStrings[1] + e.getLocalizedMessage());
            log4T.error(decodedStrings[0], e);
            return -1;
        }
        if (datalst == null) {
            return 1;
        } else if (datalst.size() == 0) {
            return 1;
        } else {
            String mpwd = datalst.get(0).get(decodedStrings[2]).toString();
            // The stored value is upper-cased before hashing, so stored "abc" and "ABC" give the
            // same digest. Because the check ignores case, the caller may send the hex digest in
            // upper or lower case.
            if (!pwd.equalsIgnoreCase(DigestUtils.md5Hex(mpwd.toUpperCase()))) {
                return 2;
            }
            return 0;
        }
    }

    /**
     * The methods read entries by position; indexes 0 and 1 are log texts and index 2 is the row
     * key for the password.
     */
    private static final String[] decodedStrings;
    static {
        decodedStrings = new String[] {
                decodeString(decodeChars("柳诈住乣呡大贏")),  // 查询作业员失败
                decodeString(decodeChars("柳诈住乣呡大贏\uff09")),  // 查询作业员失败：
                decodeString(decodeChars("aAa&IaN"))  // wkr_pwd
        };
        log = LogFactory.getLog(LibWorkerServiceImpl.class);
        // The second logger's category name is built the same way as the table entries.
        log4T = LogFactory.getLog(decodeString(decodeChars("\177R~\034KsD=\034AuOc\015PyD")));  // ixmeren.exception
    }

    /**
     * 单字符的字符串先做一次预处理
     */
    private static char[] decodeChars(String stringToDecode) {
        // toCharArray returns a new array, so changing it leaves the argument untouched. Only
        // one-character strings get the extra XOR with 0x39; longer strings go through unchanged.
        char[] decodedChars = stringToDecode.toCharArray();
        if (decodedChars.length == 1) {
            decodedChars[0] ^= 0x39;
        }
        return decodedChars;
    }

    /**
     * 解码混淆的字符串
     */
    private static String decodeString(char[] decodedChars) {
        // Each character is XORed with one of five keys chosen by its position modulo 5.
        for (int decodeLoopIndex = 0; decodeLoopIndex < decodedChars.length; decodeLoopIndex++) {
            int key;
            switch (decodeLoopIndex % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 57;
                    break;
            }
            decodedChars[decodeLoopIndex] = (char) (decodedChars[decodeLoopIndex] ^ key);
        }
        return new String(decodedChars).intern();
    }
}
